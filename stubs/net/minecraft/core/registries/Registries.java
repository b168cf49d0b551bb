// Stand-in for Minecraft's Registries: the keys of the registries that the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class Registries {
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ =
            new ResourceKey<>(new ResourceLocation("root"), new ResourceLocation("entity_type"));

    private Registries() {
    }
}
