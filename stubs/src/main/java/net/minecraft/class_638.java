package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for Minecraft's ClientWorld (class_638): the world the client shows. It holds the
 * entities (players, items, mobs), the scoreboard and its {@link class_5271 Properties}, through
 * which every read of the time goes. Built by the host from a world file, or on connect.
 */
public class class_638 extends class_1937 {
    /** clientWorldProperties: time and day clock. */
    private final class_5271 field_24430;
    private final class_634 networkHandler;
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final class_269 scoreboard = new class_269();

    public class_638(class_634 networkHandler, class_5271 properties, class_5321<class_1937> dimension) {
        super(dimension);
        this.networkHandler = networkHandler;
        this.field_24430 = properties;
    }

    /** A client world in the given dimension ("minecraft:overworld") with a fresh clock (host helper). */
    public static class_638 hostCreate(class_634 networkHandler, String dimension) {
        return new class_638(networkHandler, new class_5271(false, false), hostDimension(dimension));
    }

    @Override
    public long method_8510() {
        return field_24430.method_188();
    }

    @Override
    public long method_8532() {
        // the day clock is read through the properties, where the game reads it
        return field_24430.method_217();
    }

    /** setTime: total ticks. */
    public void method_38534(long time) {
        field_24430.method_29034(time);
    }

    /** setTimeOfDay: a negative value means the day clock stands still (the daylight rule is off). */
    public void method_8435(long timeOfDay) {
        if (timeOfDay < 0) {
            field_24430.hostSetTickDayTime(false);
            timeOfDay = -timeOfDay;
        } else {
            field_24430.hostSetTickDayTime(true);
        }
        field_24430.method_29035(timeOfDay);
    }

    /** tick: advances the clock one tick (the day clock too unless it stands still) and eases the weather. */
    public void method_8441(BooleanSupplier shouldKeepTicking) {
        field_24430.method_29034(field_24430.method_188() + 1);
        if (field_24430.hostTickDayTime()) field_24430.method_29035(field_24430.hostRawTimeOfDay() + 1);
        rainGradientPrev = rainGradient;
        thunderGradientPrev = thunderGradient;
    }

    /** tickEntities: ticks every entity once (item ages, effect timers, the player's sprint state). */
    public void method_18116() {
        for (class_1297 e : new ArrayList<>(entities.values())) {
            if (e.method_31481()) { entities.remove(e.method_5628()); continue; }
            e.method_5773();
        }
    }

    /** getEntities: every entity in the world. */
    public Iterable<class_1297> method_18112() {
        return Collections.unmodifiableCollection(new ArrayList<>(entities.values()));
    }

    /** getPlayers: the players in the world, the local one included. */
    public List<class_742> method_18456() {
        List<class_742> out = new ArrayList<>();
        for (class_1297 e : entities.values()) if (e instanceof class_742 p) out.add(p);
        return out;
    }

    /** addEntity: adds (or replaces, by id) an entity and makes this its world. */
    public void method_53875(class_1297 entity) {
        entity.hostSetWorld(this);
        entities.put(entity.method_5628(), entity);
    }

    /** removeEntity(id). */
    public void hostRemoveEntity(int id) {
        class_1297 e = entities.remove(id);
        if (e != null) e.hostSetRemoved();
    }

    /** getScoreboard. */
    public class_269 method_8428() {
        return scoreboard;
    }

    /** The connection this world belongs to (may be null). */
    public class_634 hostNetworkHandler() {
        return networkHandler;
    }

    /** disconnect: closes the connection this world came from. */
    public void method_8525() {
        if (networkHandler != null) networkHandler.hostClose("multiplayer.status.quitting");
    }

    /** Sets the total time and the day clock (host helper). */
    public void hostSetTime(long time, long timeOfDay) {
        field_24430.method_29034(time);
        field_24430.method_29035(timeOfDay);
    }

    /**
     * Stand-in for ClientWorld.Properties (class_638.class_5271): the client's copy of the world's
     * clock and flags. getTimeOfDay ({@code method_217}) is where the day clock is read.
     */
    public static class class_5271 {
        private final boolean hardcore, flatWorld;
        private long time, timeOfDay;
        private boolean tickDayTime = true;

        public class_5271(boolean hardcore, boolean flatWorld) {
            this.hardcore = hardcore;
            this.flatWorld = flatWorld;
        }

        /** getTime. */
        public long method_188() {
            return time;
        }

        /** getTimeOfDay. */
        public long method_217() {
            return timeOfDay;
        }

        /** The stored day clock, not through getTimeOfDay (the tick uses it to advance). */
        public long hostRawTimeOfDay() {
            return timeOfDay;
        }

        /** setTime. */
        public void method_29034(long time) {
            this.time = time;
        }

        /** setTimeOfDay. */
        public void method_29035(long timeOfDay) {
            this.timeOfDay = timeOfDay;
        }

        /** Whether the day clock advances each tick (the doDaylightCycle rule). */
        public boolean hostTickDayTime() {
            return tickDayTime;
        }

        public void hostSetTickDayTime(boolean tick) {
            this.tickDayTime = tick;
        }
    }
}
