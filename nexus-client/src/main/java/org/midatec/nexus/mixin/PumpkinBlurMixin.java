package org.midatec.nexus.mixin;

import net.minecraft.class_2960;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.midatec.nexus.config.NexusConfig;

/**
 * Suppresses the pumpkin-head vignette overlay shown when wearing a
 * carved pumpkin.
 *
 * <p>Vanilla renders a full-screen pumpkinblur.png texture as a HUD overlay;
 * cancelling that draw call at the HUD layer removes it.
 */
@Mixin(net.minecraft.class_329.class)
public class PumpkinBlurMixin {

    /**
     * Intercepts the HUD's texture overlay draw and cancels it for the
     * pumpkin blur texture when the {@code noPumpkinBlur} setting is enabled.
     */
    @Inject(
        method = "method_31977",
        at = @At("HEAD"),
        cancellable = true,
        require = 0          // tolerant: skip if the target is missing
    )
    private void nexus$noPumpkinBlur(
        net.minecraft.class_332 context,
        net.minecraft.class_2960 texture,
        float opacity,
        CallbackInfo ci
    ) {
        // Matches by path suffix so the texture namespace does not matter; other overlays pass
        // through untouched.
        if (NexusConfig.get().noPumpkinBlur
                && texture != null
                && texture.method_12832().endsWith("pumpkinblur.png")) {
            ci.cancel();
        }
    }
}
