/*
 * Carries a player's thermal vision state (active flag, remaining ticks, cooldown ticks) from
 * server to client and applies it there. The extra constructor snapshots a ThermalVisionState, and
 * encode and decode must handle the fields in the same order.
 */
package com.yourname.thermalvision.network;

import com.yourname.thermalvision.client.ClientNetworkHandlers;
import com.yourname.thermalvision.common.ThermalVisionState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SetThermalVisionS2CPacket(boolean active, int remainingTicks, int cooldownTicks) {
    public SetThermalVisionS2CPacket(ThermalVisionState state) {
        this(state.active(), state.remainingTicks(), state.cooldownTicks());
    }

    public static void encode(SetThermalVisionS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.active);
        buffer.m_130130_(packet.remainingTicks);
        buffer.m_130130_(packet.cooldownTicks);
    }

    public static SetThermalVisionS2CPacket decode(FriendlyByteBuf buffer) {
        // Reads in exactly the order encode writes them: the boolean, then remainingTicks, then
        // cooldownTicks.
        return new SetThermalVisionS2CPacket(buffer.readBoolean(), buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(SetThermalVisionS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work is queued onto the main thread instead of running on the network thread, and
        // DistExecutor keeps the client-only handler from being loaded on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientNetworkHandlers.handleThermalState(packet)
        ));
        context.setPacketHandled(true);
    }
}
