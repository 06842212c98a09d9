package net.minecraft;

/**
 * Stand-in for Minecraft's World (class_1937): weather (rain and thunder strength, eased from the
 * previous tick to this one), time, the dimension and the biome. The client world
 * ({@link class_638}) is the one the game runs; the state comes from the world file the console
 * loads.
 */
public abstract class class_1937 {
    /** Rain and thunder strength 0..1, now and one tick ago (rendering eases between them). */
    protected float rainGradientPrev, rainGradient, thunderGradientPrev, thunderGradient;

    private class_5321<class_1937> dimension;
    private class_6880<class_1959> biome = class_1959.hostEntry("minecraft:plains");

    protected class_1937(class_5321<class_1937> dimension) {
        this.dimension = dimension;
    }

    /** The key of a dimension by id, e.g. "minecraft:the_nether" (host helper). */
    public static class_5321<class_1937> hostDimension(String id) {
        return class_5321.hostOf("dimension", id);
    }

    // ---- weather ----

    /** getRainGradient(delta): the rain strength eased between the last tick and this one. */
    public float method_8430(float delta) {
        return rainGradientPrev + (rainGradient - rainGradientPrev) * delta;
    }

    /** setRainGradient: both the current and previous strength, clamped to 0..1. */
    public void method_8519(float rain) {
        float r = Math.max(0f, Math.min(1f, rain));
        rainGradientPrev = r;
        rainGradient = r;
    }

    /** getThunderGradient(delta): the thunder strength eased between ticks, scaled by rain. */
    public float method_8478(float delta) {
        return (thunderGradientPrev + (thunderGradient - thunderGradientPrev) * delta) * method_8430(delta);
    }

    /** setThunderGradient. */
    public void method_8496(float thunder) {
        float t = Math.max(0f, Math.min(1f, thunder));
        thunderGradientPrev = t;
        thunderGradient = t;
    }

    /** isRaining: rain strength over 0.2 (read through getRainGradient, as the game does). */
    public boolean method_8419() {
        return method_8430(1f) > 0.2f;
    }

    /** isThundering: thunder strength over 0.9 (read through getThunderGradient). */
    public boolean method_8546() {
        // The game also needs a dimension with sky light and no ceiling before it reports thunder;
        // this stub skips that check.
        return method_8478(1f) > 0.9f;
    }

    // ---- time ----

    /** getTime: total ticks the world has run. */
    public abstract long method_8510();

    /** getTimeOfDay: the day clock in ticks (0 = sunrise, 6000 = noon, 24000 = one day). */
    public abstract long method_8532();

    // ---- where ----

    /** getRegistryKey: the dimension this world is. */
    public class_5321<class_1937> method_27983() {
        return dimension;
    }

    /** getBiome(pos): this stand-in keeps one biome for the whole loaded area. */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    /** Sets the biome around the player (host helper; id like "minecraft:cherry_grove"). */
    public void hostSetBiome(String id) {
        this.biome = class_1959.hostEntry(id);
    }

    /** Sets rain and thunder strength, 0..1 (host helper). */
    public void hostSetWeather(float rain, float thunder) {
        method_8519(rain);
        method_8496(thunder);
    }
}
