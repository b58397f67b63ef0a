// Stand-in for Minecraft's DamageSource (class_1282).
package net.minecraft;

public class class_1282 {
    public static final class_1282 field_5846 = new class_1282("magic");
    public final String name;

    public class_1282(String name) {
        this.name = name;
    }
}
