package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_310;

/**
 * Stand-in for Fabric API's KeyBindingHelper: registers a mod's key binding so it joins the
 * options' key list (and so is loaded from and saved to options.txt).
 */
public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    private static final List<class_304> MODDED = new ArrayList<>();

    /** registerKeyBinding: returns the binding; an id registered twice is refused. */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        for (class_304 existing : MODDED) {
            if (existing == keyBinding || existing.method_1431().equals(keyBinding.method_1431())) {
                // Fabric throws IllegalArgumentException here, with its own message when the same
                // object repeats.
                throw new RuntimeException("Attempted to register two key bindings with equal ID: "
                        + keyBinding.method_1431() + "!");
            }
        }
        MODDED.add(keyBinding);
        class_310 client = class_310.method_1551();
        // Options made before this registration take the binding in now (with its saved key).
        if (client != null && client.field_1690 != null) client.field_1690.hostAddKeyBinding(keyBinding);
        return keyBinding;
    }

    /** Host: the bindings mods registered, in order. */
    public static List<class_304> hostRegistered() {
        return new ArrayList<>(MODDED);
    }
}
