// Stand-in for Minecraft's Player: abilities, spectator flag, and the messages shown to the player,
// each with its action-bar flag, kept for the host to read.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public record Message(Component text, boolean actionBar) {
    }

    private final Abilities abilities = new Abilities();
    public final List<Message> messages = new ArrayList<>();
    public boolean spectator;

    public Player(Level level, UUID uuid) {
        super(EntityType.PLAYER, level, uuid);
    }

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public boolean m_5833_() {
        return spectator;
    }
}
