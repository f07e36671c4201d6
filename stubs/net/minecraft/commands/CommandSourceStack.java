// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with which permissions;
// its feedback goes to the output the host gives it.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

/**
 * sendSuccess always writes the text and ignores broadcastToAdmins, whereas Minecraft can also
 * relay it to other operators and skips silent sources.
 */
public class CommandSourceStack {

    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    private final PermissionSet permissions;
    private final Consumer<String> output;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, ServerPlayer player,
                              PermissionSet permissions, Consumer<String> output) {
        this.server = server;
        this.level = level;
        this.player = player;
        this.permissions = permissions;
        this.output = output;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get().getString());
    }

    public void sendFailure(Component message) {
        output.accept(message.getString());
    }
}
