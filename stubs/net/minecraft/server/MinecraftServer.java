// Stand-in for Minecraft's (integrated) server: a level with its players. Each tick fires the player
// tick events, START then END, for every player and then advances the player's tickCount; log in,
// log out, respawn, dimension change and item destruction fire the Forge events of those names.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    public final ServerLevel level = new ServerLevel();
    public final List<ServerPlayer> players = new ArrayList<>();

    public void tick() {
        level.gameTime++;
        for (ServerPlayer player : List.copyOf(players)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            player.f_19797_++;
        }
    }

    public void login(ServerPlayer player) {
        players.add(player);
        level.entities.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        level.entities.remove(player);
    }

    public void respawn(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    public void changeDimension(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    /** The item in the slot breaks: the slot empties and PlayerDestroyItemEvent fires with the broken stack. */
    public void destroyItem(ServerPlayer player, EquipmentSlot slot) {
        ItemStack broken = player.m_6844_(slot);
        player.setItemSlot(slot, ItemStack.f_41583_);
        MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(player, broken));
    }
}
