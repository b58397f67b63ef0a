// Stand-in for Minecraft's SetNbtLootFunction (class_159).
package net.minecraft;

public class class_159 {
    private final class_2487 nbt;

    private class_159(class_2487 nbt) {
        this.nbt = nbt;
    }

    public static class_159 method_677(class_2487 nbt) {
        return new class_159(nbt);
    }

    void apply(class_1799 stack) {
        class_2487 copy = nbt.method_10553();
        copy.entries.forEach((k, v) -> stack.method_7948().method_10566(k, v));
    }
}
