// Stand-in for Blaze3D's MainTarget: the main render target, the window's size, with depth.
package com.mojang.blaze3d.pipeline;

public class MainTarget extends RenderTarget {
    public MainTarget(int width, int height) {
        super(true);
        createBuffers(width, height);
    }
}
