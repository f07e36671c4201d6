// Stand-in for Fabric API's ServerLifecycleEvents: SERVER_STARTED fires once the server has started.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public class ServerLifecycleEvents {

    public static final Event<ServerStarted> SERVER_STARTED = new Event<>(listeners -> server ->
        listeners.forEach(l -> l.onServerStarted(server)));

    @FunctionalInterface
    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }
}
