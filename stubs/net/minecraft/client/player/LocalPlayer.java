// Stand-in for Minecraft's LocalPlayer: the client's player; the sounds it plays are kept.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public record PlayedSound(SoundEvent sound, float volume, float pitch) {
    }

    public final List<PlayedSound> playedSounds = new ArrayList<>();

    public LocalPlayer(ClientLevel level, UUID uuid) {
        super(level, uuid);
    }

    /**
     * Only records the sound; the game's LocalPlayer plays it.
     */
    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        playedSounds.add(new PlayedSound(sound, volume, pitch));
    }
}
