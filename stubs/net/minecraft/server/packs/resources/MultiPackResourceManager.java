// Stand-in for Minecraft's MultiPackResourceManager: resources come from the classpath, as
// assets/<namespace>/<path>; a pack added on top (a classpath folder) overrides what it holds.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class MultiPackResourceManager implements ResourceManager {
    public final List<String> packs = new ArrayList<>(List.of(""));

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            URL url = getClass().getClassLoader().getResource(packs.get(i) + "assets/" + location.namespace() + "/" + location.path());
            if (url != null) {
                return Optional.of(new Resource(url));
            }
        }
        return Optional.empty();
    }
}
