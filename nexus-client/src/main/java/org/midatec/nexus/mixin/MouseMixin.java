package org.midatec.nexus.mixin;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.midatec.nexus.hud.ClickTracker;

/** Counts mouse-button *presses* for the CPS (clicks-per-second) display. */
@Mixin(net.minecraft.class_312.class)
public class MouseMixin {
    @Inject(method = "method_1601", at = @At("HEAD"))
    private void nexus$cps(long window, int button, int action, int mods, CallbackInfo ci) {
        // Beside the press count, the held state of both buttons is tracked.
        // Only PRESS counts as held; RELEASE and any other action value set held to false.
        boolean pressed = action == 1; // GLFW_PRESS
        if (button == 0) ClickTracker.leftHeld = pressed;
        else if (button == 1) ClickTracker.rightHeld = pressed;
        // Runs at HEAD, so every press is counted before the game handles it, including
        // presses while a screen is open.
        // Action 1 is GLFW_PRESS, so one click counts exactly once.
        if (action != 1) return;           // GLFW_PRESS only — not repeats / releases
        // Button 0 is left and 1 is right; other buttons are ignored.
        if (button == 0) ClickTracker.onLeft();
        else if (button == 1) ClickTracker.onRight();
    }
}
