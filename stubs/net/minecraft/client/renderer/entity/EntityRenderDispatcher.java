// Stand-in for Minecraft's EntityRenderDispatcher: a renderer for each living entity type, and the
// player skins' renderers.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> f_114362_ = new HashMap<>();
    public final Map<String, EntityRenderer<? extends Player>> playerRenderers = new LinkedHashMap<>();

    public EntityRenderDispatcher() {
        f_114362_.put(EntityType.ZOMBIE, living("textures/entity/zombie/zombie.png"));
        f_114362_.put(EntityType.PIG, living("textures/entity/pig/pig.png"));
        f_114362_.put(EntityType.ARMOR_STAND, living("textures/entity/armorstand/wood.png"));
        playerRenderers.put("default", living("textures/entity/player/wide/steve.png"));
        playerRenderers.put("slim", living("textures/entity/player/slim/alex.png"));
    }

    private static <T extends LivingEntity> LivingEntityRenderer<T, EntityModel<T>> living(String texture) {
        return new LivingEntityRenderer<>(new EntityModel<>(), new ResourceLocation(texture));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> getRenderer(T entity) {
        // The game picks a player's renderer by skin model, falling back to "default"; here every
        // player gets "default".
        return (EntityRenderer<T>) (entity instanceof Player ? playerRenderers.get("default") : f_114362_.get(entity.m_6095_()));
    }
}
