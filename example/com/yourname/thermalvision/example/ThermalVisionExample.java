/*
 * Runs a scripted session: it builds the client and loads the mod, prints the registered items,
 * sounds and creative tab contents, then joins a world with a glowstone block and a zombie. It
 * equips goggles, presses V and runs 100 paired server and client ticks. It then renders one frame
 * and prints the HUD text, the entity mask count and the aura quad count, and saves the main
 * render target as a PNG. Last, it uses a battery from the main hand and prints the messages and
 * sounds that follow. HostTestBase and ModLoadingTest also call load(), so each process builds one
 * client and later calls reuse it.
 */
package com.yourname.thermalvision.example;

import com.yourname.thermalvision.ThermalVision;
import com.yourname.thermalvision.client.ClientThermalVisionState;
import com.yourname.thermalvision.registry.ModItems;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.BufferUploader;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.lwjgl.glfw.GLFW;

/**
 * Does the host's part, as Forge and Minecraft would: makes the window, loads the mod, joins a world
 * with one player, then plays a short session and prints what came of it.
 */
public final class ThermalVisionExample {
    private ThermalVisionExample() {
    }

    /** Makes the client (window and GL context) and loads the mod, once per process. */
    public static Minecraft load() throws Exception {
        // The null check lets load() be called before every test; otherwise each call would build
        // another client and load the mod again.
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
        // Each creative tab is printed with the items the mod put in it, listed by registry name.
        ModLoader.CREATIVE_TABS.forEach((tab, items) -> System.out.println("Tab " + tab.location() + ": "
                + items.stream().map(item -> ForgeRegistries.ITEMS.getKey(item).toString()).toList()));
        // The world is joined before anything reads serverPlayer or f_91073_, as HostTestBase also
        // does before each test.
        minecraft.joinWorld();
        ServerPlayer player = minecraft.serverPlayer;
        // The glowstone at (3, 1, 5) gives the aura pass a bright block, and the zombie at (-2, 0,
        // 6) gives the entity mask something to draw.
        minecraft.f_91073_.setBlock(new BlockPos(3, 1, 5), Blocks.GLOWSTONE);
        LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, minecraft.f_91073_);
        zombie.setPos(-2.0D, 0.0D, 6.0D);
        minecraft.f_91073_.entities.add(zombie);

        // The goggles go on the server player because the V toggle is decided on the server; a new
        // pair starts with the full 1200-tick charge.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.THERMAL_GOGGLES.get()));
        minecraft.pressKey(GLFW.GLFW_KEY_V);
        // Each pass ticks the server and then the client, as HostTestBase.tick does. 100 ticks is
        // well past the 23 the fade needs to reach full strength, so the frame below renders at
        // full effect.
        for (int tick = 0; tick < 100; tick++) {
            minecraft.server.tick();
            minecraft.tick();
        }
        System.out.println("After pressing V and 100 ticks: active=" + ClientThermalVisionState.isActive()
                + ", remaining ticks=" + ClientThermalVisionState.remainingTicks()
                + ", sounds playing=" + minecraft.m_91106_().playing.size());

        // Both recorders are cleared first, so the counts below come only from this frame.
        minecraft.bufferSource.batches.clear();
        BufferUploader.DRAWS.clear();
        minecraft.renderFrame(0.0F);
        System.out.println("HUD text: " + minecraft.lastGui.texts.stream().map(text -> text.text()).toList());
        // The stand-in's entity model is one box: 24 vertices an entity.
        int maskVertices = minecraft.bufferSource.batches.stream().mapToInt(batch -> batch.vertices().size()).sum();
        // Each aura quad has four vertices, so the summed vertex count divided by 4 gives the quad
        // count; one bright block yields three quads.
        System.out.println("Masked entities: " + maskVertices / 24 + ", aura quads: " + BufferUploader.DRAWS.stream().mapToInt(draw -> draw.buffer().vertices().size() / 4).sum());
        File screenshot = new File("target/thermal_vision_example.png");
        writeScreenshot(minecraft.m_91385_(), screenshot);
        System.out.println("Screenshot of the main target: " + screenshot.getAbsolutePath());

        // Two batteries are given so that one is left afterwards. The goggles drained while
        // active, so they are below full and the use should succeed and spend one.
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.THERMAL_BATTERY.get(), 2));
        ModItems.THERMAL_BATTERY.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        System.out.println("Batteries left after recharging: " + player.m_6844_(EquipmentSlot.MAINHAND).getCount());
        player.messages.forEach(message -> System.out.println("Message: " + message.text().getString()));
        // Sounds are recorded in two places, on the local player and on the server level, so both
        // lists are printed.
        minecraft.f_91074_.playedSounds.forEach(sound -> System.out.println("Client sound: " + sound.sound().location()));
        player.m_9236_().playedSounds.forEach(sound -> System.out.println("Server sound: " + sound.sound().location()));
    }

    /**
     * f_83915_ serves as both the image width and the scan stride, and f_83916_ as the height, so
     * readPixels must supply that many ints row by row. The parent directory is created first
     * because ImageIO.write needs it to exist.
     */
    private static void writeScreenshot(RenderTarget target, File file) throws Exception {
        BufferedImage image = new BufferedImage(target.f_83915_, target.f_83916_, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, target.f_83915_, target.f_83916_, target.readPixels(), 0, target.f_83915_);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }
}
