/*
 * Carries one TeleporterRecord and a removed flag from server to client, where handle passes both
 * to TeleporterClientPacketHandler.updateRecord on the client side only.
 */
package com.evteto.teleporter.network;

import com.evteto.teleporter.client.TeleporterClientPacketHandler;
import com.evteto.teleporter.data.TeleporterRecord;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncTeleporterRecordPacket(TeleporterRecord record, boolean removed) {
    /**
     * The flag follows the record bytes, so decode reads the record first.
     */
    public static void encode(SyncTeleporterRecordPacket packet, FriendlyByteBuf buffer) {
        PacketCodecs.writeRecord(buffer, packet.record());
        buffer.writeBoolean(packet.removed());
    }

    public static SyncTeleporterRecordPacket decode(FriendlyByteBuf buffer) {
        return new SyncTeleporterRecordPacket(PacketCodecs.readRecord(buffer), buffer.readBoolean());
    }

    public static void handle(SyncTeleporterRecordPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork defers the update to the main thread, and DistExecutor runs the nested
        // supplier only on the client dist, so a dedicated server does not load client classes.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
            Dist.CLIENT,
            () -> () -> TeleporterClientPacketHandler.updateRecord(packet.record(), packet.removed())
        ));
        context.setPacketHandled(true);
    }
}
