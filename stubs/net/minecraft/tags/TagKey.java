// Stand-in for Minecraft's TagKey; the tag's entries come from data/<ns>/tags/<registry>s/<path>.json.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> VALUES = new HashMap<>();

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** The entries of the tag, read once from the data files on the classpath. */
    public Set<ResourceLocation> values() {
        return VALUES.computeIfAbsent(this, TagKey::read);
    }

    private Set<ResourceLocation> read() {
        String path = "data/" + location.namespace() + "/tags/" + registry.location().path() + "s/" + location.path() + ".json";
        Set<ResourceLocation> values = new HashSet<>();
        try (InputStream stream = TagKey.class.getClassLoader().getResourceAsStream(path)) {
            if (stream != null) {
                for (JsonElement value : JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("values")) {
                    // Each entry is taken as a plain location: a "#" tag reference is not expanded
                    // as in the game, and an object entry with "id" and "required" makes
                    // getAsString throw.
                    values.add(new ResourceLocation(value.getAsString()));
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
        return values;
    }
}
