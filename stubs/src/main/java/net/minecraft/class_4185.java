package net.minecraft;

import java.util.function.Supplier;

/**
 * Stand-in for Minecraft's ButtonWidget (class_4185): a pressable widget that runs its
 * PressAction when pressed.
 */
public class class_4185 extends class_4264 {
    /** Stand-in for ButtonWidget.PressAction (class_4241). */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Stand-in for ButtonWidget.NarrationSupplier (class_7841). */
    @FunctionalInterface
    public interface class_7841 {
        class_5250 createNarrationMessage(Supplier<class_5250> textSupplier);
    }

    /** DEFAULT_NARRATION_SUPPLIER: narrates the button's own text. */
    public static final class_7841 field_40754 = Supplier::get;

    protected final class_4241 field_22767;
    /**
     * This stub stores the narration supplier but never reads it, whereas the game's button uses
     * it to build its narration message.
     */
    protected final class_7841 field_40755;

    protected class_4185(int x, int y, int width, int height, class_2561 message,
                         class_4241 onPress, class_7841 narrationSupplier) {
        super(x, y, width, height, message);
        this.field_22767 = onPress;
        this.field_40755 = narrationSupplier;
    }

    /** builder(Text, PressAction). */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    public void method_25306() {
        field_22767.onPress(this);
    }

    /** Stand-in for ButtonWidget.Builder (class_7840). */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private class_7919 tooltip;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;
        private class_7841 narrationSupplier = field_40754;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** position(x, y). */
        public class_7840 method_46433(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /** size(w, h). */
        public class_7840 method_46437(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** dimensions(x, y, w, h). */
        public class_7840 method_46434(int x, int y, int width, int height) {
            return method_46433(x, y).method_46437(width, height);
        }

        /** build. */
        public class_4185 method_46431() {
            class_4185 b = new class_4185(x, y, width, height, message, onPress, narrationSupplier);
            // The tooltip is always null here because this stub's builder has no tooltip setter,
            // unlike the game's builder, which has one.
            b.method_47400(tooltip);
            return b;
        }
    }
}
