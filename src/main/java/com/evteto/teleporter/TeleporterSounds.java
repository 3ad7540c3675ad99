/*
 * Sets up a deferred sound-event register in the mod namespace with two entries, a destination
 * sound and a trigger sound, each built with the same 64.0 range value. The mod constructor
 * attaches the register to the mod event bus. The RegistryObject fields resolve only after that
 * registration has run.
 */
package com.evteto.teleporter;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class TeleporterSounds {
    /**
     * Passed with each location into SoundEvent.m_262856_, so both sounds here share it.
     */
    private static final float TELEPORT_SOUND_RANGE = 64.0F;

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, EvteToTeleporter.MOD_ID);

    public static final RegistryObject<SoundEvent> TELEPORT_DESTINATION = register("teleport_destination");
    public static final RegistryObject<SoundEvent> TELEPORT_TRIGGER = register("teleport_trigger");

    private TeleporterSounds() {
    }

    private static RegistryObject<SoundEvent> register(String name) {
        // Registry ids live in the mod namespace, for example
        // evteto_teleporter:teleport_trigger.
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath(EvteToTeleporter.MOD_ID, name);
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262856_(location, TELEPORT_SOUND_RANGE));
    }
}
