package org.midatec.nexus.mixin;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.midatec.nexus.hud.CapeRegistry;
import org.midatec.nexus.hud.Entitlements;

/** Overrides player skin textures so any player wearing Nexus cosmetics
 * shows their equipped cape to every Nexus user who can see them.
 *
 * <p>Supported cape entitlements (map to bundled PNG assets):
 * <ul>
 *   <li>cape-gem     → cape_gem.png</li>
 *   <li>cape-bee     → cape_bee.png</li>
 *   <li>cape-dragon  → cape_dragon.png</li>
 *   <li>cape-ocean   → cape_ocean.png</li>
 *   <li>cape-galaxy  → cape_galaxy.png</li>
 *   <li>cape-storm   → cape_storm.png</li>
 *   <li>cape-sakura  → cape_sakura.png</li>
 *   <li>cape-shadow  → cape_shadow.png</li>
 *   <li>cape-rainbow → cape_rainbow.png</li>
 *   <li>cape-frost   → cape_frost.png</li>
 *   <li>cape-lava    → cape_lava.png</li>
 *   <li>cape-forest  → cape_forest.png</li>
 *   <li>cape-royal   → cape_royal.png</li>
 *   <li>cape-circuit → cape_circuit.png</li>
 *   <li>cape-sts     → cape_sts.png</li>
 * </ul>
 */
@Mixin(net.minecraft.class_742.class)
public abstract class PlayerCapeMixin {

    /** All cape entitlement IDs in a single canonical array. */
    private static final String[] CAPE_ENTITLEMENTS = {
        "cape-gem",
        "cape-bee",
        "cape-dragon",
        "cape-ocean",
        "cape-galaxy",
        "cape-storm",
        "cape-sakura",
        "cape-shadow",
        "cape-rainbow",
        "cape-frost",
        "cape-lava",
        "cape-forest",
        "cape-royal",
        "cape-circuit",
        "cape-sts",
    };

    /** Cape PNG asset identifiers derived from the entitlement array. */
    private static final net.minecraft.class_2960[] CAPE_TEXTURES = buildCapeTextures();

    /**
     * Maps each ID to a texture path by replacing dashes, so "cape-gem" becomes
     * textures/cape_gem.png in the nexus-client namespace.
     */
    private static net.minecraft.class_2960[] buildCapeTextures() {
        net.minecraft.class_2960[] out = new net.minecraft.class_2960[CAPE_ENTITLEMENTS.length];
        for (int i = 0; i < CAPE_ENTITLEMENTS.length; i++) {
            out[i] = net.minecraft.class_2960.method_60655(
                "nexus-client",
                "textures/" + CAPE_ENTITLEMENTS[i].replace('-', '_') + ".png"
            );
        }
        return out;
    }

    @Inject(method = "method_52814", at = @At("RETURN"), cancellable = true)
    private void nexus$capeTextures(CallbackInfoReturnable<net.minecraft.class_8685> cir) {
        net.minecraft.class_8685 t = cir.getReturnValue();
        // A cape already present in the textures wins; Nexus capes only fill an empty slot.
        if (t == null || t.comp_1627() != null) return; // player already has vanilla cape

        net.minecraft.class_742 self = (net.minecraft.class_742) (Object) this;
        UUID id = self.method_5667();
        String equipped = Entitlements.equipped(id);
        // An empty string means nothing is equipped, so the vanilla textures stay.
        if (equipped.isEmpty()) return;

        // Bundled capes
        for (int i = 0; i < CAPE_ENTITLEMENTS.length; i++) {
            // Equipping alone is not enough; ownership is checked too before the cape is shown.
            if (!equipped.equals(CAPE_ENTITLEMENTS[i])) continue;
            if (!Entitlements.owns(id, CAPE_ENTITLEMENTS[i])) continue;
            // The new record copies every other field from the original and only swaps the cape.
            cir.setReturnValue(new net.minecraft.class_8685(
                t.comp_1626(),
                t.comp_1911(),
                CAPE_TEXTURES[i],
                t.comp_1628(),
                t.comp_1629(),
                t.comp_1630()
            ));
            // Returning here keeps a bundled cape from also being looked up in the dynamic
            // registry.
            return;
        }

        // Dynamically registered capes
        if (Entitlements.owns(id, equipped)) {
            // A null result means the ID is owned but has no registered texture, so the vanilla
            // textures stay.
            net.minecraft.class_2960 dyn = CapeRegistry.get(equipped);
            if (dyn != null) {
                cir.setReturnValue(new net.minecraft.class_8685(
                    t.comp_1626(),
                    t.comp_1911(),
                    dyn,
                    t.comp_1628(),
                    t.comp_1629(),
                    t.comp_1630()
                ));
            }
        }
    }
}
