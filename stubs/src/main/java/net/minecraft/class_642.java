package net.minecraft;

/**
 * Stand-in for Minecraft's ServerInfo (class_642): one entry of the server list: name, address,
 * type, and what the last ping learnt (MOTD, player count, latency).
 */
public class class_642 {
    /** name. */
    public String field_3752;
    /** address. */
    public String field_3761;
    /** label: the MOTD. */
    public class_2561 field_3757 = class_2561.method_43473();
    /** ping in ms (-1 = not pinged). */
    public long field_3758 = -1;
    private final class_8678 type;

    public class_642(String name, String address, class_8678 type) {
        this.field_3752 = name;
        this.field_3761 = address;
        this.type = type;
    }

    @Override
    public String toString() { return "ServerInfo[" + field_3752 + " @ " + field_3761 + "]"; }

    /** Stand-in for ServerInfo.ServerType (class_642.class_8678). */
    public enum class_8678 {
        /** LAN. */
        field_45609,
        /** REALM. */
        field_45610,
        /** OTHER: a server the player added. */
        field_45611;
    }
}
