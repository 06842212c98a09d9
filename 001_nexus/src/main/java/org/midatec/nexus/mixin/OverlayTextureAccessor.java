package org.midatec.nexus.mixin;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(OverlayTexture.class)
public interface OverlayTextureAccessor {
    /**
     * Gives access to OverlayTexture's private texture field.
     */
    @Accessor("texture")
    DynamicTexture nexus$getTexture();
}
