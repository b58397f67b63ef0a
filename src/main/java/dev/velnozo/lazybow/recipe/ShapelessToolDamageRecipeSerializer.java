/*
 * Builds ShapelessToolDamageRecipe objects from recipe JSON and moves them through a class_2540
 * buffer. method_8121 parses the JSON and fills in defaults for the optional keys. method_8124
 * writes a recipe's fields, and method_8122 reads them back in exactly the same order, so a change
 * to one side needs the matching change on the other.
 */
package dev.velnozo.lazybow.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1865;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3518;

public class ShapelessToolDamageRecipeSerializer implements class_1865<ShapelessToolDamageRecipe> {
    @Override
    public ShapelessToolDamageRecipe method_8121(class_2960 id, JsonObject json) {
        // Optional keys fall back here and below: group to "", count to 1, tool_index to 0 and
        // damage_per_craft to 1. The ingredients, result and result.item keys have no default.
        String group = class_3518.method_15253(json, "group", "");
        class_2371<class_1856> ingredients = readIngredients(
                class_3518.method_15261(json, "ingredients"));
        JsonObject resultObj = class_3518.method_15296(json, "result");
        String itemId = class_3518.method_15265(resultObj, "item");
        int count = class_3518.method_15282(resultObj, "count", 1);
        class_1799 result = new class_1799(
                class_2378.field_11142.method_10223(new class_2960(itemId)), count);
        int toolIndex = class_3518.method_15282(json, "tool_index", 0);
        int damagePerCraft = class_3518.method_15282(json, "damage_per_craft", 1);

        return new ShapelessToolDamageRecipe(id, group, result, ingredients,
                toolIndex, damagePerCraft);
    }

    private static class_2371<class_1856> readIngredients(JsonArray json) {
        // The list is pre-sized to the array length so each parsed ingredient can be set by index.
        // An empty array gives an empty list, which leaves no entry for tool_index to point at.
        class_2371<class_1856> ingredients = class_2371.method_10213(json.size(), class_1856.field_9017);

        for (int i = 0; i < json.size(); i++) {
            ingredients.set(i, class_1856.method_8102(json.get(i)));
        }

        return ingredients;
    }

    @Override
    public ShapelessToolDamageRecipe method_8122(class_2960 id, class_2540 buf) {
        String group = buf.method_19772();
        // The read order mirrors method_8124: group, ingredient count, ingredients, result, tool
        // index, then damage per craft.
        int size = buf.method_10816();
        class_2371<class_1856> ingredients = class_2371.method_10213(size, class_1856.field_9017);
        for (int i = 0; i < size; i++) {
            ingredients.set(i, class_1856.method_8086(buf));
        }

        class_1799 result = buf.method_10819();
        int toolIndex = buf.method_10816();
        int damagePerCraft = buf.method_10816();

        return new ShapelessToolDamageRecipe(id, group, result, ingredients,
                toolIndex, damagePerCraft);
    }

    @Override
    public void method_8124(class_2540 buf, ShapelessToolDamageRecipe recipe) {
        buf.method_10814(recipe.method_8112());
        class_2371<class_1856> ingredients = recipe.method_8117();
        buf.method_10804(ingredients.size());
        for (class_1856 ing : ingredients) {
            ing.method_8088(buf);
        }
        // The two custom ints go last, after the result, matching the last two reads in
        // method_8122.
        buf.method_10793(recipe.method_8110());
        buf.method_10804(recipe.getToolIndex());
        buf.method_10804(recipe.getDamagePerCraft());
    }
}
