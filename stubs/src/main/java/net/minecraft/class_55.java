// Stand-in for Minecraft's LootPool (class_55) and its Builder (class_56): chance conditions,
// constant rolls, weighted item entries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_55 {
    private final List<class_219> conditions;
    private final class_44 rolls;
    private final List<class_77> entries;

    private class_55(List<class_219> conditions, class_44 rolls, List<class_77> entries) {
        this.conditions = conditions;
        this.rolls = rolls;
        this.entries = entries;
    }

    public static class_56 method_347() {
        return new class_56();
    }

    /**
     * Every condition is read as a plain random chance, and weights ignore luck and quality,
     * unlike Minecraft's LootPool, which tests conditions against a loot context.
     */
    void roll(class_5819 random, List<class_1799> loot) {
        for (class_219 condition : conditions) {
            if (random.method_43057() >= condition.chance) return;
        }
        int total = entries.stream().mapToInt(e -> e.weight).sum();
        for (int n = Math.round(rolls.value); n > 0 && total > 0; n--) {
            int pick = random.method_43048(total);
            for (class_77 entry : entries) {
                pick -= entry.weight;
                if (pick < 0) {
                    loot.add(entry.create());
                    break;
                }
            }
        }
    }

    public static class class_56 {
        private final List<class_219> conditions = new ArrayList<>();
        private class_44 rolls = class_44.method_32448(1.0f);
        private final List<class_77> entries = new ArrayList<>();

        public class_56 method_356(class_219 condition) {
            conditions.add(condition);
            return this;
        }

        public class_56 method_352(class_44 rolls) {
            this.rolls = rolls;
            return this;
        }

        public class_56 method_351(class_77 entry) {
            entries.add(entry);
            return this;
        }

        public class_55 method_355() {
            return new class_55(conditions, rolls, entries);
        }
    }
}
