// Stand-in for Minecraft's PlayerEntity (class_1657): inventory, abilities, hunger, arrows, messages, stats.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1657 extends class_1309 {
    protected final class_1661 inventory = new class_1661();
    protected final class_1656 abilities = new class_1656();
    protected final class_1702 hungerManager = new class_1702();
    public final class_1703 field_7512 = new class_1703();
    public final Map<String, Integer> stats = new HashMap<>();

    protected class_1657(String type, class_1937 world) {
        super(type, world, 20.0f);
        height = 1.8f;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    @Override
    public class_1799 method_6047() {
        return inventory.method_5438(inventory.field_7545);
    }

    /** The arrows a bow would shoot: the first arrow stack in the inventory; a creative player gets one anyway. */
    public class_1799 method_18808(class_1799 bow) {
        // Arrows held in a hand are not checked first here, as Minecraft does before searching the
        // inventory.
        if (!(bow.method_7909() instanceof class_1753)) return class_1799.field_8037;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960() && stack.method_7909() instanceof class_1744) return stack;
        }
        return abilities.field_7477 ? new class_1799(class_1802.field_8107) : class_1799.field_8037;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        field_6002.log("[" + method_5477().getString() + (overlay ? " action bar] " : " chat] ") + message.getString());
    }

    public void method_7259(String stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    @Override
    public class_243 method_5836(float tickDelta) {
        // Eye height is fixed and tickDelta ignored here; Minecraft lowers the eyes when sneaking
        // or swimming.
        return new class_243(x, y + 1.62, z);
    }
}
