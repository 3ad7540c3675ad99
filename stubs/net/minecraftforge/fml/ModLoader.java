// Stand-in for Forge's mod loader: loads the mods that META-INF/mods.toml lists, as the game would, and starts the integrated server.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Unlike Forge, which scans mod jars once per game and keeps one final Forge bus, each call here
 * resets the dist, the config folder, the Forge bus, the client, the channels and the sound
 * registry, so no listener or registration from an earlier load carries over.
 */
public final class ModLoader {
    private ModLoader() {
    }

    /**
     * Constructs each @Mod class of the classes beside META-INF/mods.toml (refusing an id the file does not list),
     * registers the @Mod.EventBusSubscriber classes on their buses, loads the configs from configDir, fills the
     * registries, runs common setup, and starts a server with its commands registered. A client also starts this
     * process's client. Each load starts afresh: new buses, empty channels and registries.
     */
    public static MinecraftServer load(Path configDir, boolean client) throws Exception {
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        FMLPaths.CONFIGDIR.path = configDir;
        MinecraftForge.EVENT_BUS = new EventBus();
        Minecraft.start(client);
        SimpleChannel.CHANNELS.values().forEach(channel -> channel.messages.clear());
        SimpleChannel.SENT.clear();
        ForgeRegistries.SOUND_EVENTS.entries.clear();

        URL modsToml = ModLoader.class.getResource("/META-INF/mods.toml");
        List<Config> mods = new TomlParser().parse(new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)).get("mods");
        List<Object> modIds = mods.stream().map(mod -> mod.get("modId")).toList();
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.map(root::relativize).map(Path::toString).filter(name -> name.endsWith(".class"))
                    .<Class<?>>map(name -> load(name.substring(0, name.length() - 6).replace('/', '.'))).toList();
        }

        Map<String, FMLJavaModLoadingContext> contexts = new HashMap<>();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                if (!modIds.contains(mod.value())) {
                    throw new IllegalStateException("Mod " + mod.value() + " is not listed in META-INF/mods.toml");
                }
                FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
                contexts.put(mod.value(), context);
                type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                boolean modBus = subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD;
                (modBus ? contexts.get(subscriber.modid()).getModEventBus() : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        for (FMLJavaModLoadingContext context : contexts.values()) {
            context.configLoads.forEach(Runnable::run);
            context.getModEventBus().post(new RegisterEvent());
            context.getModEventBus().post(new FMLCommonSetupEvent()).work.forEach(Runnable::run);
        }

        MinecraftServer server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        return server;
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, ModLoader.class.getClassLoader());
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
