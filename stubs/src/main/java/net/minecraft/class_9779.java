package net.minecraft;

/**
 * Stand-in for Minecraft's RenderTickCounter (class_9779): how far the frame is between two ticks
 * and how long the last frame took, in ticks.
 */
public interface class_9779 {
    /** getLastFrameDuration (ticks). */
    float method_60636();

    /** getTickDelta(ignoreFreeze): 0..1 between the last tick and the next. */
    float method_60637(boolean ignoreFreeze);

    /** Stand-in for RenderTickCounter.Dynamic: measured from the host clock, 50 ms a tick. */
    final class class_9781 implements class_9779 {
        private long lastTimeMs = -1;
        private float lastFrameDuration;
        private float tickDelta;

        /** beginRenderTick: advances to a frame at this time; returns how many ticks to run. */
        public int method_60646(long timeMs, boolean tick) {
            if (lastTimeMs < 0) lastTimeMs = timeMs;
            lastFrameDuration = (timeMs - lastTimeMs) / 50f;
            lastTimeMs = timeMs;
            tickDelta += lastFrameDuration;
            int ticks = (int) tickDelta;
            tickDelta -= ticks;
            return tick ? ticks : 0;
        }

        @Override public float method_60636() { return lastFrameDuration; }
        /**
         * ignoreFreeze is ignored here; Minecraft's counter can answer differently while ticking
         * is frozen.
         */
        @Override public float method_60637(boolean ignoreFreeze) { return tickDelta; }
    }
}
