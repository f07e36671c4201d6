// Stand-in for Minecraft's MinecraftServer: a world folder, the three vanilla levels and the
// online players. No ticking, no networking.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {

    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        // Only these three levels exist; any other key gives null from getLevel.
        for (String id : new String[] {"overworld", "the_nether", "the_end"}) {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, Identifier.tryParse(id));
            levels.put(key, new ServerLevel(key));
        }
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.path()).normalize();
    }

    /** Null for a dimension this server does not have. */
    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
