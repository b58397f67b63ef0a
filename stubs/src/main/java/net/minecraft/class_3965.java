// Stand-in for Minecraft's BlockHitResult (class_3965): where an arrow met the ground.
package net.minecraft;

public class class_3965 {
    private final class_243 pos;

    public class_3965(class_243 pos) {
        this.pos = pos;
    }

    public class_243 method_17784() {
        return pos;
    }
}
