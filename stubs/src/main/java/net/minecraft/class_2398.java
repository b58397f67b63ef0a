// Stand-in for Minecraft's ParticleTypes (class_2398): told apart by their field names.
package net.minecraft;

public enum class_2398 {
    field_11205, field_11211, field_11213, field_11214, field_11236, field_11237, field_11240, field_17430, field_22246, field_28479
}
