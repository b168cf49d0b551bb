// Stand-in for Minecraft's Language: the en_us.json of each loaded namespace, read from the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> ENTRIES = new HashMap<>();

    private Language() {
    }

    /**
     * Reads only en_us from the classpath; the game loads the selected language from resource
     * packs, over en_us.
     */
    public static void load(String namespace) {
        try (InputStream stream = Language.class.getClassLoader()
                .getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (stream != null) {
                JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(entry -> ENTRIES.put(entry.getKey(), entry.getValue().getAsString()));
            }
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    public static String get(String key) {
        return ENTRIES.getOrDefault(key, key);
    }
}
