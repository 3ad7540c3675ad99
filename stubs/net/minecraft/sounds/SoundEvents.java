// Stand-in for the game's SoundEvents: the broken-tink sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_144245_ = SoundEvent.m_262856_(ResourceLocation.withDefaultNamespace("broken_tink"), 16.0F);

    private SoundEvents() {
    }
}
