package net.minecraft;

/**
 * Stand-in for Minecraft's DebugRenderer (class_863): here only its chunk-border switch (F3+G in
 * the game), which the host reads to tell whether borders would be drawn.
 */
public class class_863 {
    private boolean showChunkBorder;

    /** toggleShowChunkBorder: flips the chunk borders and returns whether they are now shown. */
    public boolean method_3713() {
        showChunkBorder = !showChunkBorder;
        return showChunkBorder;
    }

    /** Host: whether chunk borders are shown. */
    public boolean hostShowChunkBorder() { return showChunkBorder; }
}
