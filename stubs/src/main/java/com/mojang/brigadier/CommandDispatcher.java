// Stand-in for Brigadier's CommandDispatcher (a small replacement): walks the registered builders
// token by token, honouring requirements, to run a command or list suggestions for a partial line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        ArgumentBuilder<S, ?> node = find(roots, input, 0, source, args);
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, args));
    }

    private ArgumentBuilder<S, ?> find(List<ArgumentBuilder<S, ?>> nodes, String input, int pos, S source,
                                       Map<String, Object> args) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.requirement.test(source)) continue;
            int end = consume(node, input, pos, args);
            if (end < 0) continue;
            if (end >= input.length()) return node;
            ArgumentBuilder<S, ?> found = find(node.children, input, end + 1, source, args);
            if (found != null) return found;
        }
        return null;
    }

    // Returns where the node's token ends (stores an argument's value), or -1 if it does not match
    private int consume(ArgumentBuilder<S, ?> node, String input, int pos, Map<String, Object> args) throws CommandSyntaxException {
        int space = input.indexOf(' ', pos);
        int end = space < 0 ? input.length() : space;
        if (node instanceof LiteralArgumentBuilder<?> literal) {
            return input.substring(pos, end).equals(literal.literal) ? end : -1;
        }
        RequiredArgumentBuilder<?, ?> argument = (RequiredArgumentBuilder<?, ?>) node;
        if (argument.type.isGreedy()) end = input.length();
        if (end == pos) return -1;
        args.put(argument.name, argument.type.parse(input.substring(pos, end)));
        return end;
    }

    /** Suggestions for the last, unfinished token of a partial command line. */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        List<String> out = new ArrayList<>();
        suggest(roots, input, 0, source, new HashMap<>(), out);
        return out;
    }

    private void suggest(List<ArgumentBuilder<S, ?>> nodes, String input, int pos, S source,
                         Map<String, Object> args, List<String> out) throws CommandSyntaxException {
        String rest = input.substring(pos);
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.requirement.test(source)) continue;
            boolean last = rest.indexOf(' ') < 0;
            if (node instanceof RequiredArgumentBuilder<?, ?> argument && (last || argument.type.isGreedy())) {
                if (argument.suggestionsProvider != null) {
                    @SuppressWarnings("unchecked") SuggestionProvider<S> provider = (SuggestionProvider<S>) argument.suggestionsProvider;
                    out.addAll(provider.getSuggestions(
                            new CommandContext<>(source, args), new SuggestionsBuilder(rest)).join().texts());
                }
            } else if (node instanceof LiteralArgumentBuilder<?> literal && last) {
                if (literal.literal.startsWith(rest)) out.add(literal.literal);
            } else {
                Map<String, Object> next = new HashMap<>(args);
                int end = consume(node, input, pos, next);
                if (end >= 0 && end < input.length()) suggest(node.children, input, end + 1, source, next, out);
            }
        }
    }
}
