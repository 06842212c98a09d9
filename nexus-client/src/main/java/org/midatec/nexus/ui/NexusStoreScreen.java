/*
 * Shows a centred store panel that has two header buttons, a fixed balance, an information card
 * and two footer buttons. The method_25426 override scales the UI, sizes the panel from the
 * screen's width and height, stores its corners in px1, py1, px2 and py2, and adds the four
 * buttons. The two drawing overrides read those corners, so method_25426 must run before either
 * draws, or every position starts from zero. Three of the buttons leave through method_25419,
 * which returns to the parent screen, and method_25432 undoes the scale applied at the start.
 */
package org.midatec.nexus.ui;

import java.net.URI;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Placeholder shop screen for the Gala Store.
 */
public class NexusStoreScreen extends class_437 {

    /**
     * Colours are packed as ARGB, so the leading FF makes these fully opaque.
     */
    private static final int ACCENT = 0xFFA855F7;
    private static final int GOLD   = 0xFFF5B942;
    private static final int BORDER_COL = 0xFF2A2D45;

    /**
     * Screen to return to when this one is dismissed, whether by closing or by the BACK button.
     */
    private final class_437 parent;
    private int px1, py1, px2, py2;
    private NexusButton closeBtn;
    private NexusButton backBtn;
    private NexusButton discordBtn;
    private NexusButton continueBtn;

    public NexusStoreScreen(class_437 parent) {
        super(class_2561.method_43470("Gala Store"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Apply the UI scale; stop here if it handled this pass.
        if (UiScale.apply(this.field_22787, 2)) return;
        // Keeps at least 12 pixels of margin on each side. For example, a width of 400 gives a
        // panelW of 376, a px1 of 12 and a px2 of 388.
        int panelW = Math.min(520, this.field_22789 - 24);
        int panelH = Math.min(320, this.field_22790 - 24);
        this.px1 = (this.field_22789 - panelW) / 2;
        this.py1 = (this.field_22790 - panelH) / 2;
        this.px2 = this.px1 + panelW;
        this.py2 = this.py1 + panelH;

        int topY = py1 + 8;
        this.closeBtn = this.method_37063(new NexusButton(
                px2 - 8 - 18, topY, 18, 18, class_2561.method_43470("X"),
                b -> this.method_25419(), 0xFFE3574A));
        // The BACK button sits 6 pixels left of the close button, so its x is px2 - 80. The
        // balance fallback in method_25394 relies on that same offset.
        this.backBtn = this.method_37063(new NexusButton(
                px2 - 8 - 18 - 6 - 48, topY, 48, 18, class_2561.method_43470("BACK"),
                b -> this.field_22787.method_1507(this.parent)));

        // Centred Discord CTA + Continue button at the bottom of the panel.
        int cx = (px1 + px2) / 2;
        // This equals py2 - 54, so the footer buttons stay above the footer hint, which is drawn
        // at py2 - 14.
        int buttonY = py1 + panelH - 54;
        // The two 145-wide buttons span cx - 150 to cx - 5 and cx + 5 to cx + 150, which leaves a
        // 10-pixel gap centred on cx.
        this.discordBtn = this.method_37063(new NexusButton(
                cx - 150, buttonY, 145, 22,
                class_2561.method_43470("Discord Updates"),
                b -> UiCompat.openUri(URI.create("https://discord.gg/example-invite")),
                0xFF5865F2));
        this.continueBtn = this.method_37063(new NexusButton(
                cx + 5, buttonY, 145, 22,
                class_2561.method_43470("Back to Game"),
                b -> this.method_25419(),
                ACCENT));
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float partialTick) {
        // The layers go backdrop, then a full-screen gradient tint, then the panel fill, then four
        // 1-pixel border strips. Later fills paint over earlier ones.
        NexusBackdrop.render(ctx, this.field_22789, this.field_22790);
        ctx.method_25296(0, 0, this.field_22789, this.field_22790, 0x880E1018, 0xAA090A11);
        ctx.method_25294(px1, py1, px2, py2, 0xF20D0F1C);
        ctx.method_25294(px1, py1, px2, py1 + 1, BORDER_COL);
        ctx.method_25294(px1, py2 - 1, px2, py2, BORDER_COL);
        ctx.method_25294(px1, py1, px1 + 1, py2, BORDER_COL);
        ctx.method_25294(px2 - 1, py1, px2, py2, BORDER_COL);
        // A divider at py1 + 32 sits just below the header row, whose buttons occupy py1 + 8 to
        // py1 + 26.
        ctx.method_25294(px1 + 6, py1 + 32, px2 - 6, py1 + 33, 0xFF23263B);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float partialTick) {
        // The superclass call runs first, so the text and card below are drawn over whatever it
        // renders.
        super.method_25394(ctx, mouseX, mouseY, partialTick);

        class_327 tr = this.field_22793;

        // Header
        ctx.method_25303(tr, "\u00A7lGALA STORE", px1 + 12, py1 + 13, 0xFFC084FC);
        String bal = "\u25C6 0 Gems";
        int balWidth = tr.method_1727(bal);
        // The balance is right-aligned 12 pixels left of the BACK button. When backBtn is still
        // null, px2 - 80 gives the same x as that button.
        int balX = (backBtn != null ? backBtn.method_46426() : px2 - 80) - 12 - balWidth;
        ctx.method_25303(tr, bal, balX, py1 + 13, GOLD);

        // Centred placeholder card
        int cx = (px1 + px2) / 2;
        // The card is capped at 420 wide and keeps 16 pixels of margin inside the panel. A panelW
        // of 376 gives a card 344 wide.
        int cardW = Math.min(420, (px2 - px1) - 32);
        int cardH = 170;
        int cardX1 = cx - cardW / 2;
        int cardY1 = py1 + 44;
        int cardX2 = cardX1 + cardW;
        int cardY2 = cardY1 + cardH;

        // Card body
        ctx.method_25294(cardX1, cardY1, cardX2, cardY2, 0xDD121526);
        // Accent border
        ctx.method_25294(cardX1, cardY1, cardX2, cardY1 + 1, 0x66A855F7);
        ctx.method_25294(cardX1, cardY2 - 1, cardX2, cardY2, 0x66A855F7);
        ctx.method_25294(cardX1, cardY1, cardX1 + 1, cardY2, 0x66A855F7);
        ctx.method_25294(cardX2 - 1, cardY1, cardX2, cardY2, 0x66A855F7);

        // Status badge at the top of the card
        int badgeW = 104;
        // Centring the badge uses integer division: 104 / 2 = 52, so the badge spans cx - 52 to cx
        // + 52.
        int badgeX = cx - badgeW / 2;
        int badgeY = cardY1 + 14;
        ctx.method_25294(badgeX, badgeY, badgeX + badgeW, badgeY + 16, 0x33A855F7);
        ctx.method_25294(badgeX, badgeY, badgeX + badgeW, badgeY + 1, ACCENT);
        ctx.method_25294(badgeX, badgeY + 15, badgeX + badgeW, badgeY + 16, ACCENT);
        ctx.method_25294(badgeX, badgeY, badgeX + 1, badgeY + 16, ACCENT);
        ctx.method_25294(badgeX + badgeW - 1, badgeY, badgeX + badgeW, badgeY + 16, ACCENT);
        ctx.method_25300(tr, "IN PREPARATION", cx, badgeY + 4, 0xFFE9D5FF);

        // Title (bold)
        ctx.method_25300(tr, "\u00A7lGala Store Coming Soon", cx, cardY1 + 38, 0xFFFFFFFF);

        // Description (two lines)
        ctx.method_25300(tr, "\u00A77Exclusive in-game capes, animated titles, custom skins and server perks.",
                cx, cardY1 + 54, 0xFFCBD5E1);
        ctx.method_25300(tr, "\u00A78The in-game marketplace catalog is being prepared for upcoming releases.",
                cx, cardY1 + 68, 0xFF94A3B8);

        // Feature pills
        int pillY = cardY1 + 86;
        // The pills are placed at fixed offsets from cx. Their widths come from the label text, so
        // they are not measured against each other.
        drawFeatureTag(ctx, tr, cx - 145, pillY, "Capes & Wings");
        drawFeatureTag(ctx, tr, cx -  45, pillY, "Animated Titles");
        drawFeatureTag(ctx, tr, cx +  60, pillY, "Gala Gold Themes");

        // Footer hint
        ctx.method_25300(tr, "\u00A78Gala Client Official Marketplace \u2022 Acme Works",
                cx, py2 - 14, 0xFF64748B);
    }

    /** Small bordered pill with a centred label. */
    private void drawFeatureTag(class_332 ctx, class_327 tr, int x, int y, String label) {
        // The width is the label's text width plus 6 pixels of padding on each side. The label is
        // then centred at x + w / 2.
        int w = tr.method_1727(label) + 12;
        ctx.method_25294(x, y, x + w, y + 14, 0x22FFFFFF);
        ctx.method_25294(x, y, x + w, y + 1, 0x33FFFFFF);
        ctx.method_25294(x, y + 13, x + w, y + 14, 0x33FFFFFF);
        ctx.method_25294(x, y, x + 1, y + 14, 0x33FFFFFF);
        ctx.method_25294(x + w - 1, y, x + w, y + 14, 0x33FFFFFF);
        ctx.method_25300(tr, "\u00A77" + label, x + w / 2, y + 3, 0xFFE2E8F0);
    }

    @Override
    public void method_25419() {
        // The null check guards the reference before the parent screen is switched in. Both the X
        // and "Back to Game" buttons come through here.
        if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
    }

    @Override
    public void method_25432() { UiScale.restore(this.field_22787); }

    @Override
    public boolean method_25422() { return true; }
}
