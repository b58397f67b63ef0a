// Stand-in for Minecraft's StatusEffects (class_1294); here each constant is also the effect itself.
package net.minecraft;

public enum class_1294 {
    field_5912("glowing"), field_5899("poison"), field_5909("slowness"), field_5905("invisibility"), field_5904("speed");

    public final String name;

    class_1294(String name) {
        this.name = name;
    }
}
