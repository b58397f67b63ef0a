// Stand-in for Minecraft's ItemEntry (class_77): an item with a weight and loot functions.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_77 {
    private final class_1792 item;
    int weight = 1;
    private final List<class_159> functions = new ArrayList<>();

    private class_77(class_1792 item) {
        this.item = item;
    }

    public static class_77 method_411(class_1792 item) {
        return new class_77(item);
    }

    /**
     * Unlike Minecraft's ItemEntry, the weight is set on the entry itself rather than through a
     * builder.
     */
    public class_77 method_437(int weight) {
        this.weight = weight;
        return this;
    }

    public class_77 method_438(class_159 function) {
        functions.add(function);
        return this;
    }

    class_1799 create() {
        class_1799 stack = new class_1799(item);
        for (class_159 function : functions) function.apply(stack);
        return stack;
    }
}
