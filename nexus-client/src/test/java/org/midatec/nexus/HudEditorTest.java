package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import standin.launch.GameHandle;

/** The HUD editor, opened from the mods menu, with the default modules (FPS among them). */
class HudEditorTest {

    @Test
    void sliderResetDragAndScrollMoveTheFpsModuleAndTheLayoutIsSaved() throws Exception {
        Path dir = TestGame.newGameDir();
        GameHandle game = TestGame.boot(dir);
        game.runAll("join standin/example-world.json", "tick");
        // The FPS module's default spot, before any editing.
        assertTrue(game.run("frame").contains(" FPS\" @4.6,15.4 "));
        // RIGHT_SHIFT opens the mods menu, where HUD EDITOR is.
        game.runAll("press RIGHT_SHIFT", "tick", "release RIGHT_SHIFT");
        assertTrue(game.run("click \"HUD EDITOR\"").contains("screen -> org.midatec.nexus.ui.HudEditScreen"));
        // the dim backdrop is drawn under the modules, not over them
        String all = game.run("frame all");
        // Frame order is draw order, so the backdrop's index has to come before the FPS text's.
        int backdrop = all.indexOf("fill [0,0,427,240] #66060810");
        assertTrue(backdrop >= 0 && backdrop < all.indexOf(" FPS\" @4.6,15.4"), all);

        // the ALL MODULES slider (track x 148..278) scales every module; RESET LAYOUT undoes it
        assertTrue(game.runAll("drag 213 196 180 196", "frame").contains("\"99%\""));
        assertTrue(game.runAll("click \"RESET LAYOUT\"", "frame").contains("\"100%\""));

        // drag FPS from its corner to the middle, then one wheel step up over it
        game.run("drag 10 17 200 100 4");
        String edit = game.runAll("scroll 205 105 1", "frame");
        // One wheel step adds 0.10 to the module's size, taking it from 1.00 to 1.10.
        assertTrue(edit.contains("\"FPS  1.10x\""), edit);
        game.run("drag 60 52 1000 1000");            // coordinates dragged past the corner stop at it
        assertTrue(game.run("click \"DONE\"").contains("screen -> none"));
        String frame = game.run("frame");
        // x moves with the width of the figure ("1 FPS", "12 FPS"); y and the size do not
        Matcher m = Pattern.compile(" FPS\" @([\\d.]+),98\\.0 #FFFFFFFF x1\\.1").matcher(frame);
        // An 8 px tolerance covers the figure's changing width.
        assertTrue(m.find() && Math.abs(Double.parseDouble(m.group(1)) - 190) < 8, frame);
        game.run("quit");

        // what the next start reads: the module's anchor in the free space and its size
        JsonObject cfg = JsonParser.parseString(Files.readString(dir.resolve("config/nexus-client.json"))).getAsJsonObject();
        JsonArray fps = cfg.getAsJsonObject("hudLayout").getAsJsonArray("fps");
        // Fractions of the free space, not pixels, so they hold on any screen size.
        assertEquals(0.49, fps.get(0).getAsDouble(), 0.01);
        assertEquals(0.42, fps.get(1).getAsDouble(), 0.01);
        assertEquals(1.1, fps.get(2).getAsDouble(), 1e-4);
        // Dragged past the corner, coordinates saves as [1,1,1], its largest anchors.
        assertEquals("[1.0,1.0,1.0]", cfg.getAsJsonObject("hudLayout").get("coordinates").toString());
        // RESET LAYOUT put the global scale back to 100.
        assertEquals(100, cfg.get("hudScale").getAsInt());
    }
}
