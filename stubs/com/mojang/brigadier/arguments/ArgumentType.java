// Stand-in for Brigadier's ArgumentType: parses one typed word, or throws when it does not fit.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
