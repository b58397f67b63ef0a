/*
 * Runs at the start of the helper's set method and edits the incoming enchantment map in place,
 * before it is written to a stack whose item is a BaseBowItem. Longbows have Power clamped and
 * shortbows Punch clamped to the configured maxima, and the map is kept from holding both Flame
 * and Soul Burn.
 */
package dev.velnozo.lazybow.mixin;

import dev.velnozo.lazybow.config.BowType;
import dev.velnozo.lazybow.config.LazyBowConfig;
import dev.velnozo.lazybow.enchantment.ModEnchantments;
import dev.velnozo.lazybow.item.BaseBowItem;

import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1890.class)
public class EnchantmentHelperMixin {

    @Inject(method = "set", at = @At("HEAD"))
    private static void capEnchantmentLevels(
            Map<class_1887, Integer> enchantments,
            class_1799 stack,
            CallbackInfo ci
    ) {
        if (!(stack.method_7909() instanceof BaseBowItem bow)) return;
        BowType type = bow.getBowType();
        LazyBowConfig cfg = LazyBowConfig.getInstance();

        // The capped value is written back into the caller's map, so the stored level is the
        // capped one; e.g. Power 5 with a max of 3 is stored as 3.
        if (type == BowType.LONGBOW) {
            Integer power = enchantments.get(class_1893.field_9103);
            int max = cfg.getLongbowMaxPowerLevel();
            if (power != null && power > max) {
                enchantments.put(class_1893.field_9103, max);
            }
        }

        if (type == BowType.SHORTBOW) {
            Integer punch = enchantments.get(class_1893.field_9116);
            int max = cfg.getShortbowMaxPunchLevel();
            if (punch != null && punch > max) {
                enchantments.put(class_1893.field_9116, max);
            }
        }

        // Flame and Soul Burn are exclusive: keep whichever the stack already had, otherwise drop Flame
        boolean hasFlame = enchantments.containsKey(class_1893.field_9126);
        boolean hasSoul = enchantments.containsKey(ModEnchantments.SOUL_BURN);
        if (hasFlame && hasSoul) {
            // The stack's current enchantments are read before set overwrites them. If only Flame
            // was there before, Flame stays; if only Soul Burn was there, Soul Burn stays; if both
            // or neither were, Flame is dropped.
            Map<class_1887, Integer> existing = class_1890.method_8222(stack);
            boolean hadFlame = existing.containsKey(class_1893.field_9126);
            boolean hadSoul = existing.containsKey(ModEnchantments.SOUL_BURN);
            if (hadFlame && !hadSoul) {
                enchantments.remove(ModEnchantments.SOUL_BURN);
            } else if (hadSoul && !hadFlame) {
                enchantments.remove(class_1893.field_9126);
            } else {
                enchantments.remove(class_1893.field_9126);
            }
        }
    }
}
