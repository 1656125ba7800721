// Stand-in for DataFixerUpper's Codec: turns a value into plain data (strings, numbers, lists, maps) and back; a failure throws.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {

    Codec<String> STRING = new Codec<>() {
        @Override
        public Object encode(String value) {
            return value;
        }

        @Override
        public String decode(Object data) {
            if (data instanceof String s) {
                return s;
            }
            throw new IllegalArgumentException("Not a string: " + data);
        }
    };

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
