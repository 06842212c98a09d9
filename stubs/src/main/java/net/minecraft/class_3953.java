package net.minecraft;

/**
 * Stand-in for Minecraft's WorldGenerationProgressTracker (class_3953): how far the spawn area
 * of a new world has been generated. The host (world loading) reports chunks as they finish.
 */
public class class_3953 {
    private final int total;
    private int done;

    /** WorldGenerationProgressTracker(radius): (2r+1)^2 spawn chunks to generate. */
    public class_3953(int radius) {
        int side = radius * 2 + 1;
        this.total = side * side;
    }

    /** getProgressPercentage: 0-100. */
    public int method_17679() {
        return total <= 0 ? 100 : Math.min(100, done * 100 / total);
    }

    /** Sets how many spawn chunks are done. */
    public void hostSetDone(int chunks) {
        this.done = Math.max(0, Math.min(total, chunks));
    }

    /** Sets the progress as a percentage (0-100). */
    public void hostSetPercent(int percent) {
        hostSetDone(Math.round(Math.max(0, Math.min(100, percent)) * total / 100f));
    }
}
