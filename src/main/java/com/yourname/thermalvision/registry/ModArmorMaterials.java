/*
 * Defines the single armor material of the thermal goggles. The enum constant carries a name, a
 * durability, a defense and an enchantment value, and the overrides return these unchanged for
 * every ArmorItem.Type they are asked about. The name is returned prefixed with the mod id and a
 * colon, giving the thermal_vision:thermal_goggles that ModLoadingTest checks. The sound event,
 * the Ingredient and both float values are fixed.
 */
package com.yourname.thermalvision.registry;

import com.yourname.thermalvision.ThermalVision;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * The goggles' material: a light helmet that can break. Its name selects the worn texture,
 * textures/models/armor/thermal_goggles_layer_1.png.
 */
public enum ModArmorMaterials implements ArmorMaterial {
    /**
     * The arguments follow the constructor order: name, durability 55, defense 1, enchantment
     * value 10.
     */
    THERMAL_GOGGLES("thermal_goggles", 55, 1, 10);

    private final String name;
    private final int durability;
    private final int defense;
    private final int enchantmentValue;

    ModArmorMaterials(String name, int durability, int defense, int enchantmentValue) {
        this.name = name;
        this.durability = durability;
        this.defense = defense;
        this.enchantmentValue = enchantmentValue;
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // Every armor type gets the same durability, since type is ignored.
        return durability;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return defense;
    }

    @Override
    public int m_6646_() {
        return enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11675_;
    }

    @Override
    public Ingredient m_6230_() {
        return Ingredient.f_43901_;
    }

    @Override
    public String m_6082_() {
        return ThermalVision.MOD_ID + ":" + name;
    }

    @Override
    public float m_6651_() {
        return 0.0F;
    }

    @Override
    public float m_6649_() {
        return 0.0F;
    }
}
