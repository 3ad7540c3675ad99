package com.evteto.teleporter.network;

import com.evteto.teleporter.client.TeleporterClientPacketHandler;
import com.evteto.teleporter.data.TeleporterRecord;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells a client to open the editor for one lantern. The record is the stored one, or an empty one
 * with just the position.
 */
public record OpenTeleporterScreenPacket(TeleporterRecord record) {
    public static void encode(OpenTeleporterScreenPacket packet, FriendlyByteBuf buffer) {
        PacketCodecs.writeRecord(buffer, packet.record());
    }

    public static OpenTeleporterScreenPacket decode(FriendlyByteBuf buffer) {
        return new OpenTeleporterScreenPacket(PacketCodecs.readRecord(buffer));
    }

    public static void handle(OpenTeleporterScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
            Dist.CLIENT,
            () -> () -> TeleporterClientPacketHandler.openEditor(packet.record())
        ));
        context.setPacketHandled(true);
    }
}
