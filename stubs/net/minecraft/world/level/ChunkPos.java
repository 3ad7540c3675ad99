// Stand-in for the game's ChunkPos: packs chunk coordinates into a long.
package net.minecraft.world.level;

public final class ChunkPos {
    private ChunkPos() {
    }

    public static long m_45589_(int x, int z) {
        return x & 0xFFFFFFFFL | (z & 0xFFFFFFFFL) << 32;
    }
}
