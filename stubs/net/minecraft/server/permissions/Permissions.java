// Stand-in for Minecraft's Permissions: the permission that operators hold.
package net.minecraft.server.permissions;

public enum Permissions {
    COMMANDS_GAMEMASTER
}
