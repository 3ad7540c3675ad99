/*
 * Tracks in-memory timers for each level, keyed by packed block positions: a cooldown on teleport
 * destinations and a particle effect on both ends of a teleport. activate starts both timers,
 * isCoolingDown queries the cooldown, tick expires entries and spawns particles, and clear drops
 * all state for a level. None of this state is written to saved data.
 */
package com.evteto.teleporter.runtime;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class TeleporterRuntime {
    /**
     * Maps each level key to a map from the position packed by m_121878_ to the tick at which the
     * entry ends.
     */
    private static final Map<ResourceKey<Level>, Map<Long, Long>> COOLDOWNS = new HashMap<>();
    private static final Map<ResourceKey<Level>, Map<Long, Long>> ACTIVE_EFFECTS = new HashMap<>();

    private TeleporterRuntime() {
    }

    public static boolean isCoolingDown(ServerLevel level, BlockPos pos) {
        Map<Long, Long> cooldowns = COOLDOWNS.get(level.m_46472_());
        if (cooldowns == null) {
            return false;
        }

        // Expired entries are also removed lazily here, not only in tick. With an end tick of 140,
        // the answer is true up to tick 139 and false from tick 140.
        Long endTick = cooldowns.get(pos.m_121878_());
        if (endTick == null) {
            return false;
        }
        if (level.m_46467_() >= endTick) {
            cooldowns.remove(pos.m_121878_());
            return false;
        }
        return true;
    }

    public static void activate(ServerLevel level, BlockPos source, BlockPos destination, int durationTicks) {
        long endTick = level.m_46467_() + durationTicks;
        COOLDOWNS.computeIfAbsent(level.m_46472_(), ignored -> new HashMap<>()).put(destination.m_121878_(), endTick);
        Map<Long, Long> effects = ACTIVE_EFFECTS.computeIfAbsent(level.m_46472_(), ignored -> new HashMap<>());
        // Merging with max keeps the later end, so an effect ending at tick 160 is not shortened
        // by a new activation ending at 140.
        effects.merge(source.m_121878_(), endTick, Math::max);
        effects.merge(destination.m_121878_(), endTick, Math::max);
    }

    public static void tick(ServerLevel level) {
        long gameTime = level.m_46467_();
        removeExpired(COOLDOWNS.get(level.m_46472_()), gameTime);
        Map<Long, Long> activeEffects = ACTIVE_EFFECTS.get(level.m_46472_());
        if (activeEffects == null || activeEffects.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<Long, Long>> iterator = activeEffects.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Long> entry = iterator.next();
            if (gameTime >= entry.getValue()) {
                iterator.remove();
            } else if (gameTime % 2L == 0L) {
                spawnParticles(level, BlockPos.m_122022_(entry.getKey()));
            }
        }
    }

    public static void clear(ServerLevel level) {
        COOLDOWNS.remove(level.m_46472_());
        ACTIVE_EFFECTS.remove(level.m_46472_());
    }

    private static void removeExpired(Map<Long, Long> entries, long gameTime) {
        if (entries == null) {
            return;
        }
        entries.entrySet().removeIf(entry -> gameTime >= entry.getValue());
    }

    private static void spawnParticles(ServerLevel level, BlockPos pos) {
        double x = pos.m_123341_() + 0.5D;
        // Centers the particles horizontally in the block and raises them above its base.
        double y = pos.m_123342_() + 0.72D;
        double z = pos.m_123343_() + 0.5D;
        level.m_8767_(ParticleTypes.f_123745_, x, y, z, 2, 0.28D, 0.28D, 0.28D, 0.01D);
        level.m_8767_(ParticleTypes.f_123760_, x, y, z, 2, 0.38D, 0.42D, 0.38D, 0.12D);
    }
}
