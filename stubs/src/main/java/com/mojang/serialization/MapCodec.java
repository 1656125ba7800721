// Stand-in for DataFixerUpper's MapCodec: writes a value's fields into a map and reads them back.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Fields go straight into a plain Java map with no DynamicOps, and a missing or bad field throws
 * rather than giving an error DataResult.
 */
public abstract class MapCodec<A> {

    public abstract void encode(A value, Map<String, Object> map);

    public abstract A decode(Map<String, ?> map);

    public final Map<String, Object> encode(A value) {
        Map<String, Object> map = new LinkedHashMap<>();
        encode(value, map);
        return map;
    }

    /** Writes no fields and always reads back {@code value}. */
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public void encode(A ignored, Map<String, Object> map) {
            }

            @Override
            public A decode(Map<String, ?> map) {
                return value;
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public void encode(S value, Map<String, Object> map) {
                self.encode(from.apply(value), map);
            }

            @Override
            public S decode(Map<String, ?> map) {
                return to.apply(self.decode(map));
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** The same fields as a codec of a whole map. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return self.encode(value);
            }

            @Override
            @SuppressWarnings("unchecked")
            public A decode(Object data) {
                if (data instanceof Map<?, ?> map) {
                    return self.decode((Map<String, ?>) map);
                }
                throw new IllegalArgumentException("Not a map: " + data);
            }
        };
    }
}
