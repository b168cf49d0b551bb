// Stand-in for Minecraft's client: window, main render target, font, options, screen, sound,
// texture and resource managers, entity renderers, the local player and level once a world is
// joined, and the integrated server. Its host steps join and leave a world, respawn, tick, press a
// key, reload resources and render a frame, firing the events the game fires; where one action fires
// events on both sides, the client's event comes first and the server's messages after it.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.MainTarget;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.joml.Quaternionf;
import org.lwjgl.opengl.GL11;

public class Minecraft {
    public static final boolean f_91002_ = false;
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final Window window;
    private final RenderTarget mainRenderTarget;
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    public final MultiPackResourceManager resourceManager = new MultiPackResourceManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    public final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    public final MinecraftServer server = new MinecraftServer();
    public ServerPlayer serverPlayer;
    /** The GUI drawn in the last frame, or null when the GUI was hidden. */
    public GuiGraphics lastGui;

    public Minecraft(int width, int height) {
        instance = this;
        window = new Window(width, height);
        mainRenderTarget = new MainTarget(width, height);
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public Window m_91268_() {
        return window;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public void joinWorld() {
        f_91073_ = new ClientLevel();
        UUID id = UUID.randomUUID();
        f_91074_ = new LocalPlayer(f_91073_, id);
        f_91073_.entities.add(f_91074_);
        serverPlayer = new ServerPlayer(server.level, id);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        server.login(serverPlayer);
    }

    public void leaveWorld() {
        server.logout(serverPlayer);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        f_91074_ = null;
        f_91073_ = null;
        serverPlayer = null;
    }

    public void respawn() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.Clone());
        server.respawn(serverPlayer);
    }

    /**
     * START and END are posted back to back; the game ticks the level, player and screens between
     * them, and advances game time in that level tick, not before START.
     */
    public void tick() {
        if (f_91073_ != null) {
            f_91073_.gameTime++;
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        soundManager.tick();
    }

    public void pressKey(int keyCode) {
        KeyMapping.click(keyCode);
    }

    /**
     * Runs only ResourceManagerReloadListener instances, at once; the game runs every
     * PreparableReloadListener, preparing in the background.
     */
    public void reloadResources() {
        for (PreparableReloadListener listener : reloadListeners) {
            if (listener instanceof ResourceManagerReloadListener reloadListener) {
                reloadListener.m_6213_(resourceManager);
            }
        }
    }

    /**
     * Clears the main target and paints a plain scene (sky, ground and a few boxes, by scissored
     * clears), fires the level stages with the entities drawn between them, then the GUI events.
     */
    public void renderFrame(float partialTick) {
        mainRenderTarget.m_83931_(0.45F, 0.65F, 0.95F, 1.0F);
        mainRenderTarget.m_83954_(f_91002_);
        mainRenderTarget.m_83947_(true);
        int width = mainRenderTarget.f_83915_;
        int height = mainRenderTarget.f_83916_;
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        paint(0, 0, width, height / 3, 0.30F, 0.45F, 0.20F);
        paint(width / 8, height / 4, width / 8, height / 3, 0.90F, 0.85F, 0.70F);
        paint(width / 2, height / 5, width / 5, height / 5, 0.10F, 0.10F, 0.12F);
        paint(3 * width / 4, height / 3, width / 12, height / 2, 0.70F, 0.25F, 0.20F);
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        if (f_91073_ != null && f_91074_ != null) {
            Vec3 eyes = new Vec3(f_91074_.m_20185_(), f_91074_.m_20186_() + f_91074_.m_20192_(), f_91074_.m_20189_());
            // Eyes are taken without partialTick smoothing, and the camera and pose stack are
            // unrotated; the game interpolates and turns both to the player's view.
            Camera camera = new Camera(eyes, new Quaternionf());
            PoseStack poseStack = new PoseStack();
            // Only three stages are posted; the game posts more, such as sky and solid blocks.
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS, poseStack, camera, partialTick));
            for (Entity entity : List.copyOf(f_91073_.entities)) {
                // Only living entities are drawn, at full-bright packed light with no
                // interpolation; the game draws every entity, lit from the world.
                if (entity instanceof LivingEntity living) {
                    poseStack.m_85836_();
                    poseStack.m_85837_(living.m_20185_() - eyes.f_82479_, living.m_20186_() - eyes.f_82480_, living.m_20189_() - eyes.f_82481_);
                    entityRenderDispatcher.getRenderer(living).render(living, partialTick, poseStack, bufferSource, 15728880);
                    poseStack.m_85849_();
                }
            }
            bufferSource.m_109911_();
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, poseStack, camera, partialTick));
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, poseStack, camera, partialTick));
        }
        lastGui = null;
        if (!f_91066_.f_92062_ || f_91080_ != null) {
            lastGui = new GuiGraphics();
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(lastGui, partialTick));
            // Each overlay gets only a Post event and nothing is drawn; Forge also posts overlay
            // Pre events and a closing RenderGuiEvent.Post.
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(overlay.type(), lastGui));
            }
        }
    }

    private static void paint(int x, int y, int width, int height, float red, float green, float blue) {
        GL11.glScissor(x, y, width, height);
        GL11.glClearColor(red, green, blue, 1.0F);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
    }
}
