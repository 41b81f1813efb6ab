// Stand-in for Brigadier's dispatcher: parses a command along the registered trees (literal words, and an argument
// that reads the rest of the input), runs the node it ends on, and lists the suggestions for a partial command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, ArgumentBuilder<S, ?>> roots = new LinkedHashMap<>();

    /**
     * Registering a second command with the same literal replaces the first tree in this stub,
     * unlike Brigadier, which merges the new children into the existing node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
    }

    public boolean hasRoot(String name) {
        return roots.containsKey(name);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = null;
        Collection<ArgumentBuilder<S, ?>> children = roots.values();
        String rest = input;
        while (!rest.isEmpty()) {
            String[] words = rest.split(" ", 2);
            node = literal(children, words[0]);
            if (node != null) {
                rest = words.length > 1 ? words[1] : "";
            } else {
                // Only the first argument child is tried, and it takes all the remaining input;
                // Brigadier tries every child.
                node = argument(children);
                if (node == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
                RequiredArgumentBuilder<?, ?> argument = (RequiredArgumentBuilder<?, ?>) node;
                context.put(argument.getName(), argument.getType().parse(rest));
                rest = "";
            }
            children = node.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(context);
    }

    /**
     * Gives plain strings at once, where Brigadier's getCompletionSuggestions returns a future of
     * Suggestions.
     */
    public List<String> suggest(String input, S source) {
        Collection<ArgumentBuilder<S, ?>> children = roots.values();
        String rest = input;
        String[] words = rest.split(" ", 2);
        for (ArgumentBuilder<S, ?> node; words.length > 1 && (node = literal(children, words[0])) != null; words = rest.split(" ", 2)) {
            children = node.getArguments();
            rest = words[1];
        }
        List<String> suggestions = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().startsWith(rest)) {
                suggestions.add(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> provider = (SuggestionProvider<S>) argument.getSuggestionsProvider();
                try {
                    suggestions.addAll(provider.getSuggestions(new CommandContext<>(source), new SuggestionsBuilder()).join());
                } catch (CommandSyntaxException e) {
                    // no suggestions from this argument
                }
            }
        }
        return suggestions;
    }

    private static <S> ArgumentBuilder<S, ?> literal(Collection<ArgumentBuilder<S, ?>> nodes, String word) {
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (node instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) return node;
        }
        return null;
    }

    private static <S> ArgumentBuilder<S, ?> argument(Collection<ArgumentBuilder<S, ?>> nodes) {
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (node instanceof RequiredArgumentBuilder<?, ?>) return node;
        }
        return null;
    }
}
