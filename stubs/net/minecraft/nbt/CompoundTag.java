// Stand-in for Minecraft's CompoundTag: named int values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public final class CompoundTag {
    private final Map<String, Integer> values = new HashMap<>();

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public int m_128451_(String key) {
        return values.getOrDefault(key, 0);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }
}
