// Stand-in for Minecraft's ScreenHandler (class_1703): the server holds the inventory, nothing to send.
package net.minecraft;

public class class_1703 {
    public void method_7623() {
    }
}
