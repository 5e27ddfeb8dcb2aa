/*
 * Gives other code read and write access to the float field field_7752 of class_1702 by casting an
 * instance to this interface.
 */
package ixvovo.individualkeepinv.mixin;

import net.minecraft.class_1702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1702.class)
public interface FoodDataAccessor {
    @Accessor("field_7752")
    float individualkeepinv$getExhaustion();

    @Accessor("field_7752")
    void individualkeepinv$setExhaustion(float exhaustion);
}
