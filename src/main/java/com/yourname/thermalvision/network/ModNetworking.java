/*
 * Sets up one Forge SimpleChannel for the thermal vision messages and wraps sending over it.
 * register must run before any send; it gives the client-to-server toggle request id 0 and the
 * server-to-client state packet id 1. Clients ask the server to toggle, and the server answers a
 * single player with the resulting state.
 */
package com.yourname.thermalvision.network;

import com.yourname.thermalvision.common.ThermalVisionState;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetworking {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Each side accepts the other only when its version string equals "1", so changing
     * PROTOCOL_VERSION makes peers with the old value incompatible.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("thermal_vision", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Shared counter that each registerMessage call advances, so registration order fixes the ids
     * and must be the same on client and server.
     */
    private static int packetId;

    private ModNetworking() {
    }

    public static void register() {
        CHANNEL.registerMessage(
                nextPacketId(),
                ToggleThermalVisionC2SPacket.class,
                ToggleThermalVisionC2SPacket::encode,
                ToggleThermalVisionC2SPacket::decode,
                ToggleThermalVisionC2SPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
                nextPacketId(),
                SetThermalVisionS2CPacket.class,
                SetThermalVisionS2CPacket::encode,
                SetThermalVisionS2CPacket::decode,
                SetThermalVisionS2CPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
    }

    public static void sendToServer(ToggleThermalVisionC2SPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToPlayer(ServerPlayer player, SetThermalVisionS2CPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendToPlayer(ServerPlayer player, ThermalVisionState state) {
        sendToPlayer(player, new SetThermalVisionS2CPacket(state));
    }

    private static int nextPacketId() {
        return packetId++;
    }
}
