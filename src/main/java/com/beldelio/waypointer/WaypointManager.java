/*
 * This is the mod entry point that wires the pieces together. It registers the /wp command tree
 * through the command registration event. Once the server has started, it points WaypointStorage
 * at the world folder and loads the saved file.
 */
package com.beldelio.waypointer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaypointManager implements ModInitializer {

    public static final String MOD_ID = "waypoint-manager";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register(WaypointCommands::register);
        ServerLifecycleEvents.SERVER_STARTED.register(WaypointStorage::init);
    }
}
