/*
 * Rewrites the long returned by method_217: with alwaysDay on, every caller gets the fixed value
 * 6000.
 */
package org.midatec.nexus.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.midatec.nexus.config.NexusConfig;

@Mixin(net.minecraft.class_638.class_5271.class)
public class ClientWorldPropertiesMixin {
    @ModifyReturnValue(method = "method_217", at = @At("RETURN"))
    private long nexus$lockTime(long original) {
        // Config is read on each call, so toggling alwaysDay applies at once without changing the
        // stored value.
        return NexusConfig.get().alwaysDay ? 6000L : original;
    }
}
