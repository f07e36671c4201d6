/*
 * Defines the /wp command tree for server operators and the handlers behind each branch: listing,
 * teleporting to, deleting, creating and updating named waypoints. Each handler reads its
 * arguments from the Brigadier context and reads or writes the shared map held by WaypointStorage.
 * It then reports back through sendSuccess or sendFailure. Positions are stored as a dimension
 * identifier string plus x, y, z doubles, taken from the caller, from an online player or from
 * typed coordinates. Handlers return 1 on success and 0 on a handled failure, except list, which
 * returns the waypoint count.
 */
package com.beldelio.waypointer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

public class WaypointCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher,
                                CommandBuildContext buildContext,
                                Commands.CommandSelection selection) {

        // The gamemaster permission check sits on the root literal, so it gates every subcommand
        // below it. The argument names given here (name, waypointName, playerName, x, y, z) must
        // match the strings the handlers pass to getString and getDouble, or the lookup throws
        // when the command runs. string() accepts either a single word or a quoted phrase, so a
        // waypoint name with spaces must be typed in quotes.
        dispatcher.register(
            Commands.literal("wp")
                .requires(src -> src.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))

                // /wp list
                .then(Commands.literal("list")
                    .executes(WaypointCommands::executeList))

                // /wp tp <name>
                .then(Commands.literal("tp")
                    .then(Commands.argument("waypointName", StringArgumentType.string())
                        .suggests((ctx, builder) -> {
                            // Suggestions read the live storage map each time the player types, so
                            // waypoints that were just added or deleted show up without
                            // registering the tree again.
                            WaypointStorage.getWaypoints().keySet().forEach(builder::suggest);
                            return builder.buildFuture();
                        })
                        .executes(WaypointCommands::executeTp)))

                // /wp delete <name>
                .then(Commands.literal("delete")
                    .then(Commands.argument("name", StringArgumentType.string())
                        .suggests((ctx, builder) -> {
                            WaypointStorage.getWaypoints().keySet().forEach(builder::suggest);
                            return builder.buildFuture();
                        })
                        .executes(WaypointCommands::executeDelete)))

                // /wp modify <name> [here | player <playerName> | <x> <y> <z>]
                .then(Commands.literal("modify")
                    .then(Commands.argument("name", StringArgumentType.string())
                        .suggests((ctx, builder) -> {
                            WaypointStorage.getWaypoints().keySet().forEach(builder::suggest);
                            return builder.buildFuture();
                        })
                        // /wp modify <name> here
                        .then(Commands.literal("here")
                            .executes(WaypointCommands::executeModifyHere))
                        // /wp modify <name> player <playerName>
                        .then(Commands.literal("player")
                            .then(Commands.argument("playerName", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    // Offers only the names of players online at that moment; the
                                    // handler still looks the player up again, because the player
                                    // may leave before the command runs.
                                    ctx.getSource().getServer().getPlayerList()
                                        .getPlayers()
                                        .forEach(p -> builder.suggest(p.getGameProfile().name()));
                                    return builder.buildFuture();
                                })
                                .executes(WaypointCommands::executeModifyPlayer)))
                        // /wp modify <name> <x> <y> <z>
                        .then(Commands.argument("x", DoubleArgumentType.doubleArg())
                            .then(Commands.argument("y", DoubleArgumentType.doubleArg())
                                .then(Commands.argument("z", DoubleArgumentType.doubleArg())
                                    .executes(WaypointCommands::executeModifyCoords))))))

                // /wp add <name> [here | player <playerName> | <x> <y> <z>]
                .then(Commands.literal("add")
                    .then(Commands.argument("name", StringArgumentType.string())
                        // /wp add <name> here
                        .then(Commands.literal("here")
                            .executes(WaypointCommands::executeSetHere))
                        // /wp add <name> player <playerName>
                        .then(Commands.literal("player")
                            .then(Commands.argument("playerName", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    ctx.getSource().getServer().getPlayerList()
                                        .getPlayers()
                                        .forEach(p -> builder.suggest(p.getGameProfile().name()));
                                    return builder.buildFuture();
                                })
                                .executes(WaypointCommands::executeSetPlayer)))
                        // /wp add <name> <x> <y> <z>
                        .then(Commands.argument("x", DoubleArgumentType.doubleArg())
                            .then(Commands.argument("y", DoubleArgumentType.doubleArg())
                                .then(Commands.argument("z", DoubleArgumentType.doubleArg())
                                    .executes(WaypointCommands::executeSetCoords)))))));
    }

    // -------------------------------------------------------------------------
    // /wp list
    // -------------------------------------------------------------------------
    private static int executeList(CommandContext<CommandSourceStack> ctx) {
        // The storage map is a LinkedHashMap, so waypoints print in the order they were first
        // added, and replacing one keeps its place in that order.
        Map<String, Waypoint> wps = WaypointStorage.getWaypoints();

        if (wps.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("No waypoints saved."), false);
            // The result is the number of waypoints listed, so an empty store gives 0 here and a
            // full one gives its size below.
            return 0;
        }

        // Builds one message with a line per waypoint; the %.1f format rounds only the display,
        // e.g. x = 10.75 prints as 10.8 while the stored value is unchanged.
        MutableComponent msg = Component.literal("=== Waypoints ===\n");
        wps.forEach((name, wp) ->
            msg.append(Component.literal(String.format(
                "  \"%s\"  %.1f, %.1f, %.1f  [%s]\n",
                name, wp.x, wp.y, wp.z, wp.dimension
            )))
        );

        // Passing false sends the reply only to the caller instead of also relaying it to other
        // operators.
        ctx.getSource().sendSuccess(() -> msg, false);
        return wps.size();
    }

    // -------------------------------------------------------------------------
    // /wp delete <name>
    // -------------------------------------------------------------------------
    private static int executeDelete(CommandContext<CommandSourceStack> ctx) {
        String name = StringArgumentType.getString(ctx, "name");
        // delete returns false when the name is absent, which becomes a failure message and result
        // 0; the file is rewritten only when something was really removed.
        if (WaypointStorage.delete(name)) {
            ctx.getSource().sendSuccess(() -> Component.literal("Deleted waypoint: \"" + name + "\""), false);
            return 1;
        } else {
            ctx.getSource().sendFailure(Component.literal("No waypoint named \"" + name + "\"."));
            return 0;
        }
    }

    // -------------------------------------------------------------------------
    // /wp tp <name>
    // -------------------------------------------------------------------------
    private static int executeTp(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String name = StringArgumentType.getString(ctx, "waypointName");
        // The name is looked up before getPlayerOrException, so an unknown name is reported as a
        // failure even when the caller is not a player; a known name run from a non-player source
        // throws instead.
        Waypoint wp = WaypointStorage.get(name);

        if (wp == null) {
            ctx.getSource().sendFailure(Component.literal("No waypoint named \"" + name + "\"."));
            return 0;
        }

        ServerPlayer player = ctx.getSource().getPlayerOrException();
        MinecraftServer server = ctx.getSource().getServer();

        // The stored dimension is a plain string such as minecraft:the_nether. tryParse gives null
        // for a malformed string instead of throwing, so a bad entry ends in a failure message.
        Identifier dimId = Identifier.tryParse(wp.dimension);
        if (dimId == null) {
            ctx.getSource().sendFailure(Component.literal("Waypoint has invalid dimension: " + wp.dimension));
            return 0;
        }

        ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, dimId);
        // getLevel gives null when the server holds no level under that key, which is reported
        // below rather than teleporting.
        ServerLevel targetLevel = server.getLevel(dimKey);

        if (targetLevel == null) {
            ctx.getSource().sendFailure(Component.literal("Dimension is not loaded: " + wp.dimension));
            return 0;
        }

        // Vec3.ZERO clears any motion carried into the jump. The player's current yaw and pitch
        // keep them facing the same way, and DO_NOTHING runs no follow-up action on arrival. The
        // target level may differ from the player's, so this also moves the player across
        // dimensions.
        TeleportTransition transition = new TeleportTransition(
            targetLevel,
            new Vec3(wp.x, wp.y, wp.z),
            Vec3.ZERO,
            player.getYRot(),
            player.getXRot(),
            TeleportTransition.DO_NOTHING
        );

        player.teleport(transition);
        ctx.getSource().sendSuccess(() -> Component.literal(
            String.format("Teleported to \"%s\" (%.1f, %.1f, %.1f in %s)", name, wp.x, wp.y, wp.z, wp.dimension)
        ), false);
        return 1;
    }

    // -------------------------------------------------------------------------
    // /wp modify <name> here
    // -------------------------------------------------------------------------
    private static int executeModifyHere(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Each of the three modify handlers checks that the name exists first, so modify never
        // creates a waypoint; only the add branch does.
        String name = StringArgumentType.getString(ctx, "name");
        if (WaypointStorage.get(name) == null) {
            ctx.getSource().sendFailure(Component.literal("No waypoint named \"" + name + "\"."));
            return 0;
        }

        // Throws CommandSyntaxException when the source is not a player, e.g. the server console,
        // and this happens only after the existence check has passed.
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ServerLevel level = player.level();
        // Records the dimension as its identifier string, the same form executeTp parses back with
        // Identifier.tryParse.
        String dimension = level.dimension().identifier().toString();

        // A fresh Waypoint replaces the old entry rather than editing it; put swaps the map value
        // and rewrites the file at once.
        Waypoint wp = new Waypoint(dimension, player.getX(), player.getY(), player.getZ());
        WaypointStorage.put(name, wp);

        ctx.getSource().sendSuccess(() -> Component.literal(
            String.format("Updated waypoint \"%s\" to %.1f, %.1f, %.1f in %s", name, wp.x, wp.y, wp.z, dimension)
        ), false);
        return 1;
    }

    // -------------------------------------------------------------------------
    // /wp modify <name> player <playerName>
    // -------------------------------------------------------------------------
    private static int executeModifyPlayer(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String name = StringArgumentType.getString(ctx, "name");
        if (WaypointStorage.get(name) == null) {
            ctx.getSource().sendFailure(Component.literal("No waypoint named \"" + name + "\"."));
            return 0;
        }

        // The word argument cannot hold spaces, as with player names; getPlayerByName finds only
        // players who are online now.
        String playerName = StringArgumentType.getString(ctx, "playerName");
        MinecraftServer server = ctx.getSource().getServer();
        ServerPlayer target = server.getPlayerList().getPlayerByName(playerName);

        if (target == null) {
            ctx.getSource().sendFailure(Component.literal("Player not online: " + playerName));
            return 0;
        }

        // Uses the target's own dimension, not the caller's, so an operator standing in one
        // dimension can record a player who is standing in another.
        ServerLevel level = target.level();
        String dimension = level.dimension().identifier().toString();
        Waypoint wp = new Waypoint(dimension, target.getX(), target.getY(), target.getZ());
        WaypointStorage.put(name, wp);

        ctx.getSource().sendSuccess(() -> Component.literal(
            String.format("Updated waypoint \"%s\" to %s's location (%.1f, %.1f, %.1f in %s)", name, playerName, wp.x, wp.y, wp.z, dimension)
        ), false);
        return 1;
    }

    // -------------------------------------------------------------------------
    // /wp modify <name> <x> <y> <z>
    // -------------------------------------------------------------------------
    private static int executeModifyCoords(CommandContext<CommandSourceStack> ctx) {
        String name = StringArgumentType.getString(ctx, "name");
        if (WaypointStorage.get(name) == null) {
            ctx.getSource().sendFailure(Component.literal("No waypoint named \"" + name + "\"."));
            return 0;
        }

        double x = DoubleArgumentType.getDouble(ctx, "x");
        double y = DoubleArgumentType.getDouble(ctx, "y");
        double z = DoubleArgumentType.getDouble(ctx, "z");
        // The dimension comes from the command source's level, not from the coordinates, so the
        // typed x, y, z are tied to whichever level the command runs in.
        ServerLevel level = ctx.getSource().getLevel();
        String dimension = level.dimension().identifier().toString();

        Waypoint wp = new Waypoint(dimension, x, y, z);
        WaypointStorage.put(name, wp);

        ctx.getSource().sendSuccess(() -> Component.literal(
            String.format("Updated waypoint \"%s\" to %.1f, %.1f, %.1f in %s", name, x, y, z, dimension)
        ), false);
        return 1;
    }

    // -------------------------------------------------------------------------
    // /wp add <name> here
    // -------------------------------------------------------------------------
    private static int executeSetHere(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // There is no existence check here: put overwrites any waypoint already stored under this
        // name, and the entry keeps its list position because the map is a LinkedHashMap.
        String name = StringArgumentType.getString(ctx, "name");
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ServerLevel level = player.level();
        String dimension = level.dimension().identifier().toString();

        Waypoint wp = new Waypoint(dimension, player.getX(), player.getY(), player.getZ());
        WaypointStorage.put(name, wp);

        ctx.getSource().sendSuccess(() -> Component.literal(
            String.format("Saved waypoint \"%s\" at %.1f, %.1f, %.1f in %s", name, wp.x, wp.y, wp.z, dimension)
        ), false);
        return 1;
    }

    // -------------------------------------------------------------------------
    // /wp add <name> player <playerName>
    // -------------------------------------------------------------------------
    private static int executeSetPlayer(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String name = StringArgumentType.getString(ctx, "name");
        // This is the same lookup as the modify player branch but without the existence check, so
        // it can both create a waypoint and overwrite one.
        String playerName = StringArgumentType.getString(ctx, "playerName");
        MinecraftServer server = ctx.getSource().getServer();
        ServerPlayer target = server.getPlayerList().getPlayerByName(playerName);

        if (target == null) {
            ctx.getSource().sendFailure(Component.literal("Player not online: " + playerName));
            return 0;
        }

        ServerLevel level = target.level();
        String dimension = level.dimension().identifier().toString();
        Waypoint wp = new Waypoint(dimension, target.getX(), target.getY(), target.getZ());
        WaypointStorage.put(name, wp);

        ctx.getSource().sendSuccess(() -> Component.literal(
            String.format("Saved waypoint \"%s\" at %s's location (%.1f, %.1f, %.1f in %s)", name, playerName, wp.x, wp.y, wp.z, dimension)
        ), false);
        return 1;
    }

    // -------------------------------------------------------------------------
    // /wp add <name> <x> <y> <z>
    // -------------------------------------------------------------------------
    private static int executeSetCoords(CommandContext<CommandSourceStack> ctx) {
        String name = StringArgumentType.getString(ctx, "name");
        double x = DoubleArgumentType.getDouble(ctx, "x");
        double y = DoubleArgumentType.getDouble(ctx, "y");
        double z = DoubleArgumentType.getDouble(ctx, "z");
        // As in executeModifyCoords, the dimension is taken from the source's level, because typed
        // coordinates carry no dimension of their own.
        ServerLevel level = ctx.getSource().getLevel();
        String dimension = level.dimension().identifier().toString();

        Waypoint wp = new Waypoint(dimension, x, y, z);
        WaypointStorage.put(name, wp);

        // The map keeps the full doubles and only this message rounds them, e.g. typed 10.75 is
        // shown as 10.8.
        ctx.getSource().sendSuccess(() -> Component.literal(
            String.format("Saved waypoint \"%s\" at %.1f, %.1f, %.1f in %s", name, x, y, z, dimension)
        ), false);
        return 1;
    }
}
