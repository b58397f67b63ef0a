/*
 * Defines a shapeless recipe, built on class_1867, whose crafting remainder returns the matching
 * tool with damagePerCraft more damage. method_8111 hands off to getRemainder, which builds one
 * remainder entry per inventory slot. method_8119 links the recipe back to the shared serializer
 * in ModRecipeSerializers.
 */
package dev.velnozo.lazybow.recipe;

import net.minecraft.class_1715;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1865;
import net.minecraft.class_1867;
import net.minecraft.class_2371;
import net.minecraft.class_2960;

public class ShapelessToolDamageRecipe extends class_1867 {
    private final int toolIndex;
    private final int damagePerCraft;

    public ShapelessToolDamageRecipe(class_2960 id, String group, class_1799 result,
                                     class_2371<class_1856> ingredients,
                                     int toolIndex, int damagePerCraft) {
        super(id, group, result, ingredients);
        this.toolIndex = toolIndex;
        this.damagePerCraft = damagePerCraft;
    }

    public int getToolIndex() {
        return toolIndex;
    }

    public int getDamagePerCraft() {
        return damagePerCraft;
    }

    /**
     * Every slot whose stack matches the tool ingredient is treated as a tool, so two matching
     * stacks both come back damaged. toolIndex must be a valid index into the ingredient list.
     */
    public class_2371<class_1799> getRemainder(class_1715 inv) {
        // The list starts with one field_8037 entry per slot, so its size always equals the
        // inventory size.
        class_2371<class_1799> remainders = class_2371.method_10213(inv.method_5439(), class_1799.field_8037);
        class_1856 toolIngredient = this.method_8117().get(toolIndex);

        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (!stack.method_7960() && toolIngredient.method_8093(stack)) {
                // The tool is returned with extra damage, or consumed once it would break
                class_1799 damaged = stack.method_7972();
                // Example: damage 10 with damagePerCraft 1 gives 11. If method_7936 reports 11 or
                // less, the slot is left with field_8037; otherwise the stack comes back carrying
                // damage 11.
                int newDamage = damaged.method_7919() + damagePerCraft;
                if (newDamage >= damaged.method_7936()) {
                    remainders.set(i, class_1799.field_8037);
                } else {
                    damaged.method_7974(newDamage);
                    remainders.set(i, damaged);
                }
            } else {
                // Empty slots and non-tool slots take the stack's own recipe remainder.
                remainders.set(i, stack.getRecipeRemainder());
            }
        }

        return remainders;
    }

    @Override
    public class_2371<class_1799> method_8111(class_1715 inv) {
        return getRemainder(inv);
    }

    @Override
    public class_1865<?> method_8119() {
        return ModRecipeSerializers.SHAPELESS_TOOL_DAMAGE;
    }
}
