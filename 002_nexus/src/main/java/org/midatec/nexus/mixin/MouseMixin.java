package org.midatec.nexus.mixin;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.MouseButtonInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.midatec.nexus.hud.ClickTracker;

/** Client CPS: counts left/right presses and tracks their held state. */
@Mixin(MouseHandler.class)
public class MouseMixin {

    @Inject(method = "onButton", at = @At("HEAD"))
    private void nexus$cps(long window, MouseButtonInfo input, int action, CallbackInfo ci) {
        // Only PRESS counts as held; RELEASE and any other action value set held to false.
        boolean pressed = action == 1; // InputConstants.PRESS
        // Button 0 is left and 1 is right; other buttons are ignored.
        if (input.button() == 0) {
            ClickTracker.leftHeld = pressed;
            // Runs at HEAD, so every press is counted before the game handles it, including
            // presses while a screen is open.
            if (pressed) ClickTracker.onLeft();
        } else if (input.button() == 1) {
            ClickTracker.rightHeld = pressed;
            if (pressed) ClickTracker.onRight();
        }
    }
}
