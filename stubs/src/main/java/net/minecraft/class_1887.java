// Stand-in for Minecraft's Enchantment (class_1887) and its Rarity (class_1888).
package net.minecraft;

public class class_1887 {
    private final class_1888 rarity;
    private final class_1886 target;

    /**
     * The slot types are dropped here; vanilla keeps them for getEquipment.
     */
    protected class_1887(class_1888 rarity, class_1886 target, class_1304[] slotTypes) {
        this.rarity = rarity;
        this.target = target;
    }

    public class_1888 method_8186() {
        return rarity;
    }

    public int method_8183() {
        return 1;
    }

    public int method_8182(int level) {
        return 1 + level * 10;
    }

    public int method_20742(int level) {
        return method_8182(level) + 5;
    }

    public boolean method_8192(class_1799 stack) {
        return target.method_8177(stack.method_7909());
    }

    @Override
    public String toString() {
        return String.valueOf(class_2378.field_11160.method_10221(this));
    }

    public enum class_1888 {
        field_9087(10), field_9090(5), field_9088(2), field_9091(1);

        private final int weight;

        class_1888(int weight) {
            this.weight = weight;
        }

        public int method_8197() {
            return weight;
        }
    }
}
