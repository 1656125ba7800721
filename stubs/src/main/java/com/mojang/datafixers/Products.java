// Stand-in for DataFixerUpper's Products: the field groups a RecordCodecBuilder.Instance collects.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;

import java.util.function.BiFunction;

public final class Products {

    private Products() {
    }

    /**
     * No and() here, so a group cannot grow to three fields.
     */
    public static final class P2<F, T1, T2> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;

        public P2(App<F, T1> t1, App<F, T2> t2) {
            this.t1 = t1;
            this.t2 = t2;
        }

        public <R> App<F, R> apply(Applicative<F> instance, BiFunction<T1, T2, R> function) {
            return instance.apply2(function, t1, t2);
        }
    }
}
