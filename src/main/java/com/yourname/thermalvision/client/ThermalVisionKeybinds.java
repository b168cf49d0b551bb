/*
 * Declares the thermal vision toggle key mapping, which defaults to V and applies only in-game. It
 * is registered on the mod bus when key mappings are registered. Lazy builds the mapping the first
 * time register or the client tick handler asks for it, and both then use that same instance.
 */
package com.yourname.thermalvision.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.yourname.thermalvision.ThermalVision;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.common.util.Lazy;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = ThermalVision.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ThermalVisionKeybinds {
    public static final Lazy<KeyMapping> TOGGLE_THERMAL_VISION = Lazy.of(() -> new KeyMapping(
            "key.thermal_vision.toggle_thermal_vision",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            "key.categories.thermal_vision"
    ));

    private ThermalVisionKeybinds() {
    }

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_THERMAL_VISION.get());
    }
}
