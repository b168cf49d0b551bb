// Stand-in for Forge's ForgeRegistries; ENTITY_TYPES holds a few vanilla types.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = IForgeRegistry.create();
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = IForgeRegistry.create();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = IForgeRegistry.create();

    static {
        // Only these four entity types, and no items or sounds; Forge holds every vanilla entry.
        ENTITY_TYPES.register(new ResourceLocation("player"), EntityType.PLAYER);
        ENTITY_TYPES.register(new ResourceLocation("zombie"), EntityType.ZOMBIE);
        ENTITY_TYPES.register(new ResourceLocation("pig"), EntityType.PIG);
        ENTITY_TYPES.register(new ResourceLocation("armor_stand"), EntityType.ARMOR_STAND);
    }

    private ForgeRegistries() {
    }
}
