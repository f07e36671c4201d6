/*
 * Drives the wp command end to end: each test starts a host on a temporary world folder with three
 * online players, types lines as the console or as a named player, and checks the returned int,
 * the feedback lines and waypoints.json on disk. Restarting the host on a folder is how a test
 * makes the mod reload what is stored there.
 */
package com.beldelio.waypointer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs typed commands through the stand-in host, which loads the mod as Fabric does. */
class WaypointCommandsTest {

    /**
     * Fresh per test, so no waypoint carries over between tests.
     */
    @TempDir
    Path world;
    private Main host;
    private final List<String> out = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        host = start(world);
    }

    /**
     * Steve and Alex are operators, Bob is not; Steve is at 1.5, 70, 2.25 in the overworld and
     * Alex at -100, 40, 30 in the nether.
     */
    private static Main start(Path folder) throws Exception {
        return new Main(folder, "Steve,1.5,70,2.25,minecraft:overworld,op",
            "Alex,-100,40,30,minecraft:the_nether,op", "Bob,0,64,0,minecraft:overworld");
    }

    /**
     * Clears out first, so assertions see only this line's messages; returns the command's result,
     * or 0 when it failed or did not run.
     */
    private int run(String line) {
        out.clear();
        return host.run(line, out::add);
    }

    /**
     * Reads from disk, so checks see what was actually saved.
     */
    private JsonObject saved() throws IOException {
        return JsonParser.parseString(Files.readString(world.resolve("waypoints.json"))).getAsJsonObject();
    }

    /**
     * Saved coordinates are doubles, so Steve's spot prints as minecraft:overworld 1.5 70.0 2.25.
     */
    private static String at(JsonObject wp) {
        return wp.get("dimension").getAsString() + " " + wp.get("x") + " " + wp.get("y") + " " + wp.get("z");
    }

    @Test
    void loadRegistersWpAndLoadsTheWorldsFileOnStart() throws Exception {
        Files.writeString(world.resolve("waypoints.json"),
            "{\"home\": {\"dimension\": \"minecraft:the_end\", \"x\": 1, \"y\": 2, \"z\": 3}}");
        // Only this restart loads the file written after the first start; its 1, 2, 3 are listed
        // to one decimal.
        host = start(world);
        assertEquals(1, run("wp list"));
        assertTrue(out.get(0).contains("\"home\"  1.0, 2.0, 3.0  [minecraft:the_end]"), out.get(0));
    }

    @Test
    void storageGivesNoneForAMissingOrEmptyFileAndEachWorldHasItsOwn(@TempDir Path other) throws Exception {
        assertEquals(0, run("wp list"));
        // An empty file, then a malformed one, each starts with no waypoints instead of failing.
        Files.writeString(world.resolve("waypoints.json"), "");
        host = start(world);
        assertEquals(0, run("wp list"));
        Files.writeString(world.resolve("waypoints.json"), "{\"home\": {\"x\": 1,, }");
        host = start(world);
        assertEquals(0, run("wp list"));
        run("wp add mine 1 2 3");
        // Another folder starts empty and keeps its own file, so the first still holds only mine.
        host = start(other);
        assertEquals(0, run("wp list"));
        run("wp add theirs 4 5 6");
        assertEquals(List.of("mine"), List.copyOf(saved().keySet()));
        assertTrue(Files.readString(world.resolve("waypoints.json")).startsWith("{\n  \"mine\": {\n"));
    }

    @Test
    void addHereSavesThePlayersPositionOverwritesAndNeedsAPlayer() throws Exception {
        assertEquals(1, run("@Steve wp add home here"));
        assertEquals("minecraft:overworld 1.5 70.0 2.25", at(saved().getAsJsonObject("home")));
        // Adding an existing name overwrites it, moving home to Alex's nether spot.
        assertEquals(1, run("@Alex wp add home here"));
        assertEquals("minecraft:the_nether -100.0 40.0 30.0", at(saved().getAsJsonObject("home")));
        // The console has no player, so here fails.
        assertEquals(0, run("wp add other here"));
        assertEquals(List.of("A player is required to run this command here"), out);
    }

    @Test
    void addPlayerSavesThatPlayersPositionOnlyWhenOnline() throws Exception {
        // The console can take any online player's position and dimension.
        assertEquals(1, run("wp add far player Alex"));
        assertEquals("minecraft:the_nether -100.0 40.0 30.0", at(saved().getAsJsonObject("far")));
        assertEquals(0, run("wp add gone player Nobody"));
        assertEquals(List.of("Player not online: Nobody"), out);
        assertFalse(saved().has("gone"));
    }

    @Test
    void addCoordsSavesTheNumbersInTheSourcesDimensionUnderAQuotedName() throws Exception {
        // The quoted name keeps its space; the numbers take Alex's dimension, the nether.
        assertEquals(1, run("@Alex wp add \"my base\" 1 -2.5 3"));
        assertEquals("minecraft:the_nether 1.0 -2.5 3.0", at(saved().getAsJsonObject("my base")));
    }

    @Test
    void modifyChangesOnlyExistingNamesAndKeepsTheirPlace() throws Exception {
        run("wp add a 1 1 1");
        run("wp add b 2 2 2");
        assertEquals(1, run("wp modify a player Alex"));
        assertEquals(1, run("@Steve wp modify b here"));
        assertEquals("minecraft:overworld 1.5 70.0 2.25", at(saved().getAsJsonObject("b")));
        assertEquals(1, run("wp modify a 7 8 9"));
        assertEquals("minecraft:overworld 7.0 8.0 9.0", at(saved().getAsJsonObject("a")));
        assertEquals(0, run("wp modify a player Nobody"));
        assertEquals(List.of("Player not online: Nobody"), out);
        assertEquals(0, run("wp modify nope 1 2 3"));
        assertEquals(List.of("No waypoint named \"nope\"."), out);
        // Modify replaces entries in place, so the key order stays a, b.
        assertEquals(List.of("a", "b"), List.copyOf(saved().keySet()));
    }

    @Test
    void deleteRemovesAndAnUnknownNameLeavesTheFileUntouched() throws Exception {
        run("wp add a 1 1 1");
        run("wp add b 2 2 2");
        assertEquals(1, run("wp delete a"));
        // Kept to show the failing delete below does not rewrite the file.
        String before = Files.readString(world.resolve("waypoints.json"));
        assertEquals(0, run("wp delete a"));
        assertEquals(List.of("No waypoint named \"a\"."), out);
        assertEquals(before, Files.readString(world.resolve("waypoints.json")));
        assertEquals(List.of("b"), List.copyOf(saved().keySet()));
    }

    @Test
    void listShowsEveryWaypointInOrderToOneDecimalAndCountsThem() {
        assertEquals(0, run("wp list"));
        assertEquals(List.of("No waypoints saved."), out);
        run("wp add z 12.345 64 -3.333");
        run("@Alex wp add a here");
        assertEquals(2, run("wp list"));
        // One message in insertion order, z before a; 12.345 shows as 12.3 and -3.333 as -3.3.
        assertEquals("=== Waypoints ===\n  \"z\"  12.3, 64.0, -3.3  [minecraft:overworld]\n"
            + "  \"a\"  -100.0, 40.0, 30.0  [minecraft:the_nether]\n", out.get(0));
    }

    @Test
    void tpMovesThePlayerAcrossDimensions() {
        run("wp add far player Alex");
        assertEquals(1, run("@Steve wp tp far"));
        ServerPlayer steve = host.server.getPlayerList().getPlayerByName("Steve");
        assertEquals("minecraft:the_nether", steve.level().dimension().identifier().toString());
        assertEquals(List.of(-100.0, 40.0, 30.0), List.of(steve.getX(), steve.getY(), steve.getZ()));
    }

    @Test
    void tpFailsForAnUnknownNameTheConsoleAndABadOrMissingDimension() throws Exception {
        Files.writeString(world.resolve("waypoints.json"), "{\"home\": {\"dimension\": \"minecraft:overworld\"},"
            + " \"bad\": {\"dimension\": \"Not Valid!\"}, \"mars\": {\"dimension\": \"minecraft:mars\"}}");
        // bad is not a valid identifier; mars is valid but no such level is loaded.
        host = start(world);
        assertEquals(0, run("wp tp nope"));
        assertEquals(List.of("No waypoint named \"nope\"."), out);
        // The name is checked before the player, so the console reaches the player message only
        // for an existing name.
        assertEquals(0, run("wp tp home"));
        assertEquals(List.of("A player is required to run this command here"), out);
        assertEquals(0, run("@Steve wp tp bad"));
        assertEquals(List.of("Waypoint has invalid dimension: Not Valid!"), out);
        assertEquals(0, run("@Steve wp tp mars"));
        assertEquals(List.of("Dimension is not loaded: minecraft:mars"), out);
    }

    @Test
    void tabCompletesLiveWaypointNamesAndOnlinePlayers() {
        run("wp add home 1 1 1");
        run("wp add hill 2 2 2");
        // A trailing space completes an empty word, so every name is offered in insertion order.
        run("?wp tp ");
        assertEquals(List.of("[home, hill]"), out);
        run("wp delete home");
        // Deleted names drop out, so suggestions read the current waypoints.
        run("?wp delete h");
        assertEquals(List.of("[hill]"), out);
        run("?wp modify ");
        assertEquals(List.of("[hill]"), out);
        run("?wp modify hill player ");
        assertEquals(List.of("[Steve, Alex, Bob]"), out);
    }

    @Test
    void wpIsUnknownToANonOperator() {
        // Bob is not an operator, so wp is hidden and the line fails as unknown.
        assertEquals(0, run("@Bob wp list"));
        assertEquals(List.of("Unknown or incomplete command"), out);
    }
}
