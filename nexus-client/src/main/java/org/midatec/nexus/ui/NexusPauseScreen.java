/*
 * Replaces the pause menu with a column of buttons centred on the screen, linking to the mod's own
 * screens, the stock options screens, an external invite link, and a save-and-quit action. Most
 * screens it opens receive this screen as their parent, so backing out of them returns here.
 */
package org.midatec.nexus.ui;

import java.net.URI;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_424;
import net.minecraft.class_429;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4587;
import net.minecraft.class_500;
import net.minecraft.class_642;

/**
 * A "Game Paused" menu in the Nexus style: NEXUS logo, the essentials, and a
 * clear path back into everything the mod adds (Nexus Menu, Store, Screenshots, Partners).
 */
public class NexusPauseScreen extends class_437 {
    private static final int LOGO = 0xFFB388FF;

    public NexusPauseScreen() {
        super(class_2561.method_43470("Game Menu"));
    }

    @Override
    protected void method_25426() {
        int cx = field_22789 / 2;
        // Half-width buttons are w / 2 - 3 = 97 px wide, covering cx - 100 to cx - 3 and cx + 3 to
        // cx + 100, with a 6 px gap between them. Button rows sit at height/2 - 68, -42, -16, +10,
        // +36, and +68 for the last one.
        int w = 200, h = 22, gap = 26;
        int y = field_22790 / 2 - 68;

        method_37063(new NexusButton(cx - w / 2, y, w, h, class_2561.method_43470("BACK TO GAME"),
                b -> method_25419(), 0xFF4ADE80));
        y += gap;
        method_37063(new NexusButton(cx - w / 2, y, w / 2 - 3, h, class_2561.method_43470("NEXUS MENU"),
                b -> field_22787.method_1507(new ModMenuScreen())));
        method_37063(new NexusButton(cx + 3, y, w / 2 - 3, h, class_2561.method_43470("STORE"),
                b -> field_22787.method_1507(new NexusStoreScreen(this))));

        y += gap;
        method_37063(new NexusButton(cx - w / 2, y, w / 2 - 3, h, class_2561.method_43470("SCREENSHOTS"),
                b -> field_22787.method_1507(new ScreenshotsScreen(this))));
        method_37063(new NexusButton(cx + 3, y, w / 2 - 3, h, class_2561.method_43470("PARTNERS"),
                b -> field_22787.method_1507(new PartnersScreen(this))));

        y += gap;
        method_37063(new NexusButton(cx - w / 2, y, w / 2 - 3, h, class_2561.method_43470("OPTIONS\u2026"),
                b -> field_22787.method_1507(new class_429(this, field_22787.field_1690))));
        method_37063(new NexusButton(cx + 3, y, w / 2 - 3, h, class_2561.method_43470("MORE\u2026"),
                b -> field_22787.method_1507(new class_433(true))));

        y += gap;
        method_37063(new NexusButton(cx - w / 2, y, w, h, class_2561.method_43470("JOIN DISCORD"),
                b -> class_156.method_668().method_673(URI.create("https://discord.gg/example-invite")),
                0xFF5865F2));

        // The extra 6 px sets SAVE & QUIT apart from the other actions.
        y += gap + 6;
        method_37063(new NexusButton(cx - w / 2, y, w, h, class_2561.method_43470("SAVE & QUIT"),
                b -> quit(), 0xFFFF8A8A));
    }

    private void quit() {
        // Both values are read before the world is torn down, so the choice of destination below
        // uses the session as it was before leaving.
        boolean singleplayer = field_22787.method_1542();
        class_642 serverData = field_22787.method_1558();
        if (field_22787.field_1687 != null) {
            field_22787.field_1687.method_8525();
        }

        if (singleplayer) {
            // Singleplayer shows a saving-level message while disconnecting; other sessions
            // disconnect without it.
            field_22787.method_56134(new class_424(class_2561.method_43471("menu.savingLevel")));
        } else {
            field_22787.method_18099();
        }

        class_442 title = new class_442();
        // Leaving a remote server lands on the server list with the title screen as its parent;
        // everything else goes straight to the title screen.
        if (!singleplayer && serverData != null) {
            field_22787.method_1507(new class_500(title));
        } else {
            field_22787.method_1507(title);
        }
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25420(g, mouseX, mouseY, partialTick);
        // Darkening gradient laid over the default background, a little more opaque towards the
        // bottom.
        g.method_25296(0, 0, field_22789, field_22790, 0xB80E1018, 0xD8090A11);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);

        // logo
        class_4587 pose = g.method_51448();
        float s = 2.2f;
        // Push and pop confine the 2.2x scale to the logo. Positions are divided by s because they
        // are applied in scaled space; for example, on a 400 px wide screen the text is centred at
        // about 90.9 scaled units, minus half the unscaled text width.
        pose.method_22903();
        pose.method_22905(s, s, 1.0f);
        int tw = field_22793.method_1727("NEXUS");
        g.method_51439(field_22793, class_2561.method_43470("NEXUS"),
                (int) ((field_22789 / 2f) / s - tw / 2f), (int) ((field_22790 / 2f - 108f) / s), LOGO, true);
        pose.method_22909();

        g.method_25300(field_22793, "Game paused", field_22789 / 2, field_22790 / 2 - 84, 0xFF9AA0B0);
    }
}
