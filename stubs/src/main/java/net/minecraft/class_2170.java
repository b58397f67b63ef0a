// Stand-in for Minecraft's CommandManager (class_2170): literal and argument nodes for server commands.
// argument() is not generic here: the mod names two type arguments where vanilla has one, which Java
// only accepts on a non-generic method (it then ignores them).
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public class class_2170 {
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static RequiredArgumentBuilder<class_2168, ?> method_9244(String name, ArgumentType<?> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }
}
