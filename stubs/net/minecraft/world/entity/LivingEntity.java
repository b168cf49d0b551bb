// Stand-in for Minecraft's LivingEntity: its hand and equipment slots.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);

    public LivingEntity(EntityType<?> type, Level level, UUID uuid) {
        super(type, level, uuid);
    }

    public LivingEntity(EntityType<?> type, Level level) {
        this(type, level, UUID.randomUUID());
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return slots.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        slots.put(slot, stack);
    }
}
