/*
 * Forwards each call of the hooked handler method to Trackers.onWorldTimeUpdate, which owns the
 * tick-rate sampling; the mixin keeps no state.
 */
package org.midatec.nexus.mixin;

import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.midatec.nexus.hud.Trackers;

/** Samples the server tick rate each time a world-time-update packet arrives. */
@Mixin(net.minecraft.class_634.class)
public class ClientPlayNetworkHandlerMixin {
    /**
     * HEAD placement runs the sample before the handler's own body, even if that body returns
     * early.
     */
    @Inject(method = "method_11079", at = @At("HEAD"))
    private void nexus$tpsSample(CallbackInfo ci) {
        Trackers.onWorldTimeUpdate();
    }
}
