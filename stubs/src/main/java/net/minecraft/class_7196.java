package net.minecraft;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Minecraft's IntegratedServerLoader (class_7196): starts a saved singleplayer world.
 * Opens (and locks) the world's folder in saves/, starts the integrated server on it, and enters
 * the world with the session's player at the origin. There is no terrain, so there is no loading
 * wait. A world that is missing, locked or too new is not started; onCancel runs instead.
 */
public class class_7196 {
    private final class_310 client;

    public class_7196(class_310 client) {
        this.client = client;
    }

    /** start(levelName, onCancel). */
    public void method_57784(String levelName, Runnable onCancel) {
        class_32 storage = client.method_1586();
        if (!storage.method_230(levelName)) {
            onCancel.run();
            return;
        }
        class_32.class_5143 session;
        try {
            session = storage.method_27002(levelName);
        } catch (IOException e) {
            System.err.println("Failed to open level " + levelName + ": " + e.getMessage());
            onCancel.run();
            return;
        }
        class_34 summary = session.method_29584();
        if (summary == null || summary.method_33784()) {
            try { session.close(); } catch (IOException ignored) {}
            onCancel.run();
            return;
        }
        try {
            session.hostTouch();
        } catch (IOException ignored) {
            // LastPlayed stays as it was
        }
        String name = client.method_1548().method_1676();
        UUID uuid = client.method_1548().method_44717();
        class_634 handler = new class_634(client, null, null);
        handler.hostAddPlayer(uuid, name, 0);
        // The integrated server runs this mod too, so it takes every channel the mod registered.
        for (class_2960 channel : net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playC2S().hostChannels()) {
            handler.hostAcceptChannel(channel);
        }
        class_638 world = class_638.hostCreate(handler, "minecraft:overworld");
        class_746 player = new class_746(world, handler, name, uuid);
        if (summary.hostGameMode() != null) player.hostSetGameMode(summary.hostGameMode());
        client.hostEnterWorld(world, player, handler, true);
        client.method_1576().hostSetSession(session);
    }
}
