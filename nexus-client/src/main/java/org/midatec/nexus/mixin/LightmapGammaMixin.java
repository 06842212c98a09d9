package org.midatec.nexus.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Slice;
import org.midatec.nexus.config.NexusConfig;

/** Fullbright: the lightmap update reads a gamma high enough to see in unlit places. */
@Mixin(net.minecraft.class_765.class)
public class LightmapGammaMixin {
    /**
     * ordinal 0 is counted from the slice start, so only the first value read after that call is
     * replaced, and other option reads in the method keep their values.
     */
    @ModifyExpressionValue(method = "method_3313",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_7172;method_41753()Ljava/lang/Object;", ordinal = 0),
        slice = @Slice(from = @At(value = "INVOKE", target = "Lnet/minecraft/class_315;method_42473()Lnet/minecraft/class_7172;")))
    private Object nexus$fullbright(Object original) {
        // The value read right after getGamma: 16, far past the options' 0..1, lights even unlit
        // places; the player's own gamma comes back when it is off.
        return NexusConfig.get().fullbright ? 16.0 : original;
    }
}
