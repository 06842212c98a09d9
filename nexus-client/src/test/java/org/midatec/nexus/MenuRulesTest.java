package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.midatec.nexus.ui.NexusMenuScreen;
import org.midatec.nexus.ui.NexusMultiplayerScreen;
import org.midatec.nexus.ui.NexusSingleplayerScreen;

/**
 * The rules beneath the title screen and the world and server lists, on a client made without
 * the launcher: the title's layout clamps, the world list's states, the server form's edits.
 */
class MenuRulesTest {

    /**
     * A fresh directory per test, so saves and servers.json written by one test never reach
     * another.
     */
    @TempDir
    Path dir;

    @Test
    void titleStackIsCenteredOnTallWindowsAndKeptUnderTheTitleOnShortOnes() {
        // The client reads its saves folder and servers.json from under this directory.
        class_310 client = class_310.hostCreate(dir);
        // tall: 24px steps (QUIT 8px further), centred and nudged 10px down
        assertEquals("176 200 224 248 272 304", buttonTops(client, 854, 480));
        // 262 high is still full size, but the stack stops under the 46px title block
        assertEquals("90 114 138 162 186 218", buttonTops(client, 600, 262));
        // shorter: the compact stack (18px steps) under the 36px block, even past the footer
        assertEquals("81 99 117 135 153 179", buttonTops(client, 600, 261));
        // 240 and 180 high give the same tops, so the compact stack stays pinned under the title
        // block instead of following the window height.
        assertEquals("80 98 116 134 152 178", buttonTops(client, 427, 240));
        assertEquals("80 98 116 134 152 178", buttonTops(client, 427, 180));

        // the icon row ends 10px from the right edge, the chip ("PLAYER" + head) 8px before it
        NexusMenuScreen title = open(client, new NexusMenuScreen(), 854, 480);
        // The chip is the only widget with an empty label; it ends at 602+70 = 672, 8px before the
        // first icon at 680.
        assertEquals("[602,10,70,24]", box(title, ""));
        assertEquals("[680,10,24,24]", box(title, "Nexus Mods"));
        // The last icon ends at 820+24 = 844, leaving 10px to the 854 edge.
        assertEquals("[820,10,24,24]", box(title, "Resource Packs"));
        // with no mod containers known to the loader the version line falls back
        assertTrue(render(title).contains("text \"Nexus Client dev · Minecraft ?\" @337,466 #FF8F94A8"));
    }

    @Test
    void worldListShowsEmptyCappedCutAndUnplayableWorlds() throws Exception {
        class_310 client = class_310.hostCreate(dir);
        // No saves folder exists yet, and the list reads as empty rather than failing.
        NexusSingleplayerScreen empty = load(client, 427, 240);
        assertTrue(render(empty).contains("\"No worlds yet. Create one!\""));

        // 60 characters is past the row's limit; the frame shows 56 of them and an ellipsis.
        String longName = "A".repeat(60);
        world("long", "{\"LevelName\": \"" + longName + "\", \"LastPlayed\": 5000}");
        world("future", "{\"LevelName\": \"Future\", \"LastPlayed\": 4000, \"VersionName\": \"1.99\", \"DataVersion\": 9999}");
        // LastPlayed 1..3 puts these after long (5000) and Future (4000), so they are the three
        // counted, not drawn.
        for (int i = 1; i <= 3; i++) world("w" + i, "{\"LastPlayed\": " + i + "}");

        // 240 high holds two 34px rows; the rest are only counted
        NexusSingleplayerScreen list = load(client, 427, 240);
        String frame = render(list);
        assertEquals(2, rows(list));
        assertTrue(frame.contains("text \"" + "A".repeat(56) + "…\" @41,51"), frame);
        assertTrue(frame.contains("\"+3 more. Open Vanilla View\""), frame);
        assertTrue(frame.contains("This world was saved in a newer version, 1.99"), frame);
        assertEquals(5, rows(load(client, 854, 480)), "480 high has room for all five");

        // a world saved by a newer game is refused on the screen, not handed to the loader
        click(list, 213, 95);
        // The click at y 95 selected the second row, Future (rows are 34px apart: 61, 95).
        click(list, "PLAY SELECTED WORLD");
        // Still null after PLAY, as it was before, because the refused world was never started.
        assertNull(client.field_1687);
        assertTrue(render(list).contains("\"That world can't be opened by this Minecraft version.\""));
    }

    @Test
    void serverFormTrimsFallsBackToTheAddressAndDropsAStaleSelection() throws Exception {
        class_310 client = class_310.hostCreate(dir);
        // A null parent is enough here; nothing in this test closes the screen.
        NexusMultiplayerScreen screen = open(client, new NexusMultiplayerScreen(null), 427, 240);

        // an empty address keeps the form open with an error
        click(screen, "ADD SERVER");
        // SAVE with both fields empty.
        click(screen, "SAVE");
        assertTrue(render(screen).contains("\"Enter a server address.\""));
        // a blank name falls back to the trimmed address
        field(screen, "Server name").method_1852("  ");
        field(screen, "Server address").method_1852("  mc.example  ");
        click(screen, "SAVE");
        // The name fell back to the address after the address was trimmed; servers() strips
        // whitespace so the JSON layout doesn't matter.
        assertEquals("{\"servers\":[{\"name\":\"mc.example\",\"ip\":\"mc.example\"}]}", servers());

        // EDIT changes the entry in place; CANCEL leaves it alone
        click(screen, 213, 61);
        // y 61 is the first row; selecting it is what enables EDIT.
        click(screen, "EDIT");
        assertEquals("mc.example", field(screen, "Server name").method_1882());
        field(screen, "Server name").method_1852("Main");
        field(screen, "Server address").method_1852("main.example:25570");
        click(screen, "SAVE CHANGES");
        click(screen, 213, 61);
        click(screen, "EDIT");
        field(screen, "Server name").method_1852("Ignored");
        // CANCEL discards "Ignored"; the file still holds only the SAVE CHANGES values.
        click(screen, "CANCEL");
        assertEquals("{\"servers\":[{\"name\":\"Main\",\"ip\":\"main.example:25570\"}]}", servers());

        // more entries than rows are counted; a selection past a list that shrank is dropped
        Files.writeString(dir.resolve("servers.json"), "{\"servers\": [{\"ip\": \"a\"}, {\"ip\": \"b\"}, {\"ip\": \"c\"}, {\"ip\": \"d\"}]}");
        // REFRESH rereads servers.json, so a file written outside the screen is picked up.
        click(screen, "REFRESH");
        // Four entries, two 34px rows at 240 high: 4 - 2 = 2 counted.
        assertTrue(render(screen).contains("\"+2 more. Open the LAN/vanilla view\""));
        click(screen, 213, 95);
        // Row two, "b", is now selected, so JOIN is active.
        assertTrue(widget(screen, "JOIN SERVER").field_22763);
        Files.writeString(dir.resolve("servers.json"), "{\"servers\": [{\"ip\": \"a\"}]}");
        click(screen, "REFRESH");
        // After the file shrank to one entry, index 1 is past the end; both buttons go inactive
        // instead of acting on an entry that is gone.
        assertFalse(widget(screen, "JOIN SERVER").field_22763 || widget(screen, "DELETE").field_22763);
    }

    // ---- helpers ----

    private void world(String folder, String level) throws Exception {
        // Each world is a folder under saves holding a level.json.
        Path d = Files.createDirectories(dir.resolve("saves").resolve(folder));
        Files.writeString(d.resolve("level.json"), level);
    }

    private String servers() throws Exception {
        // Removes all whitespace, including inside strings, so expected names must contain no
        // spaces.
        return Files.readString(dir.resolve("servers.json")).replaceAll("\\s", "");
    }

    private static <S extends class_437> S open(class_310 client, S screen, int w, int h) {
        client.method_1507(screen);
        // The screen is initialised after it is set, so its layout is built for w by h.
        screen.method_25410(client, w, h);
        return screen;
    }

    /** Opens the world list and waits for the background load and the rebuild it hands back. */
    private static NexusSingleplayerScreen load(class_310 client, int w, int h) throws InterruptedException {
        NexusSingleplayerScreen screen = open(client, new NexusSingleplayerScreen(null), w, h);
        // Up to 250 polls of about 20ms, roughly 5 seconds, before the test fails.
        for (int i = 0; i < 250; i++) {
            client.hostRunTasks();
            if (!render(screen).contains("Loading your worlds")) {
                // One more pause and task run after the loading text disappears, so widgets from a
                // queued rebuild exist before rows are counted.
                Thread.sleep(50);
                client.hostRunTasks();
                return screen;
            }
            Thread.sleep(20);
        }
        // fail always throws; the return only satisfies the method's return type.
        return fail("world list never loaded");
    }

    private static long rows(class_437 screen) {
        // Rows are found by simple class name, so renaming RowHitbox makes this count zero.
        return screen.hostWidgets().stream().filter(w -> w.getClass().getSimpleName().equals("RowHitbox")).count();
    }

    private static String buttonTops(class_310 client, int w, int h) {
        NexusMenuScreen s = open(client, new NexusMenuScreen(), w, h);
        StringBuilder sb = new StringBuilder();
        for (String label : List.of("SINGLEPLAYER", "MULTIPLAYER", "PARTNERS", "COSMETICS", "STORE", "QUIT GAME")) {
            // Tops are joined by single spaces in this fixed label order, matching the expected
            // strings.
            sb.append(sb.length() == 0 ? "" : " ").append(widget(s, label).method_46427());
        }
        return sb.toString();
    }

    private static String render(class_437 screen) {
        class_332 ctx = new class_332(class_310.method_1551(), screen.field_22789, screen.field_22790);
        // The mouse is at 0,0 and the partial tick 0, so the frame is the same on every call.
        screen.method_25394(ctx, 0, 0, 0f);
        return String.join("\n", ctx.hostTextLines());
    }

    private static class_339 widget(class_437 screen, String label) {
        // The error lists the screen's widgets, so a renamed label is easy to spot.
        return screen.hostWidgets().stream().filter(w -> w.hostLabel().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + label + " in\n" + screen.hostDescribe()));
    }

    private static String box(class_437 screen, String label) {
        String d = widget(screen, label).hostDescribe();
        // Takes the first bracketed group of the description: x, y, width, height.
        return d.substring(d.indexOf('['), d.indexOf(']') + 1);
    }

    private static class_342 field(class_437 screen, String label) {
        // Throws ClassCastException if the label belongs to a widget that is not a class_342.
        return (class_342) widget(screen, label);
    }

    private static void click(class_437 screen, String label) {
        int[] c = widget(screen, label).hostCenter();
        click(screen, c[0], c[1]);
    }

    private static void click(class_437 screen, int x, int y) {
        // Press and release at the same point, as a real click sends both.
        screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
    }
}
