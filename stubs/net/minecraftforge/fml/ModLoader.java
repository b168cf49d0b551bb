// Stand-in for Forge's ModLoader: constructs the @Mod class, registers each of the mod's classes
// that carries @Mod.EventBusSubscriber on the bus it names and only on the side it names (found by
// scanning the mod's classes, as Forge does with the jar), then fires the registry, setup, client
// and creative tab events. The client (Minecraft) must exist first.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    /** What each creative tab was given while it was built. */
    public static final Map<ResourceKey<CreativeModeTab>, List<Item>> CREATIVE_TABS = new LinkedHashMap<>();

    private ModLoader() {
    }

    public static Object load(Class<?> modClass) throws ReflectiveOperationException, IOException, URISyntaxException {
        String modId = modClass.getAnnotation(Mod.class).value();
        Language.load("minecraft");
        Language.load(modId);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Object mod = modClass.getConstructor().newInstance();
        for (Class<?> type : scan(modClass)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // Only these three registries get a RegisterEvent; Forge fires one for every registry,
        // blocks included.
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        // No FMLClientSetupEvent follows here, unlike Forge on the client.
        modBus.post(new FMLCommonSetupEvent());
        Minecraft minecraft = Minecraft.m_91087_();
        modBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_.keyMappings));
        modBus.post(new RegisterShadersEvent(minecraft.m_91098_()));
        modBus.post(new RegisterClientReloadListenersEvent(minecraft.reloadListeners));
        EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        // Fired once here; Forge fires it each time the renderers are rebuilt on a resource
        // reload.
        modBus.post(new EntityRenderersEvent.AddLayers(dispatcher.f_114362_, dispatcher.playerRenderers));
        // Fills each tab once, during loading; Forge fires this event whenever it builds a tab's
        // contents.
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.TABS) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            CREATIVE_TABS.put(tab, event.entries);
        }
        return mod;
    }

    private static List<Class<?>> scan(Class<?> modClass) throws IOException, URISyntaxException {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        if (Files.isRegularFile(root)) {
            root = FileSystems.newFileSystem(root).getPath("/");
        }
        Path base = root;
        try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackageName().replace('.', '/')))) {
            return files.map(path -> base.relativize(path).toString()).filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.'))
                    .<Class<?>>map(name -> {
                        try {
                            return Class.forName(name, false, modClass.getClassLoader());
                        } catch (ClassNotFoundException exception) {
                            throw new IllegalStateException(exception);
                        }
                    }).toList();
        }
    }
}
