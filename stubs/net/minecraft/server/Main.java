// Stand-in for the Minecraft server with Fabric Loader: loads the mods that fabric.mod.json names,
// starts a server on a world folder with the players given, and runs the lines typed on stdin.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's server Main, which parses launch options and accepts players over the
 * network, this builds a server from a world folder and player specs, fires command registration
 * and then SERVER_STARTED for each instance, and sends each stdin line to run.
 */
public class Main {

    private static boolean modsLoaded;
    public final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Set<String> operators = new HashSet<>();

    /** Each player is name,x,y,z,dimension, with ,op at the end for an operator. */
    public Main(Path world, String... players) throws IOException, ReflectiveOperationException {
        loadMods();
        server = new MinecraftServer(world);
        for (String player : players) {
            String[] f = player.split(",");
            server.getPlayerList().getPlayers().add(new ServerPlayer(new GameProfile(f[0]), level(f[4]),
                Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3])));
            if (f.length > 5 && f[5].equals("op")) operators.add(f[0]);
        }
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext(),
            Commands.CommandSelection.DEDICATED);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    // As Fabric Loader does, once a process: creates each main entrypoint and calls onInitialize().
    private static synchronized void loadMods() throws IOException, ReflectiveOperationException {
        // Mods initialize once per process, so a second Main in the same JVM reuses the mod's
        // static state while still firing both events again.
        if (modsLoaded) return;
        try (Reader reader = new InputStreamReader(Objects.requireNonNull(
                Main.class.getResourceAsStream("/fabric.mod.json"), "fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonElement mod = JsonParser.parseReader(reader);
            for (JsonElement entrypoint : mod.getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                Class<?> type = Class.forName(entrypoint.getAsString());
                ((ModInitializer) type.getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
        modsLoaded = true;
    }

    private ServerLevel level(String dimension) {
        ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, Identifier.tryParse(dimension));
        return Objects.requireNonNull(server.getLevel(key), "no dimension " + dimension);
    }

    /**
     * Runs one line: "@name command" as that player, else as the console (no player, every
     * permission, in the overworld). "?" before a command prints the completions of it instead.
     * Returns the command's result, 0 when it did not run.
     */
    public int run(String line, Consumer<String> out) {
        ServerPlayer player = null;
        if (line.startsWith("@")) {
            String name = line.substring(1).split(" ", 2)[0];
            player = server.getPlayerList().getPlayerByName(name);
            if (player == null) {
                out.accept("No player named " + name);
                return 0;
            }
            line = line.substring(name.length() + 1).stripLeading();
        }
        boolean op = player == null || operators.contains(player.getGameProfile().name());
        PermissionSet permissions = new PermissionSet(op ? Set.of(Permissions.COMMANDS_GAMEMASTER) : Set.of());
        ServerLevel level = player == null ? level("overworld") : player.level();
        CommandSourceStack source = new CommandSourceStack(server, level, player, permissions, out);
        try {
            if (!line.startsWith("?")) return dispatcher.execute(line, source);
            out.accept(String.valueOf(dispatcher.complete(line.substring(1), source)));
        } catch (CommandSyntaxException e) {
            out.accept(e.getMessage());
        }
        return 0;
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Main host = new Main(Path.of(args[0]), Arrays.copyOfRange(args, 1, args.length));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) host.run(line, System.out::println);
        }
    }
}
