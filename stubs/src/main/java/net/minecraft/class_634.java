package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's side of a play
 * connection. The host makes one on connect (or on joining a world), with the server's address and
 * info, the player list, and the set of custom-payload channels the server accepts. What the
 * client sends (payloads, commands, chat) is recorded for the host to print.
 */
public class class_634 {
    /**
     * Runs first for every chat command (without the slash); true means a client-side command
     * took it and nothing is sent (Fabric's client commands hook in here).
     */
    public static Predicate<String> hostCommandInterceptor = c -> false;

    private final class_310 client;
    private final class_642 serverInfo;
    private final class_639 address;
    private class_638 world;
    private final Map<UUID, class_640> playerList = new LinkedHashMap<>();
    private final Set<class_2960> channels = new LinkedHashSet<>();
    private final List<class_8710> sentPayloads = new ArrayList<>();
    private final List<String> sentCommands = new ArrayList<>();
    private final List<String> sentChat = new ArrayList<>();
    private final List<Consumer<Object>> sendListeners = new ArrayList<>();
    private boolean open = true;
    private String closeReason;

    /**
     * @param serverInfo the server entry (null for a singleplayer world)
     * @param address the address connected to (null for a singleplayer world)
     */
    public class_634(class_310 client, class_642 serverInfo, class_639 address) {
        this.client = client;
        this.serverInfo = serverInfo;
        this.address = address;
    }

    // ---- the game's side ----

    /** getPlayerList: every listed account. */
    public Collection<class_640> method_2880() {
        return Collections.unmodifiableCollection(playerList.values());
    }

    /** getPlayerListEntry(uuid). */
    public class_640 method_2871(UUID uuid) {
        return playerList.get(uuid);
    }

    /** getServerInfo (null in singleplayer). */
    public class_642 method_45734() {
        return serverInfo;
    }

    /** onWorldTimeUpdate: sets the world's clock from the server's. */
    public void method_11079(class_2761 packet) {
        if (world == null) return;
        world.method_38534(packet.method_11871());
        long tod = packet.method_11873();
        world.method_8435(packet.hostDoDaylightCycle() ? tod : -tod);
    }

    /** sendChatCommand(command): a command without its leading slash. */
    public void method_45730(String command) {
        if (hostCommandInterceptor.test(command)) return;
        if (!open) return;
        sentCommands.add(command);
        fire("command /" + command);
    }

    /** sendChatMessage. */
    public void method_45729(String message) {
        if (!open) return;
        sentChat.add(message);
        fire("chat " + message);
    }

    // ---- host side ----

    /** Sends a custom payload (Fabric's ClientPlayNetworking.send ends here); recorded, not encoded. */
    public void hostSendPayload(class_8710 payload) {
        if (!open) throw new IllegalStateException("Connection closed");
        sentPayloads.add(payload);
        fire(payload);
    }

    /** Calls the listener with each payload (class_8710) and each "command /x" / "chat x" line sent. */
    public void hostOnSend(Consumer<Object> listener) {
        sendListeners.add(listener);
    }

    private void fire(Object what) {
        for (Consumer<Object> l : new ArrayList<>(sendListeners)) l.accept(what);
    }

    /** Marks a channel as accepted by the server (it registered it). */
    public void hostAcceptChannel(class_2960 channel) { channels.add(channel); }

    /** Whether the server accepts this channel (Fabric's canSend asks this). */
    public boolean hostAcceptsChannel(class_2960 channel) { return open && channels.contains(channel); }

    public Set<class_2960> hostChannels() { return Collections.unmodifiableSet(channels); }

    /** Adds (or replaces) a player-list entry. */
    public class_640 hostAddPlayer(UUID uuid, String name, int latencyMs) {
        class_640 e = new class_640(uuid, name, latencyMs);
        playerList.put(uuid, e);
        return e;
    }

    /** Sets the world this connection plays in. */
    public void hostSetWorld(class_638 world) { this.world = world; }

    /** The address connected to (null in singleplayer). */
    public class_639 hostAddress() { return address; }

    /** Closes the connection; nothing more is sent. */
    public void hostClose(String reason) {
        if (!open) return;
        open = false;
        closeReason = reason;
    }
}
