// Stand-in for Minecraft's ArrowEntity (class_1667).
package net.minecraft;

public class class_1667 extends class_1665 {
    public class_1667(class_1937 world, double x, double y, double z) {
        super("arrow", world, x, y, z);
    }

    public class_1667(class_1937 world, class_1309 owner) {
        super("arrow", world, owner);
    }
}
