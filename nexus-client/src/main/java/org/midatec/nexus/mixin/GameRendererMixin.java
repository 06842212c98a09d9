/*
 * Scales the field of view returned by method_3196 by Zoom.multiplier(), so all zoom state stays
 * in Zoom.
 */
package org.midatec.nexus.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.midatec.nexus.hud.Zoom;

/** Applies the zoom multiplier to the field of view. */
@Mixin(net.minecraft.class_757.class)
public class GameRendererMixin {
    @ModifyReturnValue(method = "method_3196", at = @At("RETURN"))
    private float nexus$zoom(float original) {
        // A multiplier below 1 narrows the view; for example 70 × 0.25 gives 17.5.
        return (float) (original * Zoom.multiplier());
    }
}
