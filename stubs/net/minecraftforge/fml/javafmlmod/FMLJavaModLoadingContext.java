// Stand-in for Forge's FMLJavaModLoadingContext: the mod's event bus, and the configs it registers, loaded by the stand-in loader after construction.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import java.util.ArrayList;
import java.util.List;

public final class FMLJavaModLoadingContext {
    public final List<Runnable> configLoads = new ArrayList<>();
    private final EventBus modEventBus = new EventBus();

    public EventBus getModEventBus() {
        return modEventBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configLoads.add(() -> {
            spec.load(FMLPaths.CONFIGDIR.get().resolve(fileName));
            modEventBus.post(new ModConfigEvent.Loading());
        });
    }
}
