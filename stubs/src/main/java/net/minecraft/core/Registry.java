// Stand-in for Minecraft's Registry: keeps what is registered and looks it up by id or by value.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        synchronized (registry) {
            if (registry.byId.containsKey(id)) {
                throw new IllegalStateException("Duplicate id " + id + " in " + registry.key);
            }
            registry.byId.put(id, value);
            registry.byValue.put(value, id);
        }
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** Null when nothing is registered under {@code id}. */
    public synchronized T getValue(Identifier id) {
        return byId.get(id);
    }

    /** Null when {@code value} is not registered. */
    public synchronized Identifier getKey(T value) {
        return byValue.get(value);
    }

    /** Holders written as the id of their value, which must be registered here. */
    public Codec<Holder<T>> holderByNameCodec() {
        return new Codec<>() {
            @Override
            public Object encode(Holder<T> holder) {
                Identifier id = getKey(holder.value());
                if (id == null) {
                    throw new IllegalArgumentException("Not registered in " + key + ": " + holder.value());
                }
                return id.toString();
            }

            @Override
            public Holder<T> decode(Object data) {
                T value = getValue(Identifier.parse(Codec.STRING.decode(data)));
                if (value == null) {
                    throw new IllegalArgumentException("Unknown id in " + key + ": " + data);
                }
                return Holder.direct(value);
            }
        };
    }
}
