// Stand-in for Forge's Lazy: a supplier that computes its value once, on first use.
package net.minecraftforge.common.util;

import java.util.function.Supplier;

public interface Lazy<T> extends Supplier<T> {
    static <T> Lazy<T> of(Supplier<T> supplier) {
        return new Lazy<>() {
            private T value;

            @Override
            public T get() {
                // A null result is recomputed on each call; Forge's caches it.
                if (value == null) {
                    value = supplier.get();
                }
                return value;
            }
        };
    }
}
