package net.minecraft;

/**
 * Stand-in for Minecraft's SoundManager (class_1144): no sound is played; it records whether the
 * game's sounds are paused, which the host can read.
 */
public class class_1144 {
    private boolean paused;

    /** pauseAll. */
    public void method_4879() { paused = true; }

    /** resumeAll. */
    public void method_4880() { paused = false; }
}
