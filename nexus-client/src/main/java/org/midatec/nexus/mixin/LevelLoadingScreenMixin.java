package org.midatec.nexus.mixin;

import net.minecraft.class_332;
import net.minecraft.class_3928;
import net.minecraft.class_3953;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.midatec.nexus.ui.NexusLoadScreens;

/** Stamps the Nexus brand over the vanilla level loading screen, which shows
 *  while the world is being generated. Drawn at TAIL so it sits on top of the vanilla screen,
 *  passing along its progress percentage. */
@Mixin(net.minecraft.class_3928.class)
public class LevelLoadingScreenMixin {
    @Shadow @Final private net.minecraft.class_3953 field_17406;

    /**
     * TAIL keeps the brand on top of the vanilla loading screen.
     */
    @Inject(method = "method_25394", at = @At("TAIL"))
    private void nexus$brandWorldLoad(net.minecraft.class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        int w = context.method_51421();
        int h = context.method_51443();
        // The progress source may be null; -1 then tells the drawer that no percentage is
        // available.
        int pct = field_17406 == null ? -1 : field_17406.method_17679();
        NexusLoadScreens.drawWorldLoad(context, w, h, "BUILDING WORLD", pct);
    }
}
