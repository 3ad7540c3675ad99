/*
 * Client-side cache of teleporter records, keyed by packed block position. A second map goes from
 * packed chunk key to the positions in that chunk, so lookups around the camera only visit nearby
 * chunks. replace installs a full snapshot and the enabled flag; update and remove change one
 * record; recordsNear reads the result. Both maps must change together so that every position in a
 * chunk set has a matching record.
 */
package com.evteto.teleporter.client;

import com.evteto.teleporter.data.TeleporterRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

public final class TeleporterClientState {
    private static final Map<Long, TeleporterRecord> RECORDS = new ConcurrentHashMap<>();
    private static final Map<Long, Set<Long>> RECORDS_BY_CHUNK = new ConcurrentHashMap<>();
    private static volatile boolean enabled = true;

    private TeleporterClientState() {
    }

    public static boolean enabled() {
        return enabled;
    }

    public static List<TeleporterRecord> recordsNear(BlockPos center, int chunkRadius) {
        List<TeleporterRecord> nearby = new ArrayList<>();
        // An arithmetic shift by 4 divides by 16 rounding toward negative infinity, so block x =
        // -1 falls in chunk -1, not 0.
        int centerChunkX = center.m_123341_() >> 4;
        int centerChunkZ = center.m_123343_() >> 4;
        // Scans a square of (2 * chunkRadius + 1) squared chunks; a radius of 5 covers 11 by 11 =
        // 121 chunks.
        for (int chunkX = centerChunkX - chunkRadius; chunkX <= centerChunkX + chunkRadius; chunkX++) {
            for (int chunkZ = centerChunkZ - chunkRadius; chunkZ <= centerChunkZ + chunkRadius; chunkZ++) {
                Set<Long> positions = RECORDS_BY_CHUNK.get(ChunkPos.m_45589_(chunkX, chunkZ));
                if (positions != null) {
                    positions.forEach(packedPos -> {
                        TeleporterRecord record = RECORDS.get(packedPos);
                        // Skips any position listed in a chunk set that has no record in RECORDS.
                        if (record != null) {
                            nearby.add(record);
                        }
                    });
                }
            }
        }
        return nearby;
    }

    public static void replace(boolean newEnabled, List<TeleporterRecord> records) {
        enabled = newEnabled;
        RECORDS.clear();
        RECORDS_BY_CHUNK.clear();
        records.forEach(TeleporterClientState::addRecord);
    }

    public static void update(TeleporterRecord record) {
        // The old entry is always cleared first, so an update that makes a record unconfigured
        // drops it from both maps instead of leaving it stale.
        remove(record.pos());
        if (record.isConfigured()) {
            addRecord(record);
        }
    }

    public static void remove(BlockPos pos) {
        RECORDS.remove(pos.m_121878_());
        long chunkKey = ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        Set<Long> positions = RECORDS_BY_CHUNK.get(chunkKey);
        if (positions != null) {
            positions.remove(pos.m_121878_());
            // Empty chunk sets are removed so that the index does not keep keys for chunks that no
            // longer hold any record.
            if (positions.isEmpty()) {
                RECORDS_BY_CHUNK.remove(chunkKey);
            }
        }
    }

    private static void addRecord(TeleporterRecord record) {
        long packedPos = record.pos().m_121878_();
        RECORDS.put(packedPos, record);
        long chunkKey = ChunkPos.m_45589_(record.pos().m_123341_() >> 4, record.pos().m_123343_() >> 4);
        RECORDS_BY_CHUNK.computeIfAbsent(chunkKey, ignored -> new HashSet<>()).add(packedPos);
    }
}
