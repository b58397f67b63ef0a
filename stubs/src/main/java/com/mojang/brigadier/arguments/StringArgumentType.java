// Stand-in for Brigadier's StringArgumentType: word() and greedyString().
package com.mojang.brigadier.arguments;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    @Override
    public String parse(String token) {
        return token;
    }

    @Override
    public boolean isGreedy() {
        return greedy;
    }
}
