/*
 * Immutable teleporter entry: a position plus base and destination IDs, configured when either ID
 * is non-empty.
 */
package com.evteto.teleporter.data;

import net.minecraft.core.BlockPos;

public record TeleporterRecord(BlockPos pos, String baseId, String destinationId) {
    public boolean isConfigured() {
        return !baseId.isEmpty() || !destinationId.isEmpty();
    }
}
