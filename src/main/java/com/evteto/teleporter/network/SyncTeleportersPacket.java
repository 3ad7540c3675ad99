/*
 * Carries a full snapshot from server to client: the enabled flag and a list of TeleporterRecords,
 * which handle passes to TeleporterClientPacketHandler.replaceSnapshot. On the wire the flag comes
 * first, then a count, then that many records written by PacketCodecs.
 */
package com.evteto.teleporter.network;

import com.evteto.teleporter.client.TeleporterClientPacketHandler;
import com.evteto.teleporter.data.TeleporterRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncTeleportersPacket(boolean enabled, List<TeleporterRecord> records) {
    /**
     * Upper bound on the decoded count, checked before the list is allocated.
     */
    private static final int MAX_RECORDS = 100_000;

    public SyncTeleportersPacket {
        // List.copyOf stores an unmodifiable copy, so later changes to the caller's list do not
        // reach the packet, and it throws on null elements.
        records = List.copyOf(records);
    }

    public static void encode(SyncTeleportersPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.enabled());
        buffer.m_130130_(packet.records().size());
        packet.records().forEach(record -> PacketCodecs.writeRecord(buffer, record));
    }

    public static SyncTeleportersPacket decode(FriendlyByteBuf buffer) {
        boolean enabled = buffer.readBoolean();
        int count = buffer.m_130242_();
        // A count of 150000 fails here with IllegalArgumentException instead of presizing an
        // ArrayList for it.
        if (count < 0 || count > MAX_RECORDS) {
            throw new IllegalArgumentException("Invalid teleporter snapshot size: " + count);
        }

        List<TeleporterRecord> records = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            records.add(PacketCodecs.readRecord(buffer));
        }
        return new SyncTeleportersPacket(enabled, records);
    }

    public static void handle(SyncTeleportersPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
            Dist.CLIENT,
            () -> () -> TeleporterClientPacketHandler.replaceSnapshot(packet.enabled(), packet.records())
        ));
        context.setPacketHandled(true);
    }
}
