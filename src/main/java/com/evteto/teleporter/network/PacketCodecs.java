/*
 * Serializes a TeleporterRecord to a FriendlyByteBuf and back, for the packets that carry records.
 */
package com.evteto.teleporter.network;

import com.evteto.teleporter.data.TeleporterRecord;

import net.minecraft.network.FriendlyByteBuf;

final class PacketCodecs {
    static final int MAX_ID_LENGTH = 64;

    private PacketCodecs() {
    }

    /**
     * Writes the position, then the base id, then the destination id, and readRecord must read
     * them in this same order.
     */
    static void writeRecord(FriendlyByteBuf buffer, TeleporterRecord record) {
        buffer.m_130064_(record.pos());
        buffer.m_130072_(record.baseId(), MAX_ID_LENGTH);
        buffer.m_130072_(record.destinationId(), MAX_ID_LENGTH);
    }

    static TeleporterRecord readRecord(FriendlyByteBuf buffer) {
        return new TeleporterRecord(buffer.m_130135_(), buffer.m_130136_(MAX_ID_LENGTH), buffer.m_130136_(MAX_ID_LENGTH));
    }
}
