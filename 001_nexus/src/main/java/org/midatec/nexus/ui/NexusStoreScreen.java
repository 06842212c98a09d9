package org.midatec.nexus.ui;

import java.net.URI;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Placeholder shop screen for the Gala Store.
 */
public class NexusStoreScreen extends Screen {

    private static final int ACCENT = 0xFFA855F7;
    private static final int GOLD   = 0xFFF5B942;
    private static final int BORDER_COL = 0xFF2A2D45;

    private final Screen parent;
    private int px1, py1, px2, py2;
    private NexusButton closeBtn;
    private NexusButton backBtn;
    private NexusButton discordBtn;
    private NexusButton continueBtn;

    public NexusStoreScreen(Screen parent) {
        super(Component.literal("Gala Store"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Apply the UI scale; stop here if it handled this pass.
        if (org.midatec.nexus.ui.UiScale.apply(this.minecraft, 2)) return;
        // The panel is capped at 520x320 and keeps at least a 12 px margin on each side on small
        // screens.
        int panelW = Math.min(520, this.width - 24);
        int panelH = Math.min(320, this.height - 24);
        this.px1 = (this.width - panelW) / 2;
        this.py1 = (this.height - panelH) / 2;
        this.px2 = this.px1 + panelW;
        this.py2 = this.py1 + panelH;

        int topY = py1 + 8;
        this.closeBtn = this.addRenderableWidget(new NexusButton(
                px2 - 8 - 18, topY, 18, 18, Component.literal("X"),
                b -> this.onClose(), 0xFFE3574A));
        this.backBtn = this.addRenderableWidget(new NexusButton(
                px2 - 8 - 18 - 6 - 48, topY, 48, 18, Component.literal("BACK"),
                b -> this.minecraft.gui.setScreen(this.parent)));

        // Centred Discord CTA + Continue button at the bottom of the panel.
        int cx = (px1 + px2) / 2;
        // The bottom buttons sit 54 px above the panel bottom. Two 145 px buttons at cx - 150 and
        // cx + 5 leave a 10 px gap centred on cx.
        int cardBottomY = py1 + panelH - 54;
        this.discordBtn = this.addRenderableWidget(new NexusButton(
                cx - 150, cardBottomY, 145, 22,
                Component.literal("Discord Updates"),
                b -> UiCompat.openUri(URI.create("https://discord.gg/example-invite")),
                0xFF5865F2));
        this.continueBtn = this.addRenderableWidget(new NexusButton(
                cx + 5, cardBottomY, 145, 22,
                Component.literal("Back to Game"),
                b -> this.onClose(),
                ACCENT));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float partialTick) {
        NexusBackdrop.render(ctx, this.width, this.height);
        ctx.fillGradient(0, 0, this.width, this.height, 0x880E1018, 0xAA090A11);
        ctx.fill(px1, py1, px2, py2, 0xF20D0F1C);
        ctx.fill(px1, py1, px2, py1 + 1, BORDER_COL);
        ctx.fill(px1, py2 - 1, px2, py2, BORDER_COL);
        ctx.fill(px1, py1, px1 + 1, py2, BORDER_COL);
        ctx.fill(px2 - 1, py1, px2, py2, BORDER_COL);
        ctx.fill(px1 + 6, py1 + 32, px2 - 6, py1 + 33, 0xFF23263B);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(ctx, mouseX, mouseY, partialTick);

        Font tr = this.font;

        // Header
        ctx.text(tr, "\u00A7lGALA STORE", px1 + 12, py1 + 13, 0xFFC084FC);
        String bal = "\u25C6 0 Gems";
        int balWidth = tr.width(bal);
        // The balance is right-aligned 12 px left of BACK. The px2 - 80 fallback covers renders
        // before init has created the button.
        int balX = (backBtn != null ? backBtn.getX() : px2 - 80) - 12 - balWidth;
        ctx.text(tr, bal, balX, py1 + 13, GOLD);

        // Centred placeholder card
        int cx = (px1 + px2) / 2;
        // The card is at most 420 px wide and keeps a 16 px inset on each side of narrower panels.
        int cardW = Math.min(420, (px2 - px1) - 32);
        int cardH = 170;
        int cardX1 = cx - cardW / 2;
        int cardY1 = py1 + 44;
        int cardX2 = cardX1 + cardW;
        int cardY2 = cardY1 + cardH;

        // Card body
        ctx.fill(cardX1, cardY1, cardX2, cardY2, 0xDD121526);
        // Accent border
        ctx.fill(cardX1, cardY1, cardX2, cardY1 + 1, 0x66A855F7);
        ctx.fill(cardX1, cardY2 - 1, cardX2, cardY2, 0x66A855F7);
        ctx.fill(cardX1, cardY1, cardX1 + 1, cardY2, 0x66A855F7);
        ctx.fill(cardX2 - 1, cardY1, cardX2, cardY2, 0x66A855F7);

        // Status badge at the top of the card
        int badgeW = 104;
        int badgeX = cx - badgeW / 2;
        int badgeY = cardY1 + 14;
        ctx.fill(badgeX, badgeY, badgeX + badgeW, badgeY + 16, 0x33A855F7);
        ctx.fill(badgeX, badgeY, badgeX + badgeW, badgeY + 1, ACCENT);
        ctx.fill(badgeX, badgeY + 15, badgeX + badgeW, badgeY + 16, ACCENT);
        ctx.fill(badgeX, badgeY, badgeX + 1, badgeY + 16, ACCENT);
        ctx.fill(badgeX + badgeW - 1, badgeY, badgeX + badgeW, badgeY + 16, ACCENT);
        ctx.centeredText(tr, "IN PREPARATION", cx, badgeY + 4, 0xFFE9D5FF);

        // Title (bold)
        ctx.centeredText(tr, "\u00A7lGala Store Coming Soon", cx, cardY1 + 38, 0xFFFFFFFF);

        // Description (two lines)
        ctx.centeredText(tr, "\u00A77Exclusive in-game capes, animated titles, custom skins and server perks.",
                cx, cardY1 + 54, 0xFFCBD5E1);
        ctx.centeredText(tr, "\u00A78The in-game marketplace catalog is being prepared for upcoming releases.",
                cx, cardY1 + 68, 0xFF94A3B8);

        // Feature pills
        int pillY = cardY1 + 86;
        // The pill x offsets are fixed and not measured from the label widths, so longer labels
        // can overlap.
        drawFeatureTag(ctx, tr, cx - 145, pillY, "Capes & Wings");
        drawFeatureTag(ctx, tr, cx -  45, pillY, "Animated Titles");
        drawFeatureTag(ctx, tr, cx +  60, pillY, "Gala Gold Themes");

        // Footer hint
        ctx.centeredText(tr, "\u00A78Gala Client Official Marketplace \u2022 Acme Works",
                cx, py2 - 14, 0xFF64748B);
    }

    /** Small bordered pill with a centred label. */
    private void drawFeatureTag(GuiGraphicsExtractor ctx, Font tr, int x, int y, String label) {
        // Pill width is the label plus 12, which gives 6 px padding on each side, and the label is
        // centred at x + w / 2.
        int w = tr.width(label) + 12;
        ctx.fill(x, y, x + w, y + 14, 0x22FFFFFF);
        ctx.fill(x, y, x + w, y + 1, 0x33FFFFFF);
        ctx.fill(x, y + 13, x + w, y + 14, 0x33FFFFFF);
        ctx.fill(x, y, x + 1, y + 14, 0x33FFFFFF);
        ctx.fill(x + w - 1, y, x + w, y + 14, 0x33FFFFFF);
        ctx.centeredText(tr, "\u00A77" + label, x + w / 2, y + 3, 0xFFE2E8F0);
    }

    @Override
    public void onClose() {
        // minecraft is checked because onClose can be reached before the screen has been
        // initialised with a client.
        if (this.minecraft != null) this.minecraft.gui.setScreen(this.parent);
    }

    @Override
    public boolean shouldCloseOnEsc() { return true; }
}
