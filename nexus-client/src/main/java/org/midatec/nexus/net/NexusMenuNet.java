package org.midatec.nexus.net;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.midatec.nexus.NexusClient;
import org.midatec.nexus.ui.NexusServerMenuScreen;

/**
 * Client-side entry point for the Nexus native menu channels ({@code nexus:menu_s2c} /
 * {@code nexus:menu_c2s}).
 *
 * <p>{@link #register()} declares the payload types and the S2C receiver. Outgoing actions are only
 * sent while connected and when the server accepts the channel.
 */
public final class NexusMenuNet {

    /** Wire version spoken by this client. Mismatched versions are logged once and ignored. */
    public static final int PROTO_VERSION = 1;

    private NexusMenuNet() {}

    /**
     * Touched only inside mc.execute, so it is read and written on the client thread.
     */
    private static boolean loggedBadVersion = false;

    /** Declare the payload types and register the S2C receiver. */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenMenuPayload.ID, OpenMenuPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(MenuActionPayload.ID, MenuActionPayload.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(OpenMenuPayload.ID, NexusMenuNet::onOpenMenu);

        NexusClient.LOGGER.info("Nexus native menu channels registered (nexus:menu_s2c / nexus:menu_c2s).");
    }

    private static void onOpenMenu(OpenMenuPayload payload, ClientPlayNetworking.Context ctx) {
        class_310 mc = ctx.client();
        // Screen changes must run on the client thread; the receiver may be called off it.
        mc.execute(() -> {
            // Checked before the op, so even a close with the wrong version is dropped.
            if (payload.version() != PROTO_VERSION) {
                if (!loggedBadVersion) {
                    NexusClient.LOGGER.warn(
                            "Ignoring nexus:menu_s2c with unknown version {} (client speaks {}).",
                            payload.version(), PROTO_VERSION);
                    loggedBadVersion = true;
                }
                return;
            }
            switch (payload.op()) {
                case OpenMenuPayload.OP_OPEN -> {
                    class_437 current = mc.field_1755;
                    // Reusing the open screen keeps its state instead of rebuilding it for each
                    // update.
                    if (current instanceof NexusServerMenuScreen screen) {
                        // An already open menu screen is updated in place.
                        screen.applyPayload(payload);
                    } else {
                        mc.method_1507(new NexusServerMenuScreen(payload));
                    }
                }
                case OpenMenuPayload.OP_CLOSE -> {
                    // Closes only our own menu, so a close never dismisses an unrelated screen the
                    // player opened.
                    if (mc.field_1755 instanceof NexusServerMenuScreen) {
                        mc.method_1507(null);
                    }
                }
                // OP_TOAST falls here and has no effect on this client.
                default -> { /* Other ops are ignored. */ }
            }
        });
    }

    /** Fire a button click to the server. */
    public static void sendClick(int tab, int buttonId, String text) {
        send(new MenuActionPayload(PROTO_VERSION, MenuActionPayload.OP_CLICK, tab, buttonId,
                text == null ? "" : text));
    }

    /** Ask the server to switch to another tab. */
    public static void sendSwitchTab(int tab) {
        send(new MenuActionPayload(PROTO_VERSION, MenuActionPayload.OP_SWITCH_TAB, tab, 0, ""));
    }

    /** Report that the player dismissed the menu. */
    public static void sendClosed(int tab) {
        send(new MenuActionPayload(PROTO_VERSION, MenuActionPayload.OP_CLOSED, tab, 0, ""));
    }

    private static void send(MenuActionPayload payload) {
        try {
            class_310 mc = class_310.method_1551();
            // No network handler means no session; sending then would fail, so the action is
            // dropped.
            if (mc.method_1562() == null) {
                return; // not in a session
            }
            // Skips servers that did not register nexus:menu_c2s, so vanilla servers never receive
            // it.
            if (ClientPlayNetworking.canSend(MenuActionPayload.ID)) {
                ClientPlayNetworking.send(payload);
            }
        } catch (Throwable t) {
            NexusClient.LOGGER.warn("Failed to send nexus:menu_c2s", t);
        }
    }
}
