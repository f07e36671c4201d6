// Stand-in for Minecraft's ServerPlayer: a name, a level, a position and a rotation.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.level.portal.TeleportTransition;

public class ServerPlayer {

    private final GameProfile profile;
    private ServerLevel level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;

    public ServerPlayer(GameProfile profile, ServerLevel level, double x, double y, double z) {
        this.profile = profile;
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public ServerLevel level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** Moves the player into the transition's level and position, with its rotation. */
    public void teleport(TeleportTransition transition) {
        // The transition's deltaMovement is ignored here, while the game also sets the player's
        // motion from it.
        level = transition.newLevel();
        x = transition.position().x();
        y = transition.position().y();
        z = transition.position().z();
        yRot = transition.yRot();
        xRot = transition.xRot();
        transition.postTeleportTransition().onTransition(this);
    }
}
