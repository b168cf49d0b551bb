// Stand-in for Minecraft's Entity: identity, level, position, tick count and flags.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private final UUID uuid;
    private final Level level;
    public int f_19797_;
    private double x;
    private double y;
    private double z;
    public boolean removed;
    public boolean invisible;

    public Entity(EntityType<?> type, Level level, UUID uuid) {
        this.type = type;
        this.level = level;
        this.uuid = uuid;
    }

    public Entity(EntityType<?> type, Level level) {
        this(type, level, UUID.randomUUID());
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public float m_20192_() {
        return type.eyeHeight;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274446_(new Vec3(x, y, z));
    }

    public double m_20280_(Entity other) {
        return new Vec3(x, y, z).m_82557_(new Vec3(other.x, other.y, other.z));
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_213877_() {
        return removed;
    }

    public boolean m_20145_() {
        return invisible;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Always the NEUTRAL source and no silence check here; the game skips silent entities and
        // uses each entity's own source, such as PLAYERS for players.
        level.m_6263_(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
    }
}
