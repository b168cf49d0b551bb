// Stand-in for Forge's IForgeRegistry: entries by ResourceLocation, in registration order.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    Map<ResourceLocation, V> entries();

    default void register(ResourceLocation key, V value) {
        // A repeated key silently replaces its entry here; Forge refuses duplicate names.
        entries().put(key, value);
    }

    default V getValue(ResourceLocation key) {
        return entries().get(key);
    }

    default ResourceLocation getKey(V value) {
        return entries().entrySet().stream().filter(entry -> entry.getValue() == value)
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }

    static <V> IForgeRegistry<V> create() {
        Map<ResourceLocation, V> entries = new LinkedHashMap<>();
        return () -> entries;
    }
}
