// Stand-in for Minecraft's CreativeModeTab: only its Output is used.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public final class CreativeModeTab {
    private CreativeModeTab() {
    }

    public interface Output {
        void m_246326_(ItemLike item);
    }
}
