// Stand-in for Brigadier's StringArgumentType: string() takes a "quoted phrase" or a bare word,
// word() a bare word only.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Bare words may hold any character here, while Brigadier's unquoted strings allow only letters,
 * digits and _ - . +.
 */
public class StringArgumentType implements ArgumentType<String> {

    private final boolean quotable;

    private StringArgumentType(boolean quotable) {
        this.quotable = quotable;
    }

    public static StringArgumentType string() {
        return new StringArgumentType(true);
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (!word.startsWith("\"")) return word;
        if (!quotable || word.length() < 2 || !word.endsWith("\"")) {
            throw new CommandSyntaxException("Expected a word");
        }
        return word.substring(1, word.length() - 1).replaceAll("\\\\(.)", "$1");
    }
}
