// Stand-in for Minecraft's EntityType: a few vanilla types; tags are read from the data files.
package net.minecraft.world.entity;

import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityType<T extends Entity> {
    public static final EntityType<Entity> PLAYER = new EntityType<>(1.62F);
    public static final EntityType<Entity> ZOMBIE = new EntityType<>(1.74F);
    public static final EntityType<Entity> PIG = new EntityType<>(0.765F);
    public static final EntityType<Entity> ARMOR_STAND = new EntityType<>(1.7775F);
    public final float eyeHeight;

    private EntityType(float eyeHeight) {
        this.eyeHeight = eyeHeight;
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return tag.values().contains(ForgeRegistries.ENTITY_TYPES.getKey(this));
    }
}
