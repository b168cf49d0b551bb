/*
 * Checks what loading the mod registers with the host: the two items and their properties, three
 * sound events, and the network channel with its two message types and directions. It also checks
 * the toggle key mapping, the single reload listener and the items placed in creative tabs. The
 * test calls ThermalVisionExample.load() without joining a world, so it reuses the client if
 * another test has already built one.
 */
package com.yourname.thermalvision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.thermalvision.client.ThermalVisionKeybinds;
import com.yourname.thermalvision.example.ThermalVisionExample;
import com.yourname.thermalvision.network.ModNetworking;
import com.yourname.thermalvision.network.SetThermalVisionS2CPacket;
import com.yourname.thermalvision.network.ToggleThermalVisionC2SPacket;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void loadingRegistersItemsSoundsChannelKeyReloadListenerAndTabs() throws Exception {
        Minecraft minecraft = ThermalVisionExample.load();

        Item battery = ForgeRegistries.ITEMS.getValue(new ResourceLocation("thermal_vision", "thermal_battery"));
        Item goggles = ForgeRegistries.ITEMS.getValue(new ResourceLocation("thermal_vision", "thermal_goggles"));
        // The battery stacks to 16 and is uncommon; the goggles are a head-slot ArmorItem that
        // does not stack.
        assertEquals(16, battery.maxStackSize);
        assertEquals(Rarity.UNCOMMON, battery.rarity);
        assertEquals(EquipmentSlot.HEAD, assertInstanceOf(ArmorItem.class, goggles).type.slot);
        assertEquals(1, goggles.maxStackSize);
        // This name comes from ModArmorMaterials, which joins the mod id and the constant's name
        // with a colon.
        assertEquals("thermal_vision:thermal_goggles", ((ArmorItem) goggles).material.m_6082_());
        for (String sound : List.of("thermal_goggles_on", "thermal_goggles_loop", "thermal_goggles_break")) {
            assertTrue(ForgeRegistries.SOUND_EVENTS.entries().containsKey(new ResourceLocation("thermal_vision", sound)), sound);
        }

        assertEquals(new ResourceLocation("thermal_vision", "main"), ModNetworking.CHANNEL.name);
        // Message ids follow the order of registration: 0 is the client-to-server toggle and 1 is
        // the server-to-client state.
        assertEquals(List.of(0, 1), ModNetworking.CHANNEL.messages.stream().map(message -> message.id()).toList());
        assertEquals(ToggleThermalVisionC2SPacket.class, ModNetworking.CHANNEL.messages.get(0).type());
        assertEquals(Optional.of(NetworkDirection.PLAY_TO_SERVER), ModNetworking.CHANNEL.messages.get(0).direction());
        assertEquals(SetThermalVisionS2CPacket.class, ModNetworking.CHANNEL.messages.get(1).type());
        assertEquals(Optional.of(NetworkDirection.PLAY_TO_CLIENT), ModNetworking.CHANNEL.messages.get(1).direction());

        KeyMapping toggle = ThermalVisionKeybinds.TOGGLE_THERMAL_VISION.get();
        assertTrue(minecraft.f_91066_.keyMappings.contains(toggle));
        assertEquals("key.thermal_vision.toggle_thermal_vision", toggle.name);
        // 86 is GLFW_KEY_V, the key the other tests press.
        assertEquals(86, toggle.keyCode);
        assertEquals("key.categories.thermal_vision", toggle.category);
        // Exactly one reload listener exists after loading, and it is a
        // ResourceManagerReloadListener.
        assertEquals(1, minecraft.reloadListeners.size());
        assertInstanceOf(ResourceManagerReloadListener.class, minecraft.reloadListeners.get(0));

        // The goggles appear in two tabs and the battery in two, with the goggles listed first
        // where both appear. f_256788_ must map to an empty list.
        assertEquals(List.of(goggles), ModLoader.CREATIVE_TABS.get(CreativeModeTabs.f_256797_));
        assertEquals(List.of(goggles, battery), ModLoader.CREATIVE_TABS.get(CreativeModeTabs.f_256869_));
        assertEquals(List.of(battery), ModLoader.CREATIVE_TABS.get(CreativeModeTabs.f_256968_));
        assertEquals(List.of(), ModLoader.CREATIVE_TABS.get(CreativeModeTabs.f_256788_));
    }
}
