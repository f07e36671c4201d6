// Stand-in for Minecraft's Commands: the builders for the command tree.
package net.minecraft.commands;

import com.mojang.brigadier.ArgumentBuilder;
import com.mojang.brigadier.arguments.ArgumentType;

/**
 * CommandSelection lacks Minecraft's ALL and INTEGRATED values.
 */
public class Commands {

    public enum CommandSelection { DEDICATED }

    public static ArgumentBuilder<CommandSourceStack> literal(String name) {
        return new ArgumentBuilder<>(name, null);
    }

    public static <T> ArgumentBuilder<CommandSourceStack> argument(String name, ArgumentType<T> type) {
        return new ArgumentBuilder<>(name, type);
    }
}
