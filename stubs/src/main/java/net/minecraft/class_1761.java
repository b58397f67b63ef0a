// Stand-in for Minecraft's ItemGroup (class_1761): the two creative tabs the mod names.
package net.minecraft;

public enum class_1761 {
    field_7932, field_7916
}
