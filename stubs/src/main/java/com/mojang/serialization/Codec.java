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

    Codec<Integer> INT = new Codec<>() {
        @Override
        public Object encode(Integer value) {
            return value;
        }

        @Override
        public Integer decode(Object data) {
            if (data instanceof Number n && n.doubleValue() == n.intValue()) {
                return n.intValue();
            }
            throw new IllegalArgumentException("Not an int: " + data);
        }
    };

    Codec<Double> DOUBLE = new Codec<>() {
        @Override
        public Object encode(Double value) {
            return value;
        }

        @Override
        public Double decode(Object data) {
            if (data instanceof Number n) {
                return n.doubleValue();
            }
            throw new IllegalArgumentException("Not a number: " + data);
        }
    };

    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public Object encode(Boolean value) {
            return value;
        }

        @Override
        public Boolean decode(Object data) {
            if (data instanceof Boolean b) {
                return b;
            }
            throw new IllegalArgumentException("Not a boolean: " + data);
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
