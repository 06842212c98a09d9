package org.midatec.nexus.ui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

/**
 * The Gala panel that the e-mail link and report screens share: one text field, an action button
 * and BACK. BACK and Escape return to the parent.
 */
abstract class GalaFormScreen extends class_437 {

    private static final int BORDER = 0xFF2A2D45;
    private static final int BG_PANEL = 0xF20D0F1C;

    protected final class_437 parent;
    protected class_342 field;
    protected NexusButton actionBtn;
    protected int px1, py1, px2, py2;

    protected GalaFormScreen(class_2561 title, class_437 parent) {
        super(title);
        this.parent = parent;
    }

    /** The colour of the panel's top edge. */
    protected abstract int accent();

    /** Centres the panel (at most 320 wide) and adds the focused field, the action button and BACK. */
    protected void layout(String fieldName, String placeholder, int maxLength, String action, int actionColor, Runnable onAction) {
        // Keeps 12 px free on each side of a narrow window. Example: a 200 px wide window gives w
        // = 176.
        int w = Math.min(320, field_22789 - 24);
        int h = 150;
        px1 = (field_22789 - w) / 2;
        py1 = (field_22790 - h) / 2;
        px2 = px1 + w;
        py2 = py1 + h;

        field = new class_342(field_22793, px1 + 16, py1 + 62, w - 32, 20, class_2561.method_43470(fieldName));
        field.method_1880(maxLength);
        field.method_47404(class_2561.method_43470(placeholder));
        method_37063(field);
        // The field is focused at once, so typing goes to it without a click.
        method_48265(field);

        // Action and BACK share the row with an 8 px gap. Example: w = 320 gives bw = (320 - 40) /
        // 2 = 140.
        int bw = (w - 32 - 8) / 2;
        actionBtn = method_37063(new NexusButton(px1 + 16, py2 - 34, bw, 20,
                class_2561.method_43470(action), b -> onAction.run(), actionColor));
        method_37063(new NexusButton(px1 + 16 + bw + 8, py2 - 34, bw, 20,
                class_2561.method_43470("BACK"), b -> method_25419()));
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        NexusBackdrop.render(ctx, field_22789, field_22790);
        ctx.method_25296(0, 0, field_22789, field_22790, 0x990E1018, 0xBB090A11);
        ctx.method_25294(px1, py1, px2, py2, BG_PANEL);
        // Only the top edge takes the subclass accent; the other three use BORDER.
        ctx.method_25294(px1, py1, px2, py1 + 1, accent());
        ctx.method_25294(px1, py2 - 1, px2, py2, BORDER);
        ctx.method_25294(px1, py1, px1 + 1, py2, BORDER);
        ctx.method_25294(px2 - 1, py1, px2, py2, BORDER);
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    @Override
    public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(parent);
    }
}
