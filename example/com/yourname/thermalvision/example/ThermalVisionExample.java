package com.yourname.thermalvision.example;

import com.yourname.thermalvision.ThermalVision;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Does the host's part, as Forge and Minecraft would: makes the window, loads the mod, joins a world
 * with one player, then plays a short session and prints what came of it.
 */
public final class ThermalVisionExample {
    private ThermalVisionExample() {
    }

    /** Makes the client (window and GL context) and loads the mod, once per process. */
    public static Minecraft load() throws Exception {
        if (Minecraft.m_91087_() == null) {
            new Minecraft(854, 480);
            ModLoader.load(ThermalVision.class);
        }
        return Minecraft.m_91087_();
    }

    public static void main(String[] args) throws Exception {
        Minecraft minecraft = load();
        System.out.println("Items: " + ForgeRegistries.ITEMS.entries().keySet());
        System.out.println("Sounds: " + ForgeRegistries.SOUND_EVENTS.entries().keySet());
        ModLoader.CREATIVE_TABS.forEach((tab, items) -> System.out.println("Tab " + tab.location() + ": "
                + items.stream().map(item -> ForgeRegistries.ITEMS.getKey(item).toString()).toList()));
        minecraft.joinWorld();
        System.out.println("Joined a world as player " + minecraft.f_91074_.m_20148_());
    }
}
