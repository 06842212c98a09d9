/*
 * Sends any initialisation of the vanilla title screen to a new NexusMenuScreen and cancels the
 * vanilla setup.
 */
package org.midatec.nexus.mixin;

import net.minecraft.class_310;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.midatec.nexus.ui.NexusMenuScreen;

/** Replaces the vanilla Title Screen with our custom NexusMenuScreen. */
@Mixin(net.minecraft.class_442.class)
public class TitleScreenMixin {
    @Inject(method = "method_25426", at = @At("HEAD"), cancellable = true)
    private void nexus$replaceTitleScreen(CallbackInfo ci) {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        // Skips the swap when field_1755 already holds a NexusMenuScreen, which prevents an
        // endless reopen, and when there is no client, so vanilla init runs.
        if (client != null && !(client.field_1755 instanceof NexusMenuScreen)) {
            client.method_1507(new NexusMenuScreen());
            ci.cancel();
        }
    }
}
