/*
 * Exposes a field of class_4608 through a Mixin accessor, so other code can read its class_1043
 * value.
 */
package org.midatec.nexus.mixin;

import net.minecraft.class_1043;
import net.minecraft.class_4608;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_4608.class)
public interface OverlayTextureAccessor {
    /**
     * Mixin generates the body, which returns field_21013 of a class_4608 instance cast to this
     * interface.
     */
    @Accessor("field_21013")
    class_1043 nexus$getTexture();
}
