// Stand-in for Minecraft's Random (class_5819): one seeded generator for the whole game.
package net.minecraft;

import java.util.Random;

public class class_5819 {
    private final Random random;

    public class_5819(long seed) {
        this.random = new Random(seed);
    }

    public float method_43057() {
        return random.nextFloat();
    }

    public double method_43058() {
        return random.nextDouble();
    }

    public int method_43048(int bound) {
        return random.nextInt(bound);
    }

    public double method_43059() {
        return random.nextGaussian();
    }

    public long method_43055() {
        return random.nextLong();
    }
}
