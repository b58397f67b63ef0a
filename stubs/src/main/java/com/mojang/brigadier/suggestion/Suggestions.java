// Stand-in for Brigadier's Suggestions: the suggested texts, in order.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> texts) {}
