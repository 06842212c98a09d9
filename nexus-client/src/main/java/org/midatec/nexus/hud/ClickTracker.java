package org.midatec.nexus.hud;

import java.util.ArrayDeque;

/**
 * Mouse-button collector for the CPS widget: the time of every left and right press in the last
 * second, and whether each button is held right now.
 */
public final class ClickTracker {
    private ClickTracker() {}

    /** A press older than this no longer counts, so left() and right() are clicks per second. */
    private static final long WINDOW_MS = 1000;

    // ---- press times, fed by MouseMixin on each press ----
    private static final ArrayDeque<Long> leftPresses  = new ArrayDeque<>();
    private static final ArrayDeque<Long> rightPresses = new ArrayDeque<>();

    // ---- held state, set on press and cleared on release by MouseMixin ----
    public static volatile boolean leftHeld = false;
    public static volatile boolean rightHeld = false;

    /**
     * Adders and readers all lock on the class, so a count never sees a deque halfway through a
     * change.
     */
    public static synchronized void onLeft()  { leftPresses.addLast(System.currentTimeMillis()); }
    public static synchronized void onRight() { rightPresses.addLast(System.currentTimeMillis()); }

    /** Left presses in the last second. */
    public static synchronized int left()  { return count(leftPresses); }

    /** Right presses in the last second. */
    public static synchronized int right() { return count(rightPresses); }

    /**
     * Old presses are dropped only here, so presses pile up while nothing reads the count. The
     * cutoff is inclusive, so a press exactly 1000 ms old no longer counts.
     */
    private static int count(ArrayDeque<Long> presses) {
        // Presses arrive in time order, so the old ones are all at the head and are dropped there.
        long cutoff = System.currentTimeMillis() - WINDOW_MS;
        while (!presses.isEmpty() && presses.peekFirst() <= cutoff) presses.pollFirst();
        // This is the number of presses newer than one second, for example 8 for "8 CPS".
        return presses.size();
    }
}
