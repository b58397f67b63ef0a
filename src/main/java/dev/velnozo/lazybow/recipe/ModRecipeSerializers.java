/*
 * Holds the one serializer instance for tool-damaging shapeless recipes and, when register is
 * called, stores it under lazybow:shapeless_tool_damage so that recipes and the registry share one
 * object.
 */
package dev.velnozo.lazybow.recipe;

import net.minecraft.class_1865;
import net.minecraft.class_2378;
import net.minecraft.class_2960;

public class ModRecipeSerializers {
    public static final class_1865<ShapelessToolDamageRecipe> SHAPELESS_TOOL_DAMAGE =
            new ShapelessToolDamageRecipeSerializer();

    public static void register() {
        class_2378.method_10230(class_2378.field_17598,
                new class_2960("lazybow", "shapeless_tool_damage"),
                SHAPELESS_TOOL_DAMAGE);
    }
}
