// Stand-in for Minecraft's PostChain: reads the chain's JSON (throws IOException when it is missing),
// holds temp targets and passes, resizes the full-sized targets and runs each pass in order.
package net.minecraft.client.renderer;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain implements AutoCloseable {
    private final ResourceManager resourceManager;
    private final RenderTarget screenTarget;
    private final List<PostPass> passes = new ArrayList<>();
    private final Map<String, RenderTarget> targets = new HashMap<>();
    private final List<RenderTarget> fullSizedTargets = new ArrayList<>();
    private float time;

    public PostChain(TextureManager textureManager, ResourceManager resourceManager, RenderTarget screenTarget,
            ResourceLocation location) throws IOException {
        this.resourceManager = resourceManager;
        this.screenTarget = screenTarget;
        try (InputStream stream = resourceManager.getResourceOrThrow(location).open()) {
            // The JSON is parsed and discarded; the game's PostChain builds its targets and passes
            // from it, which here come from calls.
            JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public void m_110038_(String name, int width, int height) {
        TextureTarget target = new TextureTarget(width, height, true, false);
        target.m_83931_(0.0F, 0.0F, 0.0F, 0.0F);
        targets.put(name, target);
        if (width == screenTarget.f_83915_ && height == screenTarget.f_83916_) {
            fullSizedTargets.add(target);
        }
    }

    public RenderTarget m_110036_(String name) {
        return targets.get(name);
    }

    public PostPass m_110042_(String program, RenderTarget inTarget, RenderTarget outTarget) throws IOException {
        PostPass pass = new PostPass(resourceManager, program, inTarget, outTarget);
        passes.add(pass);
        return pass;
    }

    public void m_110025_(int width, int height) {
        fullSizedTargets.forEach(target -> target.m_83941_(width, height, false));
    }

    public void m_110023_(float partialTick) {
        // Adds the whole partialTick on each call; the game adds only its change since the
        // previous call.
        time = (time + partialTick) % 20.0F;
        for (PostPass pass : passes) {
            pass.process(time / 20.0F);
        }
    }

    @Override
    public void close() {
        targets.values().forEach(RenderTarget::m_83930_);
        passes.forEach(PostPass::close);
    }
}
