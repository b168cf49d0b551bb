/*
 * Manages thermal vision sounds on the client. A one-shot toggle sound plays at the player, and a
 * single looping sound follows the player's position. ensureLoopPlaying starts the loop only while
 * the client state is active. The loop is kept in one static field, and stopLoop stops it and
 * forgets it. The loop instance also checks its own condition as it runs and stops itself once the
 * player is removed or the state goes inactive.
 */
package com.yourname.thermalvision.client;

import com.yourname.thermalvision.common.ThermalVisionConfig;
import com.yourname.thermalvision.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public final class ThermalVisionClientSounds {
    private static ThermalLoopSound loopSound;

    private ThermalVisionClientSounds() {
    }

    public static void playToggleOn() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        player.m_5496_(ModSounds.THERMAL_GOGGLES_ON.get(), ThermalVisionConfig.TOGGLE_ON_SOUND_VOLUME,
                ThermalVisionConfig.TOGGLE_ON_SOUND_PITCH);
    }

    public static void ensureLoopPlaying() {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || !ClientThermalVisionState.isActive()) {
            // An inactive state or a missing player means no loop should exist, so any current one
            // is torn down.
            stopLoop();
            return;
        }

        // At most one loop instance exists; the static field is the single owner. A loop that
        // stopped itself is replaced.
        if (loopSound != null && !loopSound.m_7801_()) {
            return;
        }

        loopSound = new ThermalLoopSound(player);
        minecraft.m_91106_().m_120367_(loopSound);
    }

    public static void stopLoop() {
        if (loopSound == null) {
            return;
        }

        // The instance is marked stopped and also stopped through the sound manager. The field is
        // then cleared so the next ensureLoopPlaying creates a fresh instance.
        loopSound.requestStop();
        Minecraft.m_91087_().m_91106_().m_120399_(loopSound);
        loopSound = null;
    }

    private static final class ThermalLoopSound extends AbstractTickableSoundInstance {
        private final LocalPlayer player;

        private ThermalLoopSound(LocalPlayer player) {
            super(ModSounds.THERMAL_GOGGLES_LOOP.get(), SoundSource.PLAYERS, SoundInstance.m_235150_());
            this.player = player;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = ThermalVisionConfig.LOOP_SOUND_VOLUME;
            this.f_119574_ = ThermalVisionConfig.LOOP_SOUND_PITCH;
            this.f_119582_ = false;
            // The position is copied from the player in the constructor, so the sound starts at
            // the player before its first update.
            this.updatePosition();
        }

        /**
         * This override stops the sound when the player is removed or the client state is
         * inactive. Otherwise it moves the sound to the player's current coordinates.
         */
        @Override
        public void m_7788_() {
            if (this.player.m_213877_() || !ClientThermalVisionState.isActive()) {
                this.requestStop();
                return;
            }

            this.updatePosition();
        }

        private void updatePosition() {
            this.f_119575_ = this.player.m_20185_();
            this.f_119576_ = this.player.m_20186_();
            this.f_119577_ = this.player.m_20189_();
        }

        private void requestStop() {
            this.m_119609_();
        }
    }
}
