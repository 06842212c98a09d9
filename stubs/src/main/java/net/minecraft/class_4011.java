package net.minecraft;

/**
 * Stand-in for Minecraft's ResourceReload (class_4011): how far a resource reload has got and
 * whether it is done. {@link Host} is the reload the stand-in client starts; the host (console)
 * moves it along, since there are no real resources to load.
 */
public interface class_4011 {
    /** getProgress (0..1). */
    float method_18229();

    /** isComplete. */
    boolean method_18787();

    /**
     * A reload driven by the host. Unless {@link #hostHoldReloads} was turned on, a reload is done
     * as soon as it starts (there is nothing to load); with it on, it waits for
     * {@link #hostSetProgress} and {@link #hostComplete}.
     */
    final class Host implements class_4011 {
        private static volatile boolean hold;
        private static volatile Host latest;
        private volatile float progress;
        private volatile boolean complete;
        private volatile long completedAt = -1L;

        public Host() {
            latest = this;
            if (!hold) hostComplete();
        }

        @Override public float method_18229() { return progress; }
        @Override public boolean method_18787() { return complete; }

        /** Host: sets the progress (0..1) without completing. */
        public void hostSetProgress(float p) { progress = Math.max(0f, Math.min(1f, p)); }

        /** Host: finishes the reload. */
        public void hostComplete() {
            progress = 1f;
            completedAt = class_156.method_658();
            complete = true;
        }

        /** Host: the game-clock time it completed at, -1 while running. */
        public long hostCompletedAt() { return completedAt; }

        /** Host: whether reloads started from now on wait for the host. */
        public static void hostHoldReloads(boolean on) { hold = on; }

        /** Host: the most recently started reload, or null. */
        public static Host hostLatest() { return latest; }
    }
}
