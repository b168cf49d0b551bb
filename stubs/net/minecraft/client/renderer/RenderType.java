// Stand-in for Minecraft's RenderType: a vertex format and mode with its state; a composite type's
// setup runs every shard's setup, and its clear every shard's clear.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

public abstract class RenderType extends RenderStateShard {
    public final VertexFormat format;
    public final VertexFormat.Mode mode;

    /**
     * Drops bufferSize, affectsCrumbling and sortOnUpload, which the game's RenderType keeps.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
            boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
    }

    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    public static final class CompositeRenderType extends RenderType {
        public final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.shards.forEach(RenderStateShard::m_110185_),
                    () -> state.shards.forEach(RenderStateShard::m_110188_));
            this.state = state;
        }
    }

    public static final class CompositeState {
        public final List<RenderStateShard> shards;

        CompositeState(List<RenderStateShard> shards) {
            this.shards = List.copyOf(shards);
        }

        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }
    }

    public static final class CompositeStateBuilder {
        private final List<RenderStateShard> shards = new ArrayList<>();

        /**
         * Appends in call order, so a repeated setter adds a second shard; the game keeps one slot
         * per kind, later calls replacing earlier ones, in a fixed order.
         */
        private CompositeStateBuilder add(RenderStateShard shard) {
            shards.add(shard);
            return this;
        }

        public CompositeStateBuilder m_173292_(ShaderStateShard shard) {
            return add(shard);
        }

        public CompositeStateBuilder m_173290_(EmptyTextureStateShard shard) {
            return add(shard);
        }

        public CompositeStateBuilder m_110685_(RenderStateShard shard) {
            return add(shard);
        }

        public CompositeStateBuilder m_110663_(RenderStateShard shard) {
            return add(shard);
        }

        public CompositeStateBuilder m_110661_(RenderStateShard shard) {
            return add(shard);
        }

        public CompositeStateBuilder m_110671_(RenderStateShard shard) {
            return add(shard);
        }

        public CompositeStateBuilder m_110677_(RenderStateShard shard) {
            return add(shard);
        }

        public CompositeStateBuilder m_110675_(OutputStateShard shard) {
            return add(shard);
        }

        public CompositeStateBuilder m_110687_(RenderStateShard shard) {
            return add(shard);
        }

        /**
         * Ignores affectsOutline and omits kinds never set; the game fills those with defaults.
         */
        public CompositeState m_110691_(boolean affectsOutline) {
            return new CompositeState(shards);
        }
    }
}
