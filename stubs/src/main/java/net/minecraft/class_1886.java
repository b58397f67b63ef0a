// Stand-in for Minecraft's EnchantmentTarget (class_1886): BOW only.
package net.minecraft;

public enum class_1886 {
    field_9070;

    public boolean method_8177(class_1792 item) {
        return item instanceof class_1753;
    }
}
