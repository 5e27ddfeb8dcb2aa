/*
 * Runs DeathSaver.beforeDeath at the start and DeathSaver.afterDeath at the end of method_6078 on
 * each class_3222, passing the same player to both.
 */
package ixvovo.individualkeepinv.mixin;

import ixvovo.individualkeepinv.DeathSaver;

import net.minecraft.class_1282;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class ServerPlayerMixin {
    @Inject(method = "method_6078(Lnet/minecraft/class_1282;)V", at = @At("HEAD"))
    private void individualkeepinv$beforeDeath(class_1282 damageSource, CallbackInfo info) {
        // The cast through Object is needed because the compiler types this as ServerPlayerMixin,
        // not class_3222.
        DeathSaver.beforeDeath((class_3222) (Object) this);
    }

    /**
     * TAIL targets the final return, so an early return or exception skips afterDeath after
     * beforeDeath already ran.
     */
    @Inject(method = "method_6078(Lnet/minecraft/class_1282;)V", at = @At("TAIL"))
    private void individualkeepinv$afterDeath(class_1282 damageSource, CallbackInfo info) {
        DeathSaver.afterDeath((class_3222) (Object) this);
    }
}
