// Stand-in for the game's ServerLevel: blocks by position (air elsewhere), loaded chunks, players, saved data, and the sounds and particles played, in order.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sounds and particles are only recorded in public lists, not sent to players; the excluded
 * player, the sound source and the particle spread and speed are ignored, and m_8767_ returns the
 * count asked for, where the game's returns how many players it reached.
 */
public final class ServerLevel extends Level {
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particles> particles = new ArrayList<>();
    public long gameTime;
    private final ResourceKey<Level> dimension;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    @Override
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public long m_46467_() {
        return gameTime;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos.m_121878_(), Blocks.f_50016_.m_49966_());
    }

    /** Sets a block and loads its chunk. */
    public void m_46597_(BlockPos pos, BlockState state) {
        m_46745_(pos);
        blocks.put(pos.m_121878_(), state);
    }

    public void m_46745_(BlockPos pos) {
        loadedChunks.add(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
    }

    @Override
    public boolean m_46805_(BlockPos pos) {
        return loadedChunks.contains(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
    }

    @Override
    public boolean m_5776_() {
        return false;
    }

    public List<ServerPlayer> m_6907_() {
        return players;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(sound, pos, volume, pitch));
    }

    public int m_8767_(Object type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particles(type, x, y, z, count));
        return count;
    }

    public record Sound(SoundEvent sound, BlockPos pos, float volume, float pitch) {
    }

    public record Particles(Object type, double x, double y, double z, int count) {
    }
}
