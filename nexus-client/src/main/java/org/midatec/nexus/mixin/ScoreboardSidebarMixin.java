package org.midatec.nexus.mixin;

import net.minecraft.class_266;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.midatec.nexus.config.NexusConfig;
import org.midatec.nexus.hud.NexusScoreboard;

/**
 * Replaces the vanilla sidebar scoreboard with the Nexus-styled one.
 *
 * <p>When enabled, the objective is handed to {@link NexusScoreboard} and the vanilla sidebar is
 * cancelled. Once {@link NexusScoreboard} has disabled itself after a failure, vanilla draws
 * again.</p>
 */
@Mixin(class_329.class)
public class ScoreboardSidebarMixin {

    /** Head of the in-game HUD's sidebar render ({@code method_1757}). */
    @Inject(method = "method_1757(Lnet/minecraft/class_332;Lnet/minecraft/class_266;)V",
            at = @At("HEAD"), cancellable = true)
    private void nexus$sidebar(class_332 context, class_266 objective, CallbackInfo ci) {
        // With the feature off, disabled after a failure, or without an objective, this returns
        // before cancelling, so vanilla draws the sidebar as usual.
        if (!NexusConfig.get().nexusScoreboard || NexusScoreboard.disabled() || objective == null) return;

        // Captures the objective before cancelling, so NexusScoreboard sees it as fresh during
        // this frame.
        NexusScoreboard.capture(objective);
        // Cancelling here is what hides the vanilla sidebar; this mixin does no drawing itself.
        ci.cancel();
    }
}
