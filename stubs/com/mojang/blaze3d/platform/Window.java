// Stand-in for Blaze3D's Window: a hidden GLFW window with a real OpenGL context (core profile 3.2,
// forward compatible, as Minecraft asks); its thread becomes the render thread.
package com.mojang.blaze3d.platform;

import com.mojang.blaze3d.systems.RenderSystem;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.system.MemoryUtil;

public final class Window {
    public static final int GUI_SCALE = 2;
    public final long handle;
    public final int width;
    public final int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start (is a display, such as Xvfb, there?)");
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        handle = GLFW.glfwCreateWindow(width, height, "Thermal Vision", MemoryUtil.NULL, MemoryUtil.NULL);
        if (handle == MemoryUtil.NULL) {
            throw new IllegalStateException("GLFW could not create the window");
        }
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        RenderSystem.initRenderThread();
    }

    /**
     * Uses a fixed scale of 2, rounded up, so a width of 853 gives 427; Blaze3D's Window takes its
     * scale from setGuiScale.
     */
    public int m_85445_() {
        return (width + GUI_SCALE - 1) / GUI_SCALE;
    }

    public int m_85446_() {
        return (height + GUI_SCALE - 1) / GUI_SCALE;
    }
}
