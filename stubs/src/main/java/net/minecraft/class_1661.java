// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots, the selected hotbar slot.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    /**
     * Only the 36 main slots exist here; Minecraft also holds armor and offhand slots.
     */
    private final List<class_1799> main = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
    public int field_7545;

    public int method_5439() {
        return main.size();
    }

    public class_1799 method_5438(int slot) {
        return main.get(slot);
    }

    public void method_5447(int slot, class_1799 stack) {
        main.set(slot, stack);
    }

    /** Merges into matching stacks, then fills the first empty slots; false if some is left over. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < main.size() && !stack.method_7960(); i++) {
            class_1799 slot = main.get(i);
            // Stacks carrying any NBT never merge here; Minecraft merges stacks whose NBT is
            // equal.
            if (!slot.method_7960() && slot.method_7909() == stack.method_7909() && slot.method_7969() == null
                    && stack.method_7969() == null) {
                int moved = Math.min(stack.method_7947(), stack.method_7909().method_7882() - slot.method_7947());
                slot.method_7939(slot.method_7947() + Math.max(0, moved));
                stack.method_7934(Math.max(0, moved));
            }
        }
        for (int i = 0; i < main.size() && !stack.method_7960(); i++) {
            if (main.get(i).method_7960()) {
                int moved = Math.min(stack.method_7947(), stack.method_7909().method_7882());
                class_1799 placed = stack.method_7972();
                placed.method_7939(moved);
                main.set(i, placed);
                stack.method_7934(moved);
            }
        }
        return stack.method_7960();
    }

    public void method_7378(class_1799 stack) {
        for (int i = 0; i < main.size(); i++) {
            if (main.get(i) == stack) {
                main.set(i, class_1799.field_8037);
                return;
            }
        }
    }
}
