// Stand-in for Blaze3D's BlendMode: only the last applied mode is used.
package com.mojang.blaze3d.shaders;

public class BlendMode {
    public static BlendMode f_85499_;
}
