// Stand-in for Minecraft's Registry: keeps what is registered and looks it up by id or by value.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements HolderLookup<T> {

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Unlike the game's registry, this one never freezes, so values can still be added after
     * startup; only a repeated id is refused.
     */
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

    /** Each value under the key of its id. */
    public synchronized Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> entries = new LinkedHashMap<>();
        byId.forEach((id, value) -> entries.put(ResourceKey.create(key, id), value));
        return entries.entrySet();
    }

    /**
     * Values written as {@code {"type": id, ...fields}}, where the id names the value's map codec
     * in the registry {@code types} gives; that registry is read only when a value is written or read.
     */
    @SuppressWarnings("unchecked")
    public static <V> Codec<V> dispatchCodec(Supplier<Registry<MapCodec<? extends V>>> types,
                                             Function<? super V, ? extends MapCodec<? extends V>> codecOf) {
        return new Codec<>() {
            @Override
            public Object encode(V value) {
                MapCodec<V> codec = (MapCodec<V>) codecOf.apply(value);
                Identifier type = types.get().getKey(codec);
                if (type == null) {
                    throw new IllegalArgumentException("Unregistered type in " + types.get().key + ": " + value);
                }
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("type", type.toString());
                codec.encode(value, map);
                return map;
            }

            @Override
            public V decode(Object data) {
                if (!(data instanceof Map<?, ?> map)) {
                    throw new IllegalArgumentException("Not a map: " + data);
                }
                Identifier type = Identifier.parse(Codec.STRING.decode(map.get("type")));
                MapCodec<? extends V> codec = types.get().getValue(type);
                if (codec == null) {
                    throw new IllegalArgumentException("Unknown type in " + types.get().key + ": " + type);
                }
                return codec.decode((Map<String, ?>) map);
            }
        };
    }

    /** Holders written as the id of their value, which must be registered here. */
    public Codec<Holder<T>> holderByNameCodec() {
        // Decoding gives a direct holder that wraps the value, where the game's registry gives its
        // own registered reference holder.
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
