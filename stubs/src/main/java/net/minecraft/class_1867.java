// Stand-in for Minecraft's ShapelessRecipe (class_1867): matching any arrangement, crafting, remainders.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1867 {
    private final class_2960 id;
    private final String group;
    private final class_1799 output;
    private final class_2371<class_1856> input;

    public class_1867(class_2960 id, String group, class_1799 output, class_2371<class_1856> input) {
        this.id = id;
        this.group = group;
        this.output = output;
        this.input = input;
    }

    public String method_8112() { return group; }
    public class_1799 method_8110() { return output; }
    public class_2371<class_1856> method_8117() { return input; }

    public class_1865<?> method_8119() {
        // Null here; Minecraft returns the shapeless recipe serializer.
        return null;
    }

    /** True when the grid's items can each be paired with a different ingredient, none left over. */
    public boolean method_8115(class_1715 inv, class_1937 world) {
        List<class_1799> stacks = new ArrayList<>();
        for (int i = 0; i < inv.method_5439(); i++) {
            if (!inv.method_5438(i).method_7960()) stacks.add(inv.method_5438(i));
        }
        return stacks.size() == input.size() && pair(stacks, 0, new boolean[input.size()]);
    }

    private boolean pair(List<class_1799> stacks, int index, boolean[] used) {
        if (index == stacks.size()) return true;
        for (int i = 0; i < input.size(); i++) {
            if (!used[i] && input.get(i).method_8093(stacks.get(index))) {
                used[i] = true;
                if (pair(stacks, index + 1, used)) return true;
                used[i] = false;
            }
        }
        return false;
    }

    public class_1799 method_8116(class_1715 inv) {
        return output.method_7972();
    }

    public class_2371<class_1799> method_8111(class_1715 inv) {
        class_2371<class_1799> remainders = class_2371.method_10213(inv.method_5439(), class_1799.field_8037);
        for (int i = 0; i < inv.method_5439(); i++) remainders.set(i, inv.method_5438(i).getRecipeRemainder());
        return remainders;
    }

    @Override
    public String toString() {
        return id + " group '" + group + "' ingredients " + input + " result " + output;
    }
}
