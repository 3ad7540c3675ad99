// Stand-in for Forge's registries: entries by name.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

import java.util.HashMap;
import java.util.Map;

public final class ForgeRegistries {
    public static final Registry<SoundEvent> SOUND_EVENTS = new Registry<>();

    private ForgeRegistries() {
    }

    public static final class Registry<T> {
        /**
         * Filled by direct puts, unlike Forge's registries, which are frozen after registration.
         */
        public final Map<ResourceLocation, T> entries = new HashMap<>();

        public T getValue(ResourceLocation name) {
            return entries.get(name);
        }
    }
}
