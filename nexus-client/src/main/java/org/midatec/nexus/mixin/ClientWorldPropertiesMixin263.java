package org.midatec.nexus.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.midatec.nexus.config.NexusConfig;

/**
 * Locks the client world clock at 6000 ticks (noon) while Always Day is on, via
 * {@code ClientClockManager.ClientClockInstance.totalTicks()}. {@code require = 0}
 * so it loads silently when this target does not exist at runtime.
 */
@Mixin(targets = "net.minecraft.client.ClientClockManager$ClientClockInstance", remap = false)
public class ClientWorldPropertiesMixin263 {

    /**
     * Same 6000-tick lock as the other clock mixin. Having both targets present is harmless, since
     * each returns 6000.
     */
    @ModifyReturnValue(method = "totalTicks", at = @At("RETURN"), require = 0)
    private long nexus$lockTime263(long original) {
        return NexusConfig.get().alwaysDay ? 6000L : original;
    }
}
