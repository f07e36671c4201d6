/*
 * Keeps all waypoints in one static, insertion-ordered map shared by every command handler, and
 * mirrors it to a pretty-printed waypoints.json in the world's root folder. init must run first,
 * on server start, to set the file path and fill the map. After that, each put or delete rewrites
 * the whole file at once. Readers get an unmodifiable view, so every change has to go through put
 * or delete.
 */
package com.beldelio.waypointer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class WaypointStorage {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Path filePath;
    private static final Map<String, Waypoint> waypoints = new LinkedHashMap<>();

    public static void init(MinecraftServer server) {
        // ROOT resolves to the current world's save folder, so each world keeps its own file.
        filePath = server.getWorldPath(LevelResource.ROOT).resolve("waypoints.json");
        load();
        WaypointManager.LOGGER.info("Waypoint Manager loaded {} waypoint(s) from {}", waypoints.size(), filePath);
    }

    private static void load() {
        // Drop waypoints of a previously loaded world
        waypoints.clear();
        // A missing file leaves the map empty, as on a new world.
        if (!Files.exists(filePath)) return;
        try (Reader reader = Files.newBufferedReader(filePath)) {
            Type type = new TypeToken<LinkedHashMap<String, Waypoint>>() {}.getType();
            // fromJson gives null for an empty file, which also leaves the map empty. A read or
            // parse error is logged and the map stays empty rather than failing the server start.
            Map<String, Waypoint> loaded = GSON.fromJson(reader, type);
            if (loaded != null) {
                waypoints.clear();
                waypoints.putAll(loaded);
            }
        } catch (IOException | JsonParseException e) {
            WaypointManager.LOGGER.error("Failed to load waypoints.json", e);
        }
    }

    private static void save() {
        try {
            Files.createDirectories(filePath.getParent());
            try (Writer writer = Files.newBufferedWriter(filePath)) {
                GSON.toJson(waypoints, writer);
            }
        } catch (IOException e) {
            WaypointManager.LOGGER.error("Failed to save waypoints.json", e);
        }
    }

    public static Map<String, Waypoint> getWaypoints() {
        return Collections.unmodifiableMap(waypoints);
    }

    public static Waypoint get(String name) {
        return waypoints.get(name);
    }

    public static void put(String name, Waypoint waypoint) {
        waypoints.put(name, waypoint);
        save();
    }

    public static boolean delete(String name) {
        if (waypoints.remove(name) != null) {
            save();
            return true;
        }
        return false;
    }
}
