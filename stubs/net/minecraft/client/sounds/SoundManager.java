// Stand-in for Minecraft's SoundManager: keeps the sounds playing, ticks each tickable one once a
// client tick, and drops a sound once it is stopped.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    public final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        playing.add(sound);
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    public void tick() {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance tickable && !tickable.m_7801_()) {
                tickable.m_7788_();
            }
        }
        playing.removeIf(sound -> sound instanceof TickableSoundInstance tickable && tickable.m_7801_());
    }
}
