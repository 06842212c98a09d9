package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft's PlayerListEntry (class_640): one account in the connection's player
 * list (the tab list), with its latency and skin textures.
 */
public class class_640 {
    private final UUID uuid;
    private final String name;
    private int latency;
    private class_8685 skin;

    public class_640(UUID uuid, String name, int latency) {
        this.uuid = uuid;
        this.name = name;
        this.latency = latency;
        this.skin = hostDefaultSkin(uuid);
    }

    /** getLatency: round-trip time in ms the server reported. */
    public int method_2959() { return latency; }

    /** getSkinTextures. */
    public class_8685 method_52810() { return skin; }

    /** Gives the player a vanilla cape (null = none), keeping the rest of the skin. */
    public void hostSetCape(class_2960 cape) {
        skin = new class_8685(skin.comp_1626(), skin.comp_1911(), cape, skin.comp_1628(), skin.comp_1629(), skin.comp_1630());
    }

    /**
     * The default skin for a uuid, as the game picks it: the classic wide-armed one for even
     * uuid hashes, slim for odd; no cape, no elytra texture.
     */
    public static class_8685 hostDefaultSkin(UUID uuid) {
        // The game picks among more default skins; this stub uses only Steve or Alex.
        boolean slim = (uuid.hashCode() & 1) == 1;
        class_2960 tex = class_2960.method_60655("minecraft",
                slim ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
        return new class_8685(tex, null, null, null,
                slim ? class_8685.class_7920.field_41122 : class_8685.class_7920.field_41123, true);
    }

    @Override
    public String toString() {
        return "PlayerListEntry[" + name + ", " + latency + "ms]";
    }
}
