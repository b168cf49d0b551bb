// Stand-in for Minecraft's SoundEvents: the vanilla sounds that the mod names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11675_ = SoundEvent.m_262824_(new ResourceLocation("item.armor.equip_generic"));

    private SoundEvents() {
    }
}
