// Stand-in for Minecraft's ItemStack (class_1799), with Fabric API's getRecipeRemainder().
package net.minecraft;

import java.util.function.Consumer;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public boolean method_31574(class_1792 other) {
        return item == other;
    }

    public int method_7947() {
        return count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        if (nbt != null) copy.nbt = nbt.method_10553();
        return copy;
    }

    public class_2487 method_7969() {
        return nbt;
    }

    public void method_7980(class_2487 nbt) {
        this.nbt = nbt;
    }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    public int method_7936() {
        return item == null ? 0 : item.maxDamage;
    }

    public int method_7919() {
        return nbt == null ? 0 : nbt.method_10550("Damage");
    }

    public void method_7974(int damage) {
        method_7948().method_10569("Damage", Math.max(0, damage));
    }

    public void method_7978(class_1887 enchantment, int level) {
        class_2499 list = method_7948().method_10554("Enchantments");
        list.add(class_1890.entry(enchantment, level));
        nbt.method_10566("Enchantments", list);
    }

    /** Damages the stack as vanilla does; a creative player's stack is spared; at max damage it breaks. */
    public <T extends class_1309> void method_7956(int amount, T entity, Consumer<T> breakCallback) {
        if (method_7936() <= 0 || entity instanceof class_1657 p && p.method_31549().field_7477) return;
        // Unbreaking is not applied here; in Minecraft it can cancel each point of damage by
        // chance.
        int damage = method_7919() + amount;
        method_7974(damage);
        if (damage >= method_7936()) {
            breakCallback.accept(entity);
            method_7934(1);
            method_7974(0);
        }
    }

    public class_1799 getRecipeRemainder() {
        // Always empty here; Minecraft gives the item's remainder, such as an empty bucket for a
        // milk bucket.
        return field_8037;
    }

    @Override
    public String toString() {
        if (method_7960()) return "empty";
        String damage = method_7936() > 0 ? " damage " + method_7919() + "/" + method_7936() : "";
        return item + " x" + count + damage + (nbt == null ? "" : " " + nbt);
    }
}
