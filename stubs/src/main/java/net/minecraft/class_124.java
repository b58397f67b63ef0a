// Stand-in for Minecraft's Formatting (class_124): the one colour the mod uses.
package net.minecraft;

public enum class_124 {
    field_1060
}
