// Stand-in for Blaze3D's Shader, the common part of post and core shader programs: reads Minecraft
// 1.20.1's shader JSON (vertex, fragment, attributes, samplers, uniforms), compiles the named GLSL
// from the same folder (a namespaced name resolves in its own namespace), links it, and gives each
// declared uniform its real GL location. A missing file throws IOException; so does a compile or
// link error, with GL's log.
package com.mojang.blaze3d.shaders;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;

public abstract class Shader {
    private final int id;
    private final Map<String, Uniform> uniforms = new HashMap<>();
    private final List<String> samplerNames = new ArrayList<>();
    private final Map<String, IntSupplier> samplers = new LinkedHashMap<>();
    private boolean closed;

    protected Shader(ResourceProvider provider, ResourceLocation name, String folder) throws IOException {
        JsonObject json;
        try (InputStream stream = provider.getResourceOrThrow(new ResourceLocation(name.namespace(),
                "shaders/" + folder + "/" + name.path() + ".json")).open()) {
            json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        int vertex = compile(provider, folder, json.get("vertex").getAsString(), ".vsh", GL20.GL_VERTEX_SHADER);
        int fragment = compile(provider, folder, json.get("fragment").getAsString(), ".fsh", GL20.GL_FRAGMENT_SHADER);
        id = GL20.glCreateProgram();
        GL20.glAttachShader(id, vertex);
        GL20.glAttachShader(id, fragment);
        int attribute = 0;
        // A missing attributes, samplers or uniforms array makes getAsJsonArray return null and
        // this loop throw; Blaze3D treats these arrays as optional.
        for (JsonElement element : json.getAsJsonArray("attributes")) {
            GL20.glBindAttribLocation(id, attribute++, element.getAsString());
        }
        GL20.glLinkProgram(id);
        GL20.glDeleteShader(vertex);
        GL20.glDeleteShader(fragment);
        if (GL20.glGetProgrami(id, GL20.GL_LINK_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetProgramInfoLog(id);
            GL20.glDeleteProgram(id);
            throw new IOException("Could not link shader program " + name + ": " + log);
        }
        for (JsonElement element : json.getAsJsonArray("samplers")) {
            samplerNames.add(element.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement element : json.getAsJsonArray("uniforms")) {
            JsonObject uniform = element.getAsJsonObject();
            String uniformName = uniform.get("name").getAsString();
            float[] values = new float[uniform.getAsJsonArray("values").size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = uniform.getAsJsonArray("values").get(i).getAsFloat();
            }
            uniforms.put(uniformName, new Uniform(uniformName, uniform.get("type").getAsString(),
                    uniform.get("count").getAsInt(), GL20.glGetUniformLocation(id, uniformName), values));
        }
    }

    private static int compile(ResourceProvider provider, String folder, String stageName, String extension, int type)
            throws IOException {
        ResourceLocation stage = new ResourceLocation(stageName);
        String source;
        try (InputStream stream = provider.getResourceOrThrow(new ResourceLocation(stage.namespace(),
                "shaders/" + folder + "/" + stage.path() + extension)).open()) {
            source = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetShaderInfoLog(shader);
            GL20.glDeleteShader(shader);
            throw new IOException("Could not compile " + stage + extension + ": " + log);
        }
        return shader;
    }

    public int m_108943_() {
        return id;
    }

    public Uniform m_108952_(String name) {
        return uniforms.get(name);
    }

    public void setSampler(String name, IntSupplier textureId) {
        samplers.put(name, textureId);
    }

    /** Uses the program, binds each set sampler to its own texture unit and uploads every uniform. */
    public void apply() {
        RenderSystem.assertOnRenderThread();
        GL20.glUseProgram(id);
        int unit = 0;
        for (String sampler : samplerNames) {
            IntSupplier texture = samplers.get(sampler);
            if (texture != null) {
                // Units count only the samplers that have a texture set, so with A and B declared
                // and only B set, B gets unit 0. Blaze3D's EffectInstance uses the sampler's
                // position in its list, which would give unit 1, and skips binding a texture id of
                // -1.
                GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.getAsInt());
                GL20.glUniform1i(GL20.glGetUniformLocation(id, sampler), unit++);
            }
        }
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        uniforms.values().forEach(Uniform::upload);
    }

    public void clear() {
        GL20.glUseProgram(0);
    }

    /**
     * The host frees each uniform's native buffers and the program here, and a second close frees
     * them again, which can crash it; the stand-in throws instead.
     */
    public void m_108965_() {
        if (closed) {
            throw new IllegalStateException("Shader program closed twice");
        }
        closed = true;
        GL20.glDeleteProgram(id);
    }
}
