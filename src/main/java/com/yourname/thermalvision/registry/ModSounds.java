/*
 * Registers the goggles' three sound events (switching on, a loop, and breaking) through a
 * DeferredRegister once register attaches it to the mod event bus.
 */
package com.yourname.thermalvision.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "thermal_vision");

    public static final RegistryObject<SoundEvent> THERMAL_GOGGLES_ON = register("thermal_goggles_on");
    public static final RegistryObject<SoundEvent> THERMAL_GOGGLES_LOOP = register("thermal_goggles_loop");
    public static final RegistryObject<SoundEvent> THERMAL_GOGGLES_BREAK = register("thermal_goggles_break");

    private ModSounds() {
    }

    public static void register(IEventBus modBus) {
        SOUND_EVENTS.register(modBus);
    }

    /**
     * Each entry's registry name and its sound location use the same path in the thermal_vision
     * namespace, so adding a sound needs only one name string.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("thermal_vision", name)));
    }
}
