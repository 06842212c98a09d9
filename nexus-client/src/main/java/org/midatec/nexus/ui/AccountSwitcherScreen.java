/*
 * Draws a panel anchored to the right of field_22789. The panel holds a bordered card with the
 * name from field_22787.method_1548().method_1676() in upper case, a face from LocalSkin.get, and
 * two lines of hint text. The X button and method_25419 both pass parent to
 * field_22787.method_1507, so leaving returns to the screen given to the constructor.
 */
package org.midatec.nexus.ui;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7532;

/**
 * Side panel that shows the active account in a styled card, with an X to go back.
 */
public class AccountSwitcherScreen extends class_437 {

    private final class_437 parent;

    public AccountSwitcherScreen(class_437 parent) {
        super(class_2561.method_43470("Account Switcher"));
        this.parent = parent;
    }

    /**
     * The left edge sits 240 to the left of field_22789 and is clamped at 0, so a value of 200
     * starts the panel at 0 instead of -40.
     */
    private int panelX() {
        return Math.max(0, field_22789 - 240);
    }

    @Override
    protected void method_25426() {
        this.method_37063(new NexusButton(field_22789 - 34, 10, 24, 22, class_2561.method_43470("X"),
                b -> field_22787.method_1507(parent), 0xFFFF7A7A));
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Order matters here: the full-area fill goes first, the panel fill over it, then a
        // one-unit line along the panel's left edge.
        ctx.method_25294(0, 0, field_22789, field_22790, 0x99000000);
        ctx.method_25294(panelX(), 0, field_22789, field_22790, 0xF80D0E18);
        ctx.method_25294(panelX(), 0, panelX() + 1, field_22790, 0xFF2A2D45);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        int x = panelX() + 14;
        ctx.method_25303(field_22793, "ACCOUNT SWITCHER", x, 16, 0xFFE7E5DC);

        // "Currently using" card
        int cy = 40, ch = 46, cw = field_22789 - x - 14 - 10;
        ctx.method_25294(x, cy, x + cw, cy + ch, 0x3316653A);
        int gc = 0xFF4ADE80;
        ctx.method_25294(x, cy, x + cw, cy + 1, gc);
        ctx.method_25294(x, cy + ch - 1, x + cw, cy + ch, gc);
        ctx.method_25294(x, cy, x + 1, cy + ch, gc);
        ctx.method_25294(x + cw - 1, cy, x + cw, cy + ch, gc);

        // The name falls back to "?" when field_22787 is null, and in that case the face is not
        // drawn.
        String name = field_22787 != null ? field_22787.method_1548().method_1676() : "?";
        if (field_22787 != null) {
            class_7532.method_52722(ctx, LocalSkin.get(field_22787), x + 8, cy + 8, 30);
        }
        ctx.method_25303(field_22793, "Currently using", x + 46, cy + 12, 0xFF4ADE80);
        ctx.method_25303(field_22793, name.toUpperCase(Locale.ROOT), x + 46, cy + 26, 0xFFFFFFFF);

        ctx.method_25303(field_22793, "Switch or add accounts in the", x, cy + ch + 16, 0xFF9AA0B8);
        ctx.method_25303(field_22793, "Nexus Launcher → username → Accounts.", x, cy + ch + 28, 0xFF9AA0B8);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
