// Stand-in for Minecraft's StatusEffectInstance (class_1293).
package net.minecraft;

public class class_1293 {
    final class_1294 type;
    int duration;
    final int amplifier;

    public class_1293(class_1294 type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /**
     * Ambient, visible and icon flags are dropped here, as in the next constructor; Minecraft
     * stores them.
     */
    public class_1293(class_1294 type, int duration, int amplifier, boolean ambient, boolean visible) {
        this(type, duration, amplifier);
    }

    public class_1293(class_1294 type, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(type, duration, amplifier);
    }

    @Override
    public String toString() {
        return type.name + " " + (amplifier + 1) + " (" + duration + " ticks)";
    }
}
