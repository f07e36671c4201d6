// Stand-in for Brigadier's CommandDispatcher: holds the command tree, walks it word by word to run a
// typed command line for a source, and lists the completions of a partly typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandDispatcher<S> {

    // A "quoted phrase" (with \" and \\ escapes) or a run of anything but spaces.
    private static final Pattern WORD = Pattern.compile("\"(?:\\\\.|[^\"\\\\])*\"?|\\S+");
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>(null, null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = walk(words(line), context);
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.command.run(context);
    }

    /** The last word of the line is the one being typed; an empty one after a trailing space. */
    public List<String> complete(String line, S source) throws CommandSyntaxException {
        List<String> words = words(line);
        String typed = line.isBlank() || line.endsWith(" ") ? "" : words.remove(words.size() - 1);
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = walk(words, context);
        if (node == null) return List.of();
        SuggestionsBuilder builder = new SuggestionsBuilder(typed);
        for (ArgumentBuilder<S> child : node.children) {
            if (!child.requirement.test(source)) continue;
            if (child.type == null) builder.suggest(child.name);
            else if (child.suggestions != null) child.suggestions.getSuggestions(context, builder);
        }
        return builder.buildFuture().join().list();
    }

    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(line);
        while (matcher.find()) words.add(matcher.group());
        return words;
    }

    private ArgumentBuilder<S> walk(List<String> words, CommandContext<S> context) {
        ArgumentBuilder<S> node = root;
        for (int i = 0; i < words.size() && node != null; i++) node = next(node, words.get(i), context);
        return node;
    }

    // A literal that matches is taken before any argument; a node the source fails is not there.
    private ArgumentBuilder<S> next(ArgumentBuilder<S> node, String word, CommandContext<S> context) {
        for (ArgumentBuilder<S> child : node.children) {
            if (child.type == null && child.name.equals(word) && child.requirement.test(context.getSource())) {
                return child;
            }
        }
        // The first argument whose type parses the word wins; Brigadier parses every candidate and
        // keeps the best.
        for (ArgumentBuilder<S> child : node.children) {
            if (child.type == null || !child.requirement.test(context.getSource())) continue;
            try {
                context.putArgument(child.name, child.type.parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                // not this argument: try the next one
            }
        }
        return null;
    }
}
