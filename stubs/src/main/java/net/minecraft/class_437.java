// Stand-in for Minecraft's Screen (class_437): whether shift is held, set by the host.
package net.minecraft;

public class class_437 {
    public static boolean shiftDown;

    /**
     * Reads a flag here; Minecraft polls the keyboard for either shift key.
     */
    public static boolean method_25442() {
        return shiftDown;
    }
}
