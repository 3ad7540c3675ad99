/*
 * Mod entry point. The constructor attaches the common-setup listener and the sound register to
 * the mod event bus, and registers the common config spec under its fixed file name. During common
 * setup, networking registration is handed to enqueueWork rather than run inline, and a log line
 * then marks completion.
 */
package com.evteto.teleporter;

import com.evteto.teleporter.network.TeleporterNetworking;
import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(EvteToTeleporter.MOD_ID)
public final class EvteToTeleporter {
    /**
     * The namespace for the sound registry ids, and the modid that TeleporterConfig and
     * TeleporterWorldRenderer subscribe under.
     */
    public static final String MOD_ID = "evteto_teleporter";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EvteToTeleporter(FMLJavaModLoadingContext context) {
        context.getModEventBus().addListener(this::commonSetup);
        TeleporterSounds.SOUND_EVENTS.register(context.getModEventBus());
        context.registerConfig(ModConfig.Type.COMMON, TeleporterConfig.SPEC, TeleporterConfig.COMMON_CONFIG_FILE);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(TeleporterNetworking::register);
        LOGGER.info("EvteTo Teleporter common setup complete");
    }
}
