// Stand-in for Minecraft's BlockHitResult (class_3965): an arrow met the ground (the mod reads nothing from it).
package net.minecraft;

/**
 * Empty in this stub; Minecraft's BlockHitResult carries a block position and side.
 */
public class class_3965 {
}
