// Stand-in for Minecraft's Identifier: namespace:path, the namespace minecraft when none is given.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {

    /** Null for text that is not a valid identifier. */
    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        // An empty namespace, as in ":x", gives null here; Minecraft reads it as minecraft.
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        boolean valid = namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+");
        return valid ? new Identifier(namespace, path) : null;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
