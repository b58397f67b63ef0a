// Stand-in for Minecraft's NbtList (class_2499): a list of compounds, all the mod stores.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2487> {
    public class_2499 copy() {
        class_2499 copy = new class_2499();
        forEach(c -> copy.add(c.method_10553()));
        return copy;
    }
}
