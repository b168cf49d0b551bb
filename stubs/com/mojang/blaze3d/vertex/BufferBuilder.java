// Stand-in for Blaze3D's BufferBuilder: keeps each vertex as written (position after the pose
// matrix, colour, uv, light).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v, int light) {
    }

    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {
    }

    private VertexFormat.Mode mode;
    private VertexFormat format;
    private List<Vertex> vertices = new ArrayList<>();
    private final Vector3f position = new Vector3f();
    private final float[] color = new float[4];
    private float u;
    private float v;
    private int light;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
        this.vertices = new ArrayList<>();
    }

    public RenderedBuffer m_231175_() {
        return new RenderedBuffer(mode, format, List.copyOf(vertices));
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        pose.transformPosition(x, y, z, position);
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_85969_(int packedLight) {
        light = packedLight;
        return this;
    }

    @Override
    public void m_5752_() {
        // Any element not set since the last vertex keeps its old value, and the format's order is
        // never checked; Blaze3D's BufferBuilder requires each format element to be written in
        // order before endVertex.
        vertices.add(new Vertex(position.x, position.y, position.z, color[0], color[1], color[2], color[3], u, v, light));
    }
}
