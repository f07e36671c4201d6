// Stand-in for Minecraft's TeleportTransition: where a teleport goes, and what runs after it.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public record TeleportTransition(ServerLevel newLevel, Vec3 position, Vec3 deltaMovement, float yRot,
                                 float xRot, PostTeleportTransition postTeleportTransition) {

    public static final PostTeleportTransition DO_NOTHING = player -> { };

    public interface PostTeleportTransition {
        void onTransition(ServerPlayer player);
    }
}
