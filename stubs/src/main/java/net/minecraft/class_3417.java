// Stand-in for Minecraft's SoundEvents (class_3417): told apart by their field names.
package net.minecraft;

public enum class_3417 {
    field_14600, field_14627, field_14657, field_14703, field_14709, field_14865, field_14891, field_15114, field_15151, field_15152
}
