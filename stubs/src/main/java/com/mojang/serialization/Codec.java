// Stand-in for DataFixerUpper's Codec: turns a value into plain data (strings, numbers, lists, maps) and back; a failure throws.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

/**
 * A failure throws IllegalArgumentException here and no DynamicOps are taken, where
 * DataFixerUpper's Codec works through DynamicOps and returns failures as an error DataResult.
 */
public interface Codec<A> {

    Codec<String> STRING = plain("a string", data -> data instanceof String s ? s : null);

    Codec<Integer> INT = plain("an int", data -> data instanceof Number n && n.doubleValue() == n.intValue() ? n.intValue() : null);

    Codec<Double> DOUBLE = plain("a number", data -> data instanceof Number n ? n.doubleValue() : null);

    Codec<Boolean> BOOL = plain("a boolean", data -> data instanceof Boolean b ? b : null);

    /** A codec whose plain data is the value itself; {@code read} gives null for data of another kind. */
    private static <A> Codec<A> plain(String kind, Function<Object, A> read) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return value;
            }

            @Override
            public A decode(Object data) {
                A value = read.apply(data);
                if (value == null) {
                    throw new IllegalArgumentException("Not " + kind + ": " + data);
                }
                return value;
            }
        };
    }

    Object encode(A value);

    A decode(Object data);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public Object encode(S value) {
                return self.encode(from.apply(value));
            }

            @Override
            public S decode(Object data) {
                return to.apply(self.decode(data));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public void encode(A value, Map<String, Object> map) {
                map.put(name, self.encode(value));
            }

            @Override
            public A decode(Map<String, ?> map) {
                if (!map.containsKey(name)) {
                    throw new IllegalArgumentException("No key " + name + " in " + map);
                }
                return self.decode(map.get(name));
            }
        };
    }
}
