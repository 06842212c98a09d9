/*
 * Replaces the hooked crosshair draw when customCrosshair is on: four light arms, a translucent
 * dark square and a one-pixel Chroma accent, then cancels the original.
 */
package org.midatec.nexus.mixin;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.midatec.nexus.config.NexusConfig;
import org.midatec.nexus.hud.Chroma;

/** Draws the custom in-game crosshair. */
@Mixin(net.minecraft.class_329.class)
public class InGameHudMixin {
    @Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
    private void nexus$crosshair(net.minecraft.class_332 context, net.minecraft.class_9779 tickCounter, CallbackInfo ci) {
        // With the setting off it returns without cancelling, so vanilla draws as usual.
        if (!NexusConfig.get().customCrosshair) return;
        int cx = context.method_51421() / 2;
        int cy = context.method_51443() / 2;
        // Arms run 2 to 6 pixels out from the centre; with cx = 100 the left arm fills x 94–97 and
        // the right x 102–105.
        int c = 0xFFE7E5DC;
        // arms with a gap + a dark outline for contrast + an accent center
        context.method_25294(cx - 6, cy, cx - 2, cy + 1, c);
        context.method_25294(cx + 2, cy, cx + 6, cy + 1, c);
        context.method_25294(cx, cy - 6, cx + 1, cy - 2, c);
        context.method_25294(cx, cy + 2, cx + 1, cy + 6, c);
        // The 3×3 square spans cx-1 to cx+1, inside the arm gap, and the accent pixel is drawn
        // after it so it stays on top.
        context.method_25294(cx - 1, cy - 1, cx + 2, cy + 2, 0x66000000);
        context.method_25294(cx, cy, cx + 1, cy + 1, Chroma.accent());
        // Cancelling skips the vanilla crosshair, so only this one shows.
        ci.cancel();
    }
}
