/*
 * Defines a class_1887 accepted only on BaseBowItem stacks whose bow type is SHORTBOW; like
 * SoulBurnEnchantment, it passes field_9088 as its first constructor argument.
 */
package dev.velnozo.lazybow.enchantment;

import dev.velnozo.lazybow.config.BowType;
import dev.velnozo.lazybow.item.BaseBowItem;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1886;
import net.minecraft.class_1887;

public class ZephyrStepEnchantment extends class_1887 {

    public ZephyrStepEnchantment() {
        super(class_1887.class_1888.field_9088, class_1886.field_9070, new class_1304[]{class_1304.field_6173});
    }

    @Override
    public int method_8183() {
        return 1;
    }

    public int method_8182(int level) {
        // Fixed regardless of level: method_8182 is always 15 and method_20742 is always 45.
        return 15;
    }

    public int method_20742(int level) {
        return 45;
    }

    @Override
    public boolean method_8192(class_1799 stack) {
        // A stack that is not a BaseBowItem fails the instanceof test first, so getBowType is
        // called only on bows.
        return stack.method_7909() instanceof BaseBowItem bow && bow.getBowType() == BowType.SHORTBOW;
    }
}
