// Stand-in for Blaze3D's TextureTarget: a render target made at the given size.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean onOsx) {
        super(useDepth);
        createBuffers(width, height);
    }
}
