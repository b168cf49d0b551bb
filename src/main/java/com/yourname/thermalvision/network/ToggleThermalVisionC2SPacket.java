/*
 * Empty client-to-server request to flip the sender's thermal vision, so encode writes nothing and
 * decode only builds a new instance. On the main thread the handler either toggles the stored
 * state or, when a fresh activation is refused, forces it off with a denial cooldown, then replies
 * with the resulting state.
 */
package com.yourname.thermalvision.network;

import com.yourname.thermalvision.common.ServerThermalVisionStates;
import com.yourname.thermalvision.common.ThermalVisionAccess;
import com.yourname.thermalvision.common.ThermalVisionConfig;
import com.yourname.thermalvision.common.ThermalVisionState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public final class ToggleThermalVisionC2SPacket {
    public static void encode(ToggleThermalVisionC2SPacket packet, FriendlyByteBuf buffer) {
    }

    public static ToggleThermalVisionC2SPacket decode(FriendlyByteBuf buffer) {
        return new ToggleThermalVisionC2SPacket();
    }

    public static void handle(ToggleThermalVisionC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sending player there is no state to change and no one to reply to.
            if (player == null) {
                return;
            }

            ThermalVisionState currentState = ServerThermalVisionStates.get(player);
            ThermalVisionState state;
            // Access is checked only when turning on from idle, meaning inactive with a cooldown
            // of zero or below. Turning off, or pressing during a cooldown, goes straight to
            // toggle.
            if (!currentState.active() && currentState.cooldownTicks() <= 0 && !ThermalVisionAccess.canUseThermalVision(player)) {
                // Sends the state back disabled, with the denial cooldown, so the client stays in
                // sync even though nothing toggled.
                state = ServerThermalVisionStates.forceDisable(player, ThermalVisionConfig.DENIED_COOLDOWN_TICKS);
                player.m_5661_(Component.m_237115_("message.thermal_vision.goggles_unavailable"), true);
            } else {
                state = ServerThermalVisionStates.toggle(player);
            }
            ModNetworking.sendToPlayer(player, state);
        });
        context.setPacketHandled(true);
    }
}
