// Stand-in for Minecraft's ResourceKey: an identifier within a registry; equal ids, equal keys.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {

    public static <T> ResourceKey<T> create(ResourceKey<?> registry, Identifier identifier) {
        return new ResourceKey<>(registry.identifier(), identifier);
    }
}
