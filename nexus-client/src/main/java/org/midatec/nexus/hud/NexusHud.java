package org.midatec.nexus.hud;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.midatec.nexus.NexusClient;
import org.midatec.nexus.ui.HudEditScreen;

/** Registers the HUD render callback. */
public final class NexusHud {
    private NexusHud() {}

    public static void register() {
        HudRenderCallback.EVENT.register(NexusHud::onHudRender);
    }

    /**
     * Once set, this is never cleared, so the HUD stays off until the game restarts.
     */
    private static boolean crashed = false;

    private static void onHudRender(class_332 ctx, class_9779 tickCounter) {
        if (crashed) return;
        try {
            class_310 mc = class_310.method_1551();
            // The HUD draws only with a player and a world, which rules out menus and loading
            // screens.
            if (mc == null || mc.field_1724 == null || mc.field_1687 == null) return;
            if (mc.field_1690.field_1842) return;              // F1 toggled off
            if (mc.field_1755 instanceof HudEditScreen) return; // HUD editor open
            // The hotbar is drawn first, so HUD elements paint over it.
            AnimatedHotbar.render(ctx, mc);
            HudElements.renderAll(ctx, mc);
        } catch (Throwable t) {
            // A HUD render error must never take down the frame. Disable the HUD for the
            // rest of the session and log the error.
            crashed = true;
            NexusClient.LOGGER.error("Nexus HUD disabled after a render error", t);
        }
    }
}
