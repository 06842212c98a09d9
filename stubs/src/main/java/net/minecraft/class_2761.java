package net.minecraft;

/**
 * Stand-in for Minecraft's WorldTimeUpdateS2CPacket (class_2761): the server's clock, sent about
 * once a second (every 20 ticks).
 */
public class class_2761 {
    /** time: total ticks. */
    private final long field_12621;
    /** timeOfDay: the day clock. */
    private final long field_12620;
    private final boolean doDaylightCycle;

    public class_2761(long time, long timeOfDay, boolean doDaylightCycle) {
        this.field_12621 = time;
        this.field_12620 = timeOfDay;
        this.doDaylightCycle = doDaylightCycle;
    }

    /** getTime. */
    public long method_11871() { return field_12621; }

    /** getTimeOfDay. */
    public long method_11873() { return field_12620; }

    /** Whether the server's day clock runs. */
    public boolean hostDoDaylightCycle() { return doDaylightCycle; }

    @Override
    public String toString() {
        return "WorldTimeUpdate[time=" + field_12621 + ", timeOfDay=" + field_12620 + ", daylight=" + doDaylightCycle + "]";
    }
}
