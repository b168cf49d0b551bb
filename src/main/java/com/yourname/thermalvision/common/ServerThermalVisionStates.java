/*
 * Tracks server-side thermal vision per player in a static map keyed by UUID, and drains goggle
 * charge while vision is on. Every write goes through set, which stores a state only if it is
 * active or still cooling down, so a missing entry means off with no cooldown. On each player
 * tick, an active entry takes one tick of charge from the worn goggles' NBT, and an inactive entry
 * counts its cooldown down. Clients get updates through ModNetworking.sendToPlayer: at once when
 * the state changes, and every 20 ticks while it runs.
 */
package com.yourname.thermalvision.common;

import com.yourname.thermalvision.item.ThermalImagerAccessoryItem;
import com.yourname.thermalvision.network.ModNetworking;
import com.yourname.thermalvision.registry.ModItems;
import com.yourname.thermalvision.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thermal_vision", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ServerThermalVisionStates {
    /**
     * Holds only active or cooling-down states; entries go when the player logs out and whenever
     * set receives an off state with zero cooldown.
     */
    private static final Map<UUID, ThermalVisionState> STATES = new HashMap<>();

    private ServerThermalVisionStates() {
    }

    /**
     * Falls back to a fresh off state that is not stored but carries the goggles' current charge,
     * so callers see remaining ticks even for players without an entry.
     */
    public static ThermalVisionState get(ServerPlayer player) {
        ThermalVisionState state = STATES.get(player.m_20148_());
        return state != null
                ? state
                : new ThermalVisionState(false, ThermalVisionAccess.getRemainingUseTicks(player), 0);
    }

    /**
     * Checked in order: an active state turns off with COOLDOWN_TICKS; a running cooldown keeps it
     * off and only refreshes the charge; empty or missing goggles turn it off with
     * DENIED_COOLDOWN_TICKS; otherwise it turns on. With both cooldown constants at 0, the off
     * results store nothing.
     */
    public static ThermalVisionState toggle(ServerPlayer player) {
        ThermalVisionState state = get(player);
        int remainingTicks = ThermalVisionAccess.getRemainingUseTicks(player);
        if (state.active()) {
            return forceDisable(player, ThermalVisionConfig.COOLDOWN_TICKS);
        }

        if (state.cooldownTicks() > 0) {
            return set(player, new ThermalVisionState(false, remainingTicks, state.cooldownTicks()));
        }

        if (remainingTicks <= 0) {
            return forceDisable(player, ThermalVisionConfig.DENIED_COOLDOWN_TICKS);
        }

        return set(player, new ThermalVisionState(true, remainingTicks, 0));
    }

    public static ThermalVisionState forceDisable(ServerPlayer player, int cooldownTicks) {
        return set(player, new ThermalVisionState(false, ThermalVisionAccess.getRemainingUseTicks(player), cooldownTicks));
    }

    /**
     * Keeps the map rule: a state of (false, x, 0) deletes the entry and anything else replaces
     * it, so the tick handler only visits players with something to update.
     */
    private static ThermalVisionState set(ServerPlayer player, ThermalVisionState state) {
        if (!state.active() && state.cooldownTicks() <= 0) {
            STATES.remove(player.m_20148_());
        } else {
            STATES.put(player.m_20148_(), state);
        }
        return state;
    }

    /**
     * Re-reads the charge and clears the active flag when it is 0, keeping any cooldown; a player
     * without an entry gets an off state that is not stored.
     */
    private static ThermalVisionState refreshState(ServerPlayer player) {
        ThermalVisionState state = STATES.get(player.m_20148_());
        int remainingTicks = ThermalVisionAccess.getRemainingUseTicks(player);
        if (state == null) {
            return new ThermalVisionState(false, remainingTicks, 0);
        }

        return set(
                player,
                new ThermalVisionState(state.active() && remainingTicks > 0, remainingTicks, state.cooldownTicks())
        );
    }

    private static void syncState(ServerPlayer player) {
        ModNetworking.sendToPlayer(player, refreshState(player));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        // A player without an entry is off with no cooldown, so there is nothing to tick.
        ThermalVisionState state = STATES.get(player.m_20148_());
        if (state == null) {
            return;
        }

        if (!state.active()) {
            tickCooldown(player, state);
            return;
        }

        ItemStack goggles = ThermalVisionAccess.getThermalHelmet(player);
        // Taking off or swapping the helmet ends vision at once, with no cooldown, and tells the
        // client straight away.
        if (goggles.m_41619_()) {
            ThermalVisionState disabled = forceDisable(player, 0);
            ModNetworking.sendToPlayer(player, disabled);
            return;
        }

        // Each active tick writes one tick less charge to the goggles. At 1 this returns 0, so the
        // state turns off, set drops the entry and the depleted branch below runs once.
        int remainingTicks = ThermalImagerAccessoryItem.consumeThermalUseTick(goggles);
        // Running out of charge never starts a cooldown.
        ThermalVisionState nextState = new ThermalVisionState(remainingTicks > 0, remainingTicks, 0);
        set(player, nextState);
        if (!nextState.active()) {
            playGogglesBreakSound(player);
            player.m_5661_(Component.m_237115_("message.thermal_vision.goggles_depleted"), true);
            ModNetworking.sendToPlayer(player, nextState);
            return;
        }

        // While vision runs, the client is updated only when f_19797_ is a multiple of 20, not on
        // every tick.
        if (player.f_19797_ % 20 == 0) {
            ModNetworking.sendToPlayer(player, nextState);
        }
    }

    /**
     * A zero cooldown just clears the entry through set. Otherwise the cooldown drops by one, for
     * example from 3 to 2; the step that reaches 0 both removes the entry and forces a final sync.
     */
    private static void tickCooldown(ServerPlayer player, ThermalVisionState state) {
        if (state.cooldownTicks() <= 0) {
            set(player, state);
            return;
        }

        int nextCooldownTicks = state.cooldownTicks() - 1;
        ThermalVisionState nextState = set(
                player,
                new ThermalVisionState(false, ThermalVisionAccess.getRemainingUseTicks(player), nextCooldownTicks)
        );
        if (nextCooldownTicks == 0 || player.f_19797_ % 20 == 0) {
            ModNetworking.sendToPlayer(player, nextState);
        }
    }

    @SubscribeEvent
    public static void onPlayerDestroyItem(PlayerDestroyItemEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Only destroyed thermal goggles matter; the state is cleared with zero charge so the
        // client shows empty goggles.
        if (!event.getOriginal().m_150930_(ModItems.THERMAL_GOGGLES.get())) {
            return;
        }

        playGogglesBreakSound(player);
        ThermalVisionState disabled = set(player, new ThermalVisionState(false, 0, 0));
        ModNetworking.sendToPlayer(player, disabled);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sends the refreshed state so a client that has just joined starts in step with the
            // server.
            syncState(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ThermalVisionState disabled = forceDisable(player, 0);
            ModNetworking.sendToPlayer(player, disabled);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncState(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the entry keeps active vision or a pending cooldown from carrying over to the
        // next login.
        STATES.remove(event.getEntity().m_20148_());
    }

    private static void playGogglesBreakSound(ServerPlayer player) {
        // Plays at the player's position, raised by three quarters of m_20192_ above m_20186_.
        player.m_9236_().m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_() + player.m_20192_() * 0.75D,
                player.m_20189_(),
                ModSounds.THERMAL_GOGGLES_BREAK.get(),
                SoundSource.PLAYERS,
                ThermalVisionConfig.BREAK_SOUND_VOLUME,
                ThermalVisionConfig.BREAK_SOUND_PITCH
        );
    }
}
