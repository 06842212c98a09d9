package org.midatec.nexus.ui;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_642;

/**
 * A Nexus-themed launcher that surfaces a server's own commands as clickable buttons.
 *
 * <p>Pressing a button closes the screen and runs the command. To add a server, append another
 * {@link Hub} to {@link #HUBS}.</p>
 */
public class ServerHubScreen extends class_437 {

    /** One button: its on-screen label and the command it runs (without the leading slash). */
    private record Entry(String label, String command) {}

    /**
     * The buttons for one server. Matched to a join by domain, so subdomains of a hub's domain
     * pick it up as well.
     */
    public record Hub(String domain, String title, Entry[] entries) {

        /** The hub for the server we are connected to, or {@code null} in singleplayer or when unknown. */
        public static Hub current(class_310 client) {
            // method_1542 being true means no remote server to match, so there is no hub.
            if (client == null || client.method_1542()) return null;
            class_642 info = client.method_1558();
            return info == null ? null : forAddress(info.field_3761);
        }

        /** Returns the hub for a server address, or {@code null} for one we don't know. */
        static Hub forAddress(String address) {
            if (address == null) return null;
            String host = address.trim().toLowerCase(Locale.ROOT);
            // Drop anything after a slash.
            int slash = host.indexOf('/');
            // Anything after the first slash is cut before the port check, so a colon in that part
            // is never taken for a port.
            if (slash >= 0) host = host.substring(0, slash);
            // Drop a port if present ("host:25565"); keep IPv6 literals intact.
            int colon = host.lastIndexOf(':');
            // Only a single colon is treated as a port, so "host:25565" loses it, while an address
            // with several colons (IPv6) is kept whole.
            if (colon > 0 && host.indexOf(':') == colon) host = host.substring(0, colon);
            while (host.endsWith(".")) host = host.substring(0, host.length() - 1);

            // HUBS are checked in order and the first match wins, so a more specific domain must
            // come before its parent domain.
            for (Hub hub : HUBS) {
                // The "." prefix makes "play.breezemc.fun" match while "xbreezemc.fun" does not.
                if (host.equals(hub.domain) || host.endsWith("." + hub.domain)) return hub;
            }
            return null;
        }
    }

    /** Every hub the launcher knows. Append a server here to give it buttons. */
    private static final Hub[] HUBS = {
            new Hub("breezemc.fun", "BreezeMC", new Entry[] {
                    new Entry("Homes",        "home"),
                    new Entry("RTP",          "rtp"),
                    new Entry("Warps",        "warp"),
                    new Entry("Kits",         "kit"),
                    new Entry("Sell",         "sell"),
                    new Entry("Pay",          "pay"),
                    new Entry("Leaderboard",  "baltop"),
                    new Entry("Ender Chest",  "echest"),
                    new Entry("Teams",        "team"),
                    new Entry("Back",         "back"),
                    new Entry("KOTH",         "koth"),
                    new Entry("Spawn",        "spawn"),
            }),
            new Hub("midatec.org", "Nexus", new Entry[] {
                    new Entry("Shop",         "shop"),
                    new Entry("Auction",      "ah"),
                    new Entry("Kits",         "kits"),
                    new Entry("Warps",        "warps"),
                    new Entry("RTP",          "rtp"),
                    new Entry("Teams",        "team"),
                    new Entry("Daily Reward", "daily"),
                    new Entry("Vote",         "vote"),
                    new Entry("Hearts",       "hearts"),
                    new Entry("Fishing",      "emf gui"),
                    new Entry("Leaderboard",  "baltop"),
                    new Entry("Spawn",        "spawn"),
            }),
    };

    private static final int TITLE_COLOR = 0xFFB388FF;
    private final class_437 parent;
    private final Hub hub;

    public ServerHubScreen(class_437 parent, Hub hub) {
        super(class_2561.method_43470(hub.title()));
        this.parent = parent;
        this.hub = hub;
    }

    @Override
    protected void method_25426() {
        int btnW = 150, btnH = 20, gapX = 8, gapY = 24;
        int totalW = btnW * 2 + gapX;
        int startX = this.field_22789 / 2 - totalW / 2;
        // Two columns, rounded up: 12 entries give 6 rows and 5 give 3.
        int rows = (hub.entries().length + 1) / 2;
        // Centres the grid vertically; the extra -6 moves it slightly up to leave room for the
        // title.
        int startY = this.field_22790 / 2 - (rows * gapY) / 2 - 6;

        for (int i = 0; i < hub.entries().length; i++) {
            Entry e = hub.entries()[i];
            // Even indexes go in the left column and odd ones in the right, filling row by row.
            int col = i % 2, row = i / 2;
            int x = startX + col * (btnW + gapX);
            int y = startY + row * gapY;
            // Each button captures its own entry e, so a button always runs the command shown on
            // its label.
            this.method_37063(new NexusButton(x, y, btnW, btnH,
                    class_2561.method_43470(e.label()),
                    b -> run(e.command())));
        }

        // Back button under the grid
        this.method_37063(new NexusButton(this.field_22789 / 2 - btnW / 2, startY + rows * gapY + 8,
                btnW, btnH, class_2561.method_43470("BACK"),
                b -> method_25419(), 0xFF4ADE80));
    }

    private void run(String command) {
        class_310 mc = this.field_22787;
        if (mc != null && mc.field_1724 != null) {
            // Closes the screen first, which goes back to parent, and then sends the command;
            // nothing is sent without a player.
            method_25419();
            // Commands are stored without a leading slash, as this call expects.
            mc.field_1724.field_3944.method_45730(command);
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        // Follows the same row arithmetic as method_25426 (rows*24/2), placed 26px above the grid
        // centre; change both together.
        ctx.method_25300(this.field_22793, hub.title(),
                this.field_22789 / 2, this.field_22790 / 2 - (hub.entries().length + 1) / 2 * 24 / 2 - 26, TITLE_COLOR);
    }

    @Override
    public void method_25419() {
        // Returns to parent rather than closing to the game, so the screen that opened the hub
        // shows again.
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
