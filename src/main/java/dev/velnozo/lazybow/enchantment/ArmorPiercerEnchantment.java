/*
 * A class_1887 subclass whose numbers scale with level, and which only LONGBOW-type BaseBowItem
 * stacks accept.
 */
package dev.velnozo.lazybow.enchantment;

import dev.velnozo.lazybow.config.BowType;
import dev.velnozo.lazybow.item.BaseBowItem;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1886;
import net.minecraft.class_1887;

public class ArmorPiercerEnchantment extends class_1887 {

	public ArmorPiercerEnchantment() {
		super(
				class_1887.class_1888.field_9088,
				class_1886.field_9070,
				new class_1304[]{ class_1304.field_6173 }
		);
	}

	public int method_8183() { return 5; }
	/**
	 * Grows 8 per level: level 1 gives 18 and level 5 gives 50, and method_20742 stays 25 above,
	 * so 43 and 75.
	 */
	public int method_8182(int level) { return 10 + level * 8; }
	public int method_20742(int level) { return method_8182(level) + 25; }

	public boolean method_8192(class_1799 stack) {
		return stack.method_7909() instanceof BaseBowItem b && b.getBowType() == BowType.LONGBOW;
	}
}
