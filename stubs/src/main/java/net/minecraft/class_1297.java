package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Minecraft's Entity (class_1297): position, look, velocity, uuid, name and the
 * sprinting/sneaking flags. The host places entities from the world file.
 */
public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private class_1937 world;
    private String typeName;
    private class_2561 customName;
    private double x, y, z, prevX, prevY, prevZ;
    private float yaw, pitch;
    private class_243 velocity = class_243.field_1353;
    private float eyeHeight;
    private boolean sprinting, sneaking, removed;
    /** age: ticks this entity has existed. */
    public int field_6012;

    /**
     * @param typeName what the entity is called when it has no custom name: "Zombie", or a type id
     *                 ("minecraft:cave_spider"), which is turned into its English name ("Cave Spider")
     * @param eyeHeight the eye height above the feet, in blocks
     */
    public class_1297(class_1937 world, String typeName, float eyeHeight) {
        this.world = world;
        this.typeName = typeName.indexOf(':') >= 0 || typeName.indexOf('_') >= 0 || Character.isLowerCase(typeName.charAt(0)) ? class_1802.nameFromId(typeName) : typeName;
        this.eyeHeight = eyeHeight;
    }

    // ---- identity ----

    /** getId. */
    public int method_5628() { return id; }

    /** getUuid. */
    public UUID method_5667() { return uuid; }

    /** getName: the custom name if set, else the type's name. */
    public class_2561 method_5477() {
        return customName != null ? customName : class_2561.method_43470(typeName);
    }

    /** getCustomName (may be null). */
    public class_2561 method_5797() { return customName; }

    /** getWorld. */
    public class_1937 method_37908() { return world; }

    // ---- position and look ----

    /** getX / getY / getZ. */
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }

    /** getBlockPos: the block the feet are in. */
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }

    /** setPosition(x, y, z). */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getYaw / getPitch (degrees; yaw 0 = south, pitch -90 = straight up). */
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }

    /** setYaw / setPitch. */
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = Math.max(-90f, Math.min(90f, pitch)); }

    /** getHorizontalFacing: the compass direction the yaw points to. */
    public class_2350 method_5735() { return class_2350.method_10150(yaw); }

    /** getStandingEyeHeight. */
    public float method_5751() { return eyeHeight; }

    /** getCameraPosVec(tickDelta): the eyes, eased between last tick's position and this one. */
    public class_243 method_5836(float tickDelta) {
        double ex = prevX + (x - prevX) * tickDelta;
        double ey = prevY + (y - prevY) * tickDelta + eyeHeight;
        double ez = prevZ + (z - prevZ) * tickDelta;
        return new class_243(ex, ey, ez);
    }

    /** getVelocity (blocks per tick). */
    public class_243 method_18798() { return velocity; }

    /** setVelocity. */
    public void method_18799(class_243 v) { this.velocity = v; }

    /** squaredDistanceTo(entity). */
    public double method_5858(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- flags ----

    /** isSprinting / setSprinting. */
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }

    /** isSneaking / setSneaking. */
    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }

    /** isRemoved. */
    public boolean method_31481() { return removed; }

    /** tick: remembers last tick's position, then moves by the velocity. */
    public void method_5773() {
        prevX = x;
        prevY = y;
        prevZ = z;
        field_6012++;
        // Moves straight by the velocity, through blocks, whereas the game's entity movement stops
        // at collisions.
        x += velocity.field_1352;
        y += velocity.field_1351;
        z += velocity.field_1350;
    }

    // ---- host helpers ----

    /** Places the entity (also as last tick's position, so nothing eases in). */
    public void hostSetPos(double x, double y, double z) {
        method_5814(x, y, z);
        prevX = x;
        prevY = y;
        prevZ = z;
    }

    public void hostSetLook(float yaw, float pitch) {
        method_36456(yaw);
        method_36457(pitch);
    }

    public void hostSetUuid(UUID uuid) { this.uuid = uuid; }

    /** Sets the custom name, as plain text (§ codes allowed); null clears it. */
    public void hostSetName(String name) { this.customName = name == null ? null : class_2561.method_43470(name); }

    public void hostSetWorld(class_1937 world) { this.world = world; }

    void hostSetRemoved() { this.removed = true; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id
                + String.format(", x=%.2f, y=%.2f, z=%.2f]", x, y, z);
    }
}
