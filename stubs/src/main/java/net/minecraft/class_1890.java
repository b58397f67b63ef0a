// Stand-in for Minecraft's EnchantmentHelper (class_1890): levels kept in the stack's NBT as vanilla does.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1890 {
    public static int method_8225(class_1887 enchantment, class_1799 stack) {
        if (stack.method_7960() || stack.method_7969() == null) return 0;
        String id = id(enchantment);
        for (class_2487 entry : stack.method_7969().method_10554("Enchantments")) {
            if (entry.method_10558("id").equals(id)) return Math.max(0, Math.min(255, entry.method_10550("lvl")));
        }
        return 0;
    }

    public static Map<class_1887, Integer> method_8222(class_1799 stack) {
        Map<class_1887, Integer> map = new LinkedHashMap<>();
        if (stack.method_7969() == null) return map;
        for (class_2487 entry : stack.method_7969().method_10554(listKey(stack))) {
            class_1887 enchantment = class_2378.field_11160.method_10223(new class_2960(entry.method_10558("id")));
            // Levels are not clamped here; vanilla clamps them to 0 to 255.
            if (enchantment != null) map.put(enchantment, entry.method_10550("lvl"));
        }
        return map;
    }

    public static void method_8214(Map<class_1887, Integer> enchantments, class_1799 stack) {
        class_2499 list = new class_2499();
        enchantments.forEach((enchantment, level) -> list.add(entry(enchantment, level)));
        String key = listKey(stack);
        // Here an empty map clears a book's StoredEnchantments and a book's list is replaced;
        // vanilla clears only Enchantments and merges into a book's stored list.
        if (list.isEmpty()) {
            if (stack.method_7969() != null) stack.method_7969().method_10551(key);
        } else {
            stack.method_7948().method_10566(key, list);
        }
    }

    private static String id(class_1887 enchantment) {
        return String.valueOf(class_2378.field_11160.method_10221(enchantment));
    }

    // An enchanted book keeps its enchantments apart from those it is enchanted with
    private static String listKey(class_1799 stack) {
        return stack.method_31574(class_1802.field_8598) ? "StoredEnchantments" : "Enchantments";
    }

    /** One {id, lvl} entry of an enchantment list, as vanilla's createNbt. */
    static class_2487 entry(class_1887 enchantment, int level) {
        class_2487 entry = new class_2487();
        entry.method_10582("id", id(enchantment));
        entry.method_10569("lvl", level);
        return entry;
    }
}
