// Stand-in for Blaze3D's InputConstants: only the key types are used.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
