/*
 * Stores every configured teleporter of one level as saved data, with a second index from base ID
 * to positions so destinations are found without scanning all records. Both maps change only
 * inside addRecord and removeRecord, which keep them in step. put normalizes the IDs before
 * storing, and put and remove mark the data dirty when needed. load and m_7176_ read and write the
 * same Entries list, and get hands load and the constructor to the level's data storage under
 * DATA_NAME.
 */
package com.evteto.teleporter.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class TeleporterSavedData extends SavedData {
    private static final String DATA_NAME = "evteto_teleporters";
    private static final String ENTRIES_TAG = "Entries";
    private static final int MAX_ID_LENGTH = 64;

    /**
     * Keyed by the packed position long rather than by BlockPos.
     */
    private final Map<Long, TeleporterRecord> records = new HashMap<>();
    /**
     * Secondary index from base ID to the packed positions of records carrying it. Records with an
     * empty base ID are not indexed, and a set is dropped once empty, so any key present here has
     * at least one position. LinkedHashSet keeps the positions in insertion order.
     */
    private final Map<String, Set<Long>> positionsByBaseId = new HashMap<>();

    public static TeleporterSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                TeleporterSavedData::load,
                TeleporterSavedData::new,
                DATA_NAME
        );
    }

    public static TeleporterSavedData load(CompoundTag tag) {
        TeleporterSavedData data = new TeleporterSavedData();
        // Type 10 selects compound entries, matching the CompoundTag entries m_7176_ writes, which
        // is why the cast below holds.
        ListTag entries = tag.m_128437_(ENTRIES_TAG, 10);

        for (Tag entryTag : entries) {
            CompoundTag entry = (CompoundTag) entryTag;
            BlockPos pos = new BlockPos(entry.m_128451_("X"), entry.m_128451_("Y"), entry.m_128451_("Z"));
            // IDs are normalized again on load, so an entry edited outside the game is trimmed and
            // cut to MAX_ID_LENGTH just like input through put.
            String baseId = normalizeId(entry.m_128461_("BaseId"));
            String destinationId = normalizeId(entry.m_128461_("DestinationId"));

            // Entries with both IDs empty are dropped, the same rule isConfigured applies in put.
            if (!baseId.isEmpty() || !destinationId.isEmpty()) {
                data.addRecord(new TeleporterRecord(pos, baseId, destinationId));
            }
        }

        return data;
    }

    public Optional<TeleporterRecord> recordAt(BlockPos pos) {
        return Optional.ofNullable(records.get(pos.m_121878_()));
    }

    public TeleporterRecord recordOrEmpty(BlockPos pos) {
        // An unstored position yields a fresh record with both IDs empty; isConfigured is false
        // for it and nothing is added to the maps.
        return recordAt(pos).orElseGet(() -> new TeleporterRecord(pos.m_7949_(), "", ""));
    }

    /**
     * The old record is removed first so its base ID is unindexed before the new one is added.
     * Storing two empty IDs therefore clears the lantern. The data is marked dirty even then,
     * because a record may have been removed. The returned record is never null, even when it was
     * not stored.
     */
    public TeleporterRecord put(BlockPos pos, String rawBaseId, String rawDestinationId) {
        String baseId = normalizeId(rawBaseId);
        String destinationId = normalizeId(rawDestinationId);
        removeRecord(pos.m_121878_());

        TeleporterRecord record = new TeleporterRecord(pos.m_7949_(), baseId, destinationId);
        if (record.isConfigured()) {
            addRecord(record);
        }

        m_77762_();
        return record;
    }

    /**
     * Returns false and does not mark the data dirty when nothing was stored at the position.
     */
    public boolean remove(BlockPos pos) {
        if (removeRecord(pos.m_121878_()) == null) {
            return false;
        }

        m_77762_();
        return true;
    }

    public List<BlockPos> positionsWithBaseId(String baseId) {
        // The key is matched as given, without normalizeId, so it must already be normalized;
        // stored destination IDs are, since put and load normalize them.
        Set<Long> positions = positionsByBaseId.get(baseId);
        if (positions == null || positions.isEmpty()) {
            return List.of();
        }

        // Order follows the LinkedHashSet, that is the order positions were indexed; each packed
        // long becomes a BlockPos again and the result is a new unmodifiable list.
        return positions.stream()
                .map(BlockPos::m_122022_)
                .toList();
    }

    public List<TeleporterRecord> allRecords() {
        // Returns a copy, so callers may change the list without touching the stored records.
        return new ArrayList<>(records.values());
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag entries = new ListTag();
        // Sorting by packed position makes the written order independent of HashMap iteration, so
        // the same records always save as the same list.
        records.values().stream()
                .sorted((left, right) -> Long.compare(left.pos().m_121878_(), right.pos().m_121878_()))
                .forEach(record -> {
                    CompoundTag entry = new CompoundTag();
                    // These key names must match the ones load reads.
                    entry.m_128405_("X", record.pos().m_123341_());
                    entry.m_128405_("Y", record.pos().m_123342_());
                    entry.m_128405_("Z", record.pos().m_123343_());
                    entry.m_128359_("BaseId", record.baseId());
                    entry.m_128359_("DestinationId", record.destinationId());
                    entries.add(entry);
                });

        tag.m_128365_(ENTRIES_TAG, entries);
        return tag;
    }

    public static String normalizeId(String value) {
        // Null becomes empty and surrounding whitespace is trimmed before the length cap; for
        // example "  gate  " becomes "gate", and a 70-character ID keeps its first 64 characters.
        String normalized = value == null ? "" : value.trim();
        return normalized.length() <= MAX_ID_LENGTH
                ? normalized
                : normalized.substring(0, MAX_ID_LENGTH);
    }

    /**
     * Overwrites any record at the same packed position; put removes the old one first so the
     * index does not keep its base ID.
     */
    private void addRecord(TeleporterRecord record) {
        records.put(record.pos().m_121878_(), record);
        if (!record.baseId().isEmpty()) {
            positionsByBaseId.computeIfAbsent(record.baseId(), ignored -> new LinkedHashSet<>())
                    .add(record.pos().m_121878_());
        }
    }

    /**
     * Returns the removed record, or null when none existed; only a removed record with a
     * non-empty base ID needs index cleanup, and its set is deleted once its last position goes.
     */
    private TeleporterRecord removeRecord(long packedPos) {
        TeleporterRecord removed = records.remove(packedPos);
        if (removed == null || removed.baseId().isEmpty()) {
            return removed;
        }

        Set<Long> positions = positionsByBaseId.get(removed.baseId());
        if (positions != null) {
            positions.remove(packedPos);
            if (positions.isEmpty()) {
                positionsByBaseId.remove(removed.baseId());
            }
        }

        return removed;
    }
}
