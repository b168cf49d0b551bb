// Stand-in for Minecraft's KeyMapping: a press of its key queues one click; consumeClick takes one.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    public final String name;
    public final int keyCode;
    public final String category;
    private int clickCount;

    /**
     * Ignores the conflict context and input type, which Forge uses to decide when the key counts.
     */
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
        ALL.add(this);
    }

    public static void click(int keyCode) {
        ALL.stream().filter(mapping -> mapping.keyCode == keyCode).forEach(mapping -> mapping.clickCount++);
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
