// Stand-in for Blaze3D's Uniform: a uniform declared by a shader's JSON, with its real GL location;
// upload sends its values to GL.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL20;

public class Uniform {
    public final String name;
    private final String type;
    private final int location;
    private final float[] values;

    public Uniform(String name, String type, int count, int location, float[] values) {
        this.name = name;
        this.type = type;
        this.location = location;
        // Cuts or zero-pads values to count, so one value 1 with count 4 gives (1, 0, 0, 0);
        // Blaze3D repeats a lone value and rejects other mismatched lengths.
        this.values = java.util.Arrays.copyOf(values, count);
    }

    public void m_5985_(float value) {
        values[0] = value;
    }

    public void set(float first, float second) {
        values[0] = first;
        values[1] = second;
    }

    public void set(Matrix4f matrix) {
        matrix.get(values);
    }

    public int m_166752_() {
        return location;
    }

    public void upload() {
        if (location < 0) {
            return;
        }
        if (type.equals("matrix4x4")) {
            GL20.glUniformMatrix4fv(location, false, values);
        } else if (type.equals("int")) {
            GL20.glUniform1i(location, (int) values[0]);
        } else {
            switch (values.length) {
                case 1 -> GL20.glUniform1fv(location, values);
                case 2 -> GL20.glUniform2fv(location, values);
                case 3 -> GL20.glUniform3fv(location, values);
                default -> GL20.glUniform4fv(location, values);
            }
        }
    }
}
