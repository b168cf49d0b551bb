// Stand-in for Minecraft's Util: memoize caches a function's result per argument.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class Util {
    private Util() {
    }

    /**
     * A plain HashMap here; the game's memoize uses a concurrent map.
     */
    public static <T, R> Function<T, R> m_143827_(Function<T, R> function) {
        Map<T, R> cache = new HashMap<>();
        return argument -> cache.computeIfAbsent(argument, function);
    }
}
