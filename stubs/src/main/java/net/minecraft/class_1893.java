// Stand-in for Minecraft's Enchantments (class_1893): POWER, PUNCH, FLAME, INFINITY as vanilla registers them.
package net.minecraft;

public class class_1893 {
    public static final class_1887 field_9103 = register("power", class_1887.class_1888.field_9087, 5);
    public static final class_1887 field_9116 = register("punch", class_1887.class_1888.field_9088, 2);
    public static final class_1887 field_9126 = register("flame", class_1887.class_1888.field_9088, 1);
    public static final class_1887 field_9125 = register("infinity", class_1887.class_1888.field_9091, 1);

    private static class_1887 register(String id, class_1887.class_1888 rarity, int maxLevel) {
        // All four use the base power costs here, unlike vanilla, whose bow enchantments override
        // them with their own.
        class_1887 enchantment = new class_1887(rarity, class_1886.field_9070, new class_1304[]{class_1304.field_6173}) {
            @Override
            public int method_8183() {
                return maxLevel;
            }
        };
        return class_2378.method_10230(class_2378.field_11160, new class_2960(id), enchantment);
    }
}
