// Stand-in for Minecraft's RegistryAccess: the registries a server runs with, found by key.
package net.minecraft.core;

import java.util.List;

import net.minecraft.resources.ResourceKey;

/**
 * A class here, while Minecraft's RegistryAccess is an interface.
 */
public class RegistryAccess {

    private final List<Registry<?>> registries;

    public RegistryAccess(Registry<?>... registries) {
        this.registries = List.of(registries);
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        for (Registry<?> registry : registries) {
            if (registry.key().equals(key)) {
                return (Registry<E>) registry;
            }
        }
        throw new IllegalStateException("Missing registry: " + key);
    }
}
