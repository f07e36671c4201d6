// Stand-in for Minecraft's PermissionSet: the permissions a command source holds.
package net.minecraft.server.permissions;

import java.util.Set;

public record PermissionSet(Set<Permissions> granted) {

    public boolean hasPermission(Permissions permission) {
        return granted.contains(permission);
    }
}
