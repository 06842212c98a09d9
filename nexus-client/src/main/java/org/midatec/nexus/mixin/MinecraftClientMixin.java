package org.midatec.nexus.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.midatec.nexus.config.NexusConfig;
import org.midatec.nexus.hud.Trackers;
import org.midatec.nexus.ui.NexusPauseScreen;

/** Hosts Nexus's client-side hooks on MinecraftClient: intercepts the pause menu and samples
 *  attacks for reach. */
@Mixin(net.minecraft.class_310.class)
public abstract class MinecraftClientMixin {
    @Inject(method = "method_20539", at = @At("HEAD"), cancellable = true)
    private void nexus$openGameMenu(boolean pauseOnly, CallbackInfo ci) {
        // Only the full pause request is replaced; a pause-only request, or the setting off, falls
        // through to vanilla.
        if (pauseOnly || !NexusConfig.get().nexusPauseMenu) return;
        net.minecraft.class_310 self = (net.minecraft.class_310)(Object)this;
        // only intercept the in-game pause — on the title/menu screens Escape should behave normally
        if (self.field_1755 != null || self.field_1687 == null) return;
        self.method_1507(new NexusPauseScreen());
        // Audio is paused only in an integrated singleplayer world that is not published to LAN.
        if (self.method_1496() && self.method_1576() != null && !self.method_1576().method_3860()) {
            self.method_1483().method_4879();           // pause game audio under our pause menu
        }
        // Cancel after opening our screen so the vanilla menu does not replace it.
        ci.cancel();
    }

    @Inject(method = "method_1536", at = @At("HEAD"))
    private void nexus$recordReach(CallbackInfoReturnable<Boolean> cir) {
        // Recorded at HEAD, before the attack is carried out.
        Trackers.recordAttack((net.minecraft.class_310)(Object)this);
    }
}
