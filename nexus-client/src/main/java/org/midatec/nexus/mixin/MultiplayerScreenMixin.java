package org.midatec.nexus.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_500;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.midatec.nexus.SponsoredServer;

/** Multiplayer screen work: seed the server list with the sponsor, and stamp a wordmark. */
@Mixin(net.minecraft.class_500.class)
public class MultiplayerScreenMixin {

    /** Runs when the screen is initialized. */
    @Inject(method = "method_25426", at = @At("HEAD"))
    private void nexus$pinSponsored(CallbackInfo ci) {
        // Runs at HEAD on every init, including resizes, so ensurePinned is called repeatedly.
        SponsoredServer.ensurePinned(net.minecraft.class_310.method_1551());
    }

    /** "NEXUS" wordmark in the bottom-right corner.
     *  Tolerant: if the injection target is missing, skip the stamp instead of failing. */
    @Inject(method = "method_25394", at = @At("TAIL"), require = 0)
    private void nexus$wordmark(net.minecraft.class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        net.minecraft.class_500 self = (net.minecraft.class_500) (Object) this;
        net.minecraft.class_327 tr = net.minecraft.class_310.method_1551().field_1772;
        net.minecraft.class_4587 m = ctx.method_51448();
        // Text is drawn at double scale; tw is the unscaled width, so the on-screen width is tw *
        // 2.
        int s = 2, tw = tr.method_1727("NEXUS");
        // The push and pop pair keeps the translate and scale from leaking into later drawing.
        m.method_22903();
        // Offsets the scaled text so it ends 10 pixels from the right edge and 6 from the bottom,
        // using 9 as the line height.
        m.method_46416(self.field_22789 - tw * s - 10, self.field_22790 - 9 * s - 6, 0f);
        m.method_22905(s, s, 1f);
        ctx.method_51439(tr, net.minecraft.class_2561.method_43470("NEXUS"), 0, 0, 0xFFB388FF, true);
        m.method_22909();
    }
}
