/*
 * Each set-up pass rescans the screenshots folder into a fresh list of at most 14 names, newest
 * first, and adds the open-folder and back buttons. Each frame then draws the title and either
 * that list or an empty-state line. Closing the screen or pressing back returns to the screen
 * passed in.
 */
package org.midatec.nexus.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Screenshots — lists the file names of the most recent PNGs in the game's
 * {@code screenshots/} folder, with a button that opens the folder in the OS
 * file manager. Read-only.
 */
public class ScreenshotsScreen extends class_437 {

    private final class_437 parent;
    private List<String> shots = new ArrayList<>();
    private File dir;

    public ScreenshotsScreen(class_437 parent) {
        super(class_2561.method_43470("Screenshots"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        dir = new File(this.field_22787.field_1697, "screenshots");
        // Replacing the list rather than appending to it keeps repeated set-up passes from
        // duplicating names.
        shots = new ArrayList<>();
        File[] files = dir.listFiles((d, n) -> n.toLowerCase(Locale.ROOT).endsWith(".png"));
        // listFiles returns null when the folder is missing or unreadable, so the list then stays
        // empty and the empty message shows.
        if (files != null) {
            List<File> list = new ArrayList<>(List.of(files));
            list.sort(Comparator.comparingLong(File::lastModified).reversed());
            for (File f : list) {
                shots.add(f.getName());        // file names only, newest first
                // The check runs after adding, so the cap is exactly 14 names; with 20 PNGs only
                // the 14 newest appear.
                if (shots.size() >= 14) break;
            }
        }

        this.method_37063(new NexusButton(this.field_22789 / 2 - 155, this.field_22790 - 36, 150, 22,
            class_2561.method_43470("OPEN FOLDER"), b -> {
                // The folder may not exist yet, so it is created before the OS is asked to open
                // it.
                dir.mkdirs();
                class_156.method_668().method_672(dir);
            }, 0xFF4ADE80));
        this.method_37063(new NexusButton(this.field_22789 / 2 + 5, this.field_22790 - 36, 150, 22,
            class_2561.method_43470("BACK"), b -> this.field_22787.method_1507(parent)));
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float partialTick) {
        NexusBackdrop.render(ctx, this.field_22789, this.field_22790);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float partialTick) {
        super.method_25394(ctx, mouseX, mouseY, partialTick);
        ctx.method_25300(this.field_22793, "SCREENSHOTS", this.field_22789 / 2, 18, 0xFFF5B942);

        if (shots.isEmpty()) {
            ctx.method_25300(this.field_22793, "No Screenshots :(", this.field_22789 / 2, this.field_22790 / 2 - 4, 0xFF9AA0B8);
        } else {
            // Rows start 40 px down and step 12 px each, so the 14th name sits at y = 196.
            int y = 40;
            for (String s : shots) {
                ctx.method_25300(this.field_22793, s, this.field_22789 / 2, y, 0xFFE7E5DC);
                y += 12;
            }
        }
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
}
