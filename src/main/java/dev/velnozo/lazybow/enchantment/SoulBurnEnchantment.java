/*
 * Defines a class_1887 that accepts only BaseBowItem stacks whose class_1890.method_8225 result
 * for class_1893.field_9126 is zero or less; method_8183 returns 3.
 */
package dev.velnozo.lazybow.enchantment;

import dev.velnozo.lazybow.item.BaseBowItem;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1886;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;

public class SoulBurnEnchantment extends class_1887 {

    public SoulBurnEnchantment() {
        super(class_1887.class_1888.field_9088, class_1886.field_9070, new class_1304[]{class_1304.field_6173});
    }

    @Override
    public int method_8183() {
        return 3;
    }

    public int method_8182(int level) {
        // Rises by 8 per level, giving 18, 26 and 34 for levels 1 to 3. method_20742 adds 25,
        // giving 43, 51 and 59.
        return 10 + level * 8;
    }

    public int method_20742(int level) {
        return method_8182(level) + 25;
    }

    @Override
    public boolean method_8192(class_1799 stack) {
        if (!(stack.method_7909() instanceof BaseBowItem)) return false;
        return class_1890.method_8225(class_1893.field_9126, stack) <= 0;
    }
}
