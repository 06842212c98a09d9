package org.midatec.nexus.mixin;

import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_425;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.midatec.nexus.ui.NexusLoadScreens;

/** Branded loading screen: draws over the top of vanilla's SplashOverlay
 *  so we control the presentation while reusing its reload logic. */
@Mixin(net.minecraft.class_425.class)
public class SplashOverlayMixin {
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger("nexus-client");
    /** After this many ms at 100% without finishing, dismiss the overlay ourselves. */
    private static final long STUCK_MS = 10_000;
    /** After this many ms stuck, show a message. */
    private static final long SLOW_MS = 4_000;

    /**
     * A negative reload completion time means the reload is still running.
     */
    @Shadow private float field_17770;   // reloadProgress
    @Shadow private long  field_17771;   // reloadCompleteTime (-1 = in progress)

    // Stuck-detection state: how long the reload has sat at a full bar without completing.
    private long nexus$fullSince = -1L;
    private boolean nexus$gaveUp = false;

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void nexus$brandSplash(net.minecraft.class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        long now = net.minecraft.class_156.method_658();
        float alpha = 1.0f;
        // Alpha stays 1 at completion, falls to 0.5 at 1.5 seconds and to 0 at 2 seconds.
        if (field_17771 > -1L) {
            // the reload finished — fade our version out over one second, starting one second after completion
            float since = (now - field_17771) / 1000f;
            alpha = 1.0f - net.minecraft.class_3532.method_15363(since - 1.0f, 0f, 1f);
        }

        int w = context.method_51421();
        int h = context.method_51443();
        String note = null;
        // 0.99 rather than 1.0 so a float value just short of full still counts as full.
        if (field_17771 <= -1L && field_17770 >= 0.99f) {
            // Reload should have finished (progress reads full) but reloadCompleteTime never got set,
            // so vanilla never dismisses and the bar sits there forever. Detect that and unstick.
            if (nexus$fullSince < 0L) nexus$fullSince = now;
            long stuck = now - nexus$fullSince;
            // The gaveUp flag makes dismissal fire once, even if rendering continues.
            if (stuck > STUCK_MS && !nexus$gaveUp) {
                nexus$gaveUp = true;
                LOGGER.warn("Resource reload has been at 100% for {}ms without completing — closing the loading overlay so the game stays usable.", stuck);
                net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
                if (mc != null) mc.method_18502(null);     // dismiss → game becomes visible/interactive
                // Returns without drawing, because the overlay has just been removed.
                return;
            }
            // After 4 seconds at full the note appears, and after 10 seconds the overlay is
            // closed.
            if (stuck > SLOW_MS) note = "Finishing up...";
        } else if (field_17770 < 0.99f) {
            // Resetting here restarts the stuck timer if progress drops back below full.
            nexus$fullSince = -1L;                        // still loading normally
        }
        NexusLoadScreens.drawSplash(context, w, h, field_17770, alpha, note);
    }
}
