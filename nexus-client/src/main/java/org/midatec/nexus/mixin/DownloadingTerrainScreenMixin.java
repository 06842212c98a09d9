/*
 * Paints the shared world-load overlay from NexusLoadScreens over the hooked screen, sized to the
 * context's current width and height.
 */
package org.midatec.nexus.mixin;

import net.minecraft.class_332;
import net.minecraft.class_434;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.midatec.nexus.ui.NexusLoadScreens;

/** Stamps the Nexus brand over the "Loading terrain" screen. */
@Mixin(net.minecraft.class_434.class)
public class DownloadingTerrainScreenMixin {
    /**
     * TAIL injection runs after vanilla has drawn, so the overlay sits on top of it.
     */
    @Inject(method = "method_25394", at = @At("TAIL"))
    private void nexus$brandTerrainLoad(net.minecraft.class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        int w = context.method_51421();
        int h = context.method_51443();
        // Passes -1 for progress, the same value the level-loading hook uses when it has no
        // percentage.
        NexusLoadScreens.drawWorldLoad(context, w, h, "LOADING WORLD", -1);
    }
}
