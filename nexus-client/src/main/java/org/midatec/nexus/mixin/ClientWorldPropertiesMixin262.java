package org.midatec.nexus.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.midatec.nexus.config.NexusConfig;

/**
 * Locks the client world clock at 6000 ticks (noon) while Always Day is on, via
 * {@code ClientClockManager.getTotalTicks}.
 * <p>
 * {@code require = 0} so the mixin loads silently when this target does not exist
 * at runtime; the companion mixin covers the other clock layout.
 */
@Mixin(targets = "net.minecraft.client.ClientClockManager", remap = false)
public class ClientWorldPropertiesMixin262 {

    /**
     * require = 0 lets the game load even when this method is absent.
     */
    @ModifyReturnValue(method = "getTotalTicks", at = @At("RETURN"), require = 0)
    private long nexus$lockTime262(long original) {
        // The config is read on every call, so toggling Always Day takes effect at once with no
        // reload.
        return NexusConfig.get().alwaysDay ? 6000L : original;
    }
}
