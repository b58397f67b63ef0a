/*
 * Two hooks at the start of addEnchantment guard single enchantments added to bow stacks. One
 * rewrites the incoming level to the configured Power or Punch cap for the bow's type, and the
 * other cancels adding Flame when the stack already has Soul Burn.
 */
package dev.velnozo.lazybow.mixin;

import dev.velnozo.lazybow.config.BowType;
import dev.velnozo.lazybow.config.LazyBowConfig;
import dev.velnozo.lazybow.enchantment.ModEnchantments;
import dev.velnozo.lazybow.item.BaseBowItem;

import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1799.class)
public class ItemStackMixin {

    /**
     * With argsOnly and an int return, the returned value replaces the level argument for the rest
     * of the method; e.g. a longbow max of 3 turns an incoming 5 into 3.
     */
    @ModifyVariable(method = "addEnchantment", at = @At("HEAD"), argsOnly = true)
    private int capVanillaEnchants(int level, class_1887 enchantment) {
        class_1799 self = (class_1799) (Object) this;

        if (!(self.method_7909() instanceof BaseBowItem bow)) return level;

        BowType type = bow.getBowType();
        if (enchantment == class_1893.field_9103 && type == BowType.LONGBOW) {
            int max = LazyBowConfig.getInstance().getLongbowMaxPowerLevel();
            return level > max ? max : level;
        }
        if (enchantment == class_1893.field_9116 && type == BowType.SHORTBOW) {
            int max = LazyBowConfig.getInstance().getShortbowMaxPunchLevel();
            return level > max ? max : level;
        }

        return level;
    }

    @Inject(method = "addEnchantment", at = @At("HEAD"), cancellable = true)
    private void blockFlameWithSoulBurn(class_1887 enchantment, int level, CallbackInfo ci) {
        class_1799 self = (class_1799) (Object) this;

        // Only Flame is blocked here; adding Soul Burn to a stack that already has Flame isn't
        // stopped by this hook.
        if (enchantment != class_1893.field_9126) return;

        if (class_1890.method_8225(ModEnchantments.SOUL_BURN, self) > 0) {
            ci.cancel();
        }
    }
}
