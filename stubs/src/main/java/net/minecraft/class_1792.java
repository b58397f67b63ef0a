// Stand-in for Minecraft's Item (class_1792) and its Settings (class_1793).
package net.minecraft;

public class class_1792 {
    final int maxDamage;
    final class_1814 rarity;
    final boolean fireproof;

    public class_1792(class_1793 settings) {
        this.maxDamage = settings.maxDamage;
        this.rarity = settings.rarity;
        this.fireproof = settings.fireproof;
    }

    public int method_7882() {
        // Max stack size is hard-coded here; Minecraft reads it from the item's settings.
        return maxDamage > 0 || this == class_1802.field_8598 ? 1 : 64;
    }

    public int method_7881(class_1799 stack) {
        return 0;
    }

    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
    }

    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
    }

    @Override
    public String toString() {
        return String.valueOf(class_2378.field_11142.method_10221(this));
    }

    public static class class_1793 {
        protected int maxDamage;
        protected class_1814 rarity = class_1814.field_8906;
        protected boolean fireproof;
        protected class_1761 group;

        public class_1793 method_7892(class_1761 group) {
            this.group = group;
            return this;
        }

        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }

        public class_1793 method_24359() {
            this.fireproof = true;
            return this;
        }
    }
}
