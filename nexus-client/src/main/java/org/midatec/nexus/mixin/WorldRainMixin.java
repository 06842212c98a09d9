/*
 * Zeroes the float values returned by both hooked world methods when clearWeather is on, but only
 * on class_638 instances; other world types keep their real values.
 */
package org.midatec.nexus.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1937;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.midatec.nexus.config.NexusConfig;

/** Clears rain/thunder from the client world by reporting zero strength. */
@Mixin(net.minecraft.class_1937.class)
public class WorldRainMixin {
    @ModifyReturnValue(method = "method_8430", at = @At("RETURN"))
    private float nexus$clearRain(float original) {
        // Config is read on each call, so toggling clearWeather applies on the next query.
        return (NexusConfig.get().clearWeather && (Object)this instanceof net.minecraft.class_638) ? 0f : original;
    }

    @ModifyReturnValue(method = "method_8478", at = @At("RETURN"))
    private float nexus$clearThunder(float original) {
        // Same rule as the rain hook, applied to the second method.
        return (NexusConfig.get().clearWeather && (Object)this instanceof net.minecraft.class_638) ? 0f : original;
    }
}
