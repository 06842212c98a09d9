/*
 * Shows a centred box over NexusBackdrop with the feature name, a double-size "COMING SOON"
 * heading and a fixed message, plus a BACK button. The button and method_25419 both pass parent to
 * field_22787.method_1507.
 */
package org.midatec.nexus.ui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * Placeholder screen for features that are not available yet.
 */
public class ComingSoonScreen extends class_437 {

    private final class_437 parent;
    private final String feature;

    public ComingSoonScreen(class_437 parent, String feature) {
        super(class_2561.method_43470(feature));
        this.parent = parent;
        this.feature = feature;
    }

    @Override
    protected void method_25426() {
        // The box spans from 62 above the vertical middle to 34 below it (ph is 96), so BACK
        // starts exactly at the box's lower edge.
        this.method_37063(new NexusButton(field_22789 / 2 - 75, field_22790 / 2 + 34, 150, 22,
                class_2561.method_43470("BACK"), b -> field_22787.method_1507(parent)));
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        NexusBackdrop.render(ctx, field_22789, field_22790);
        ctx.method_25296(0, 0, field_22789, 110, 0x338A2BE2, 0x00000000);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);

        int pw = 260, ph = 96;
        int x1 = field_22789 / 2 - pw / 2, y1 = field_22790 / 2 - 62;
        ctx.method_25294(x1, y1, x1 + pw, y1 + ph, 0xCC0F1120);
        int gc = 0xFF2A2D45;
        ctx.method_25294(x1, y1, x1 + pw, y1 + 1, gc);
        ctx.method_25294(x1, y1 + ph - 1, x1 + pw, y1 + ph, gc);
        ctx.method_25294(x1, y1, x1 + 1, y1 + ph, gc);
        ctx.method_25294(x1 + pw - 1, y1, x1 + pw, y1 + ph, gc);

        ctx.method_25300(field_22793, feature, field_22789 / 2, y1 + 14, 0xFFF5B942);

        // Twice-scaled heading, centred: its drawn width is 2 * tw.
        class_4587 matrices = ctx.method_51448();
        // The width is measured unscaled; after doubling, the text spans 2 * tw, so starting at
        // field_22789 / 2 - tw centres it. For example, tw = 60 with field_22789 = 400 gives left
        // 140, and the text ends at 260.
        int tw = field_22793.method_1727("COMING SOON");
        float left = field_22789 / 2f - tw;
        matrices.method_22903();
        matrices.method_46416(left, y1 + 34, 0f);
        matrices.method_22905(2f, 2f, 1f);
        // The text is drawn at 0,0 because method_46416 already moved the origin to left and y1 +
        // 34 before method_22905 doubled the size.
        ctx.method_51439(field_22793, class_2561.method_43470("COMING SOON"), 0, 0, 0xFFB388FF, true);
        matrices.method_22909();

        ctx.method_25300(field_22793, "Custom ranks, cosmetics & capes are on the way.",
                field_22789 / 2, y1 + 62, 0xFF9AA0B8);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
