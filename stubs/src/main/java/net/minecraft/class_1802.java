// Stand-in for Minecraft's Items (class_1802): the vanilla items the mod names.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8107 = register("arrow", new class_1744(new class_1792.class_1793()));
    public static final class_1792 field_8598 = register("enchanted_book", new class_1792(new class_1792.class_1793()));

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_2378.field_11142, new class_2960(id), item);
    }
}
