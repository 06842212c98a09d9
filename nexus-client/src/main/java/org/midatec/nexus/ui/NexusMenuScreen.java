/*
 * Builds the title screen: a centred column of six flat buttons, a row of icon buttons anchored
 * top-right with an account chip to their left, and a Discord invite box top-left. Every button
 * but quit opens another screen, most of them given this one as the screen to come back to; the
 * resource-pack callback applies the chosen packs and reopens this screen. Vertical layout is
 * derived from field_22790: compactUi picks gap and title sizes, menuY places the stack, and
 * drawTitle reuses menuY so the wordmark stays just above the first button. Rendering lets the
 * superclass draw backdrop and widgets, then adds the wordmark and a version footer.
 */
package org.midatec.nexus.ui;

import java.net.URI;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_4325;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5375;
import net.minecraft.class_7532;
import net.minecraft.class_8685;

/**
 * Replacement title screen: the shared backdrop, a Nexus wordmark, and the
 * flat Nexus buttons.
 */
public class NexusMenuScreen extends class_437 {
    /**
     * GOLD is shared by the BETA flag and the accents of two menu buttons.
     */
    private static final int LOGO = 0xFFB388FF;
    private static final int GOLD = 0xFFF5B942;
    private static final int GREEN = 0xFF4ADE80;

    public NexusMenuScreen() {
        super(class_2561.method_43470("Nexus"));
    }

    // Short windows get a tighter button stack and a smaller title.
    private boolean compactUi() {
        // field_22790 is what the layout treats as the screen height; 261 or less selects the
        // compact sizes.
        return this.field_22790 < 262;
    }

    private int menuGap() {
        return compactUi() ? 18 : 24;
    }

    private int menuStackH() { // top button -> bottom button
        // Five gaps, the extra 8px before quit, and one 20px button: 24*5+8+20 = 148 normally, 118
        // compact.
        return menuGap() * 5 + 8 + 20;
    }

    private int titleBlockH() {
        return compactUi() ? 36 : 46;
    }

    /** First button's top edge, clamped so the stack clears the title block
     *  and the footer, centered when there is room. */
    private int menuY() {
        int stack = menuStackH();
        // Aims 10px below true centre but never lets the stack end within 24px of the bottom; at
        // height 300: min(150 - 74 + 10, 300 - 24 - 148) = min(86, 128) = 86.
        int y = Math.min(this.field_22790 / 2 - stack / 2 + 10, this.field_22790 - 24 - stack);
        // This floor wins over the bottom limit: in the height-300 example 44 + 46 = 90 lifts 86
        // to 90.
        return Math.max(y, 44 + titleBlockH());
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int w = 170;
        int h = 20;
        int gap = menuGap();
        int y = menuY();

        method_37063(new NexusButton(cx - w / 2, y, w, h,
                class_2561.method_43470("SINGLEPLAYER"), b -> field_22787.method_1507(new NexusSingleplayerScreen(this)),
                0xFFA855F7, NexusButton.MenuIcon.PERSON));
        method_37063(new NexusButton(cx - w / 2, y + gap, w, h,
                class_2561.method_43470("MULTIPLAYER"), b -> field_22787.method_1507(new NexusMultiplayerScreen(this)),
                0xFFA855F7, NexusButton.MenuIcon.PEOPLE));
        method_37063(new NexusButton(cx - w / 2, y + gap * 2, w, h,
                class_2561.method_43470("PARTNERS"), b -> field_22787.method_1507(new PartnersScreen(this)),
                GOLD, NexusButton.MenuIcon.STAR));
        method_37063(new NexusButton(cx - w / 2, y + gap * 3, w, h,
                class_2561.method_43470("COSMETICS"), b -> field_22787.method_1507(new CosmeticsScreen(this)),
                GREEN, NexusButton.MenuIcon.SHIRT));
        method_37063(new NexusButton(cx - w / 2, y + gap * 4, w, h,
                class_2561.method_43470("STORE"), b -> field_22787.method_1507(new NexusStoreScreen(this)),
                GOLD, NexusButton.MenuIcon.CRATE));
        // The quit button sits 8px below the regular spacing and uses the default accent with no
        // glyph.
        method_37063(new NexusButton(cx - w / 2, y + gap * 5 + 8, w, h,
                class_2561.method_43470("QUIT GAME"), b -> field_22787.method_1592()));

        // Discord join pill, top-left.
        method_37063(new DiscordBox(10, 10, 156, 30));

        // Top-right icon row, anchored to the right edge.
        int bs = 24;
        // Six icons and five gaps take 6*24 + 5*4 = 164px, so the row starts at width - 174.
        int bgap = 4;
        int bx = this.field_22789 - 10 - (bs * 6 + bgap * 5);
        // Account chip: player head + name; clicking it opens the switcher.
        String chipName = field_22787 != null
                ? field_22787.method_1548().method_1676().toUpperCase(Locale.ROOT) : "?";
        // Chip width is the name's text width plus bs for the head plus 10px padding; it is placed
        // 8px left of the icon row.
        int chipW = field_22793.method_1727(chipName) + bs + 10;
        method_37063(new AccountChip(bx - chipW - 8, 10, chipW, bs,
                b -> field_22787.method_1507(new AccountSwitcherScreen(this))));
        method_37063(new IconButton(bx, 10, bs, IconButton.Icon.GRID,
                class_2561.method_43470("Nexus Mods"), true, b -> field_22787.method_1507(new ModMenuScreen())));
        // Each step advances by one icon and one gap, so the sixth icon ends exactly 10px from the
        // right edge.
        bx += bs + bgap;
        method_37063(new IconButton(bx, 10, bs, IconButton.Icon.CHAT,
                class_2561.method_43470("Gala Chat"), true, b -> field_22787.method_1507(new GalaChatScreen(this))));
        bx += bs + bgap;
        // Screenshot gallery.
        method_37063(new IconButton(bx, 10, bs, IconButton.Icon.CAMERA,
                class_2561.method_43470("Screenshots"), true,
                b -> field_22787.method_1507(new ScreenshotsScreen(this))));
        bx += bs + bgap;
        // Vanilla options screen.
        method_37063(new IconButton(bx, 10, bs, IconButton.Icon.GEAR,
                class_2561.method_43470("MC Settings"), true,
                b -> field_22787.method_1507(new class_429(this, field_22787.field_1690))));
        bx += bs + bgap;
        method_37063(new IconButton(bx, 10, bs, IconButton.Icon.DIAMOND,
                class_2561.method_43470("Minecraft Realms"), true,
                b -> field_22787.method_1507(new class_4325(this))));
        bx += bs + bgap;
        // Direct path to the pack manager.
        method_37063(new IconButton(bx, 10, bs, IconButton.Icon.STORE,
                class_2561.method_43470("Resource Packs"), true,
                b -> field_22787.method_1507(new class_5375(
                        field_22787.method_1520(),
                        manager -> {
                            // The callback receives the chosen pack state, hands it to the options
                            // through method_49598, then reopens this title screen.
                            field_22787.field_1690.method_49598(manager);
                            field_22787.method_1507(this);
                        },
                        field_22787.method_1479(),
                        class_2561.method_43471("resourcePack.title")))));
    }

    /**
     * The account chip: the player's head and name. Clicking opens the
     * account switcher.
     */
    private static class AccountChip extends class_4185 {
        /**
         * The button message is empty; the name is painted by hand in method_48579.
         */
        AccountChip(int x, int y, int w, int h, class_4185.class_4241 onPress) {
            super(x, y, w, h, class_2561.method_43473(), onPress, class_4185.field_40754);
        }

        @Override
        protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
            // The border is four 1px strips laid over the edges of the fill, rather than
            // NexusButton's nested fills.
            int x1 = method_46426(), y1 = method_46427(), x2 = x1 + field_22758, y2 = y1 + field_22759;
            boolean hot = method_49606() || method_25370();
            ctx.method_25294(x1, y1, x2, y2, hot ? 0xE61A1D31 : 0xCC0F1120);
            int border = hot ? 0xFFA855F7 : 0xFF2A2D45;
            ctx.method_25294(x1, y1, x2, y1 + 1, border);
            ctx.method_25294(x1, y2 - 1, x2, y2, border);
            ctx.method_25294(x1, y1, x1 + 1, y2, border);
            ctx.method_25294(x2 - 1, y1, x2, y2, border);

            class_310 mc = class_310.method_1551();
            class_8685 skin = LocalSkin.get(mc);
            // The head is field_22759 - 8 pixels square with a 4px inset; at height 24 it is 16px.
            class_7532.method_52722(ctx, skin, x1 + 4, y1 + 4, field_22759 - 8);

            String nm = mc.method_1548().method_1676().toUpperCase(Locale.ROOT);
            // Text starts at field_22759 + 2, clear of the inset head: at height 24 the head spans
            // 4 to 20 and the name starts at 26.
            ctx.method_25303(mc.field_1772, nm, x1 + field_22759 + 2, y1 + (field_22759 - 8) / 2, 0xFFE7E5DC);
        }
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Shared backdrop so every brand screen renders identically.
        NexusBackdrop.render(ctx, this.field_22789, this.field_22790);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta); // backdrop + buttons
        // Drawn after super so the wordmark and footer sit above the backdrop and widgets.
        drawTitle(ctx);
        drawVersionLine(ctx);
    }

    private void drawTitle(class_332 ctx) {
        boolean compact = compactUi();
        // The title's top is titleBlockH above menuY, so the scaled 9px line fits in the block
        // above the first button in both modes.
        int s = compact ? 2 : 3;
        int tw = field_22793.method_1727("NEXUS");
        float left = this.field_22789 / 2f - tw * s / 2f;
        int menuY = menuY();
        float top = menuY - titleBlockH();
        // Push and pop bracket the translate and scale so later draws, including the BETA flag,
        // are unscaled.
        class_4587 m = ctx.method_51448();
        m.method_22903();
        m.method_46416(left, top, 0f);
        m.method_22905(s, s, 1f);
        ctx.method_51439(field_22793, class_2561.method_43470("NEXUS"), 0, 0, LOGO, true);
        m.method_22909();

        // BETA flag at the wordmark's top-right.
        int logoRight = Math.round(this.field_22789 / 2f + tw * s / 2f);
        ctx.method_25303(field_22793, "BETA", logoRight + 6, (int) top + 2, GOLD);

        // Placed 14px (12 compact) above the first button, between wordmark and stack.
        ctx.method_25300(field_22793, "BY ACME WORKS", this.field_22789 / 2,
                menuY - (compact ? 12 : 14), 0xFF9AA0B8);
    }

    private void drawVersionLine(class_332 ctx) {
        // Falls back to "dev" when this mod's container is not found, and to "?" for the game
        // version.
        String ver = FabricLoader.getInstance().getModContainer("nexus-client")
                .map(c -> c.getMetadata().getVersion().getFriendlyString())
                .orElse("dev");
        String mc = FabricLoader.getInstance().getModContainer("minecraft")
                .map(c -> c.getMetadata().getVersion().getFriendlyString())
                .orElse("?");
        ctx.method_25300(field_22793, "Nexus Client " + ver + " \u00b7 Minecraft " + mc,
                this.field_22789 / 2, this.field_22790 - 14, 0xFF8F94A8);
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    /** Top-left Discord invite button. */
    private static class DiscordBox extends class_4185 {
        DiscordBox(int x, int y, int w, int h) {
            super(x, y, w, h, class_2561.method_43470("Join our Discord"), b -> class_156.method_668().method_673(URI.create("https://discord.gg/acmeworks")), class_4185.field_40754);
        }

        @Override
        protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
            int x1 = method_46426(), y1 = method_46427(), x2 = x1 + field_22758, y2 = y1 + field_22759;
            boolean hot = method_49606() || method_25370();
            ctx.method_25294(x1, y1, x2, y2, hot ? 0xF05865F2 : 0xD94F5BD5);
            int border = hot ? 0xFFC4B5FD : 0xFF7983F5;
            ctx.method_25294(x1, y1, x2, y1 + 1, border);
            ctx.method_25294(x1, y2 - 1, x2, y2, border);
            ctx.method_25294(x1, y1, x1 + 1, y2, border);
            ctx.method_25294(x2 - 1, y1, x2, y2, border);
            class_327 tr = class_310.method_1551().field_1772;
            // Two lines at y1 + 5 and y1 + 16 fit the 30px height the box is created with; the
            // widget message set in the constructor is not what is shown.
            ctx.method_25303(tr, "JOIN OUR DISCORD", x1 + 8, y1 + 5, 0xFFFFFFFF);
            ctx.method_25303(tr, "discord.gg/acmeworks", x1 + 8, y1 + 16, 0xFFD9DCFF);
        }
    }
}
