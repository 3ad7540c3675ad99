/*
 * Owns the mod's one SimpleChannel: register binds four packet types to ids and directions, and
 * the static helpers build packets and choose recipients. Server code calls openEditor,
 * sendSnapshot, broadcastSnapshots, broadcastRecord and broadcastRemoval to push state to clients.
 * Client code calls sendUpdate to ask the server to change a teleporter. The snapshot helpers send
 * the full state of a level, while broadcastRecord and broadcastRemoval send a single position's
 * change to the players in that level.
 */
package com.evteto.teleporter.network;

import com.evteto.teleporter.EvteToTeleporter;
import com.evteto.teleporter.TeleporterConfig;
import com.evteto.teleporter.data.TeleporterRecord;
import com.evteto.teleporter.data.TeleporterSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class TeleporterNetworking {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both acceptance checks require the peer's version string to equal PROTOCOL_VERSION exactly.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        ResourceLocation.fromNamespaceAndPath(EvteToTeleporter.MOD_ID, "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    /**
     * Ids come from registration order, 0 through 3, so both sides must register the same types in
     * the same order.
     */
    private static int nextPacketId;

    private TeleporterNetworking() {
    }

    public static void register() {
        CHANNEL.messageBuilder(OpenTeleporterScreenPacket.class, nextPacketId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(OpenTeleporterScreenPacket::encode)
            .decoder(OpenTeleporterScreenPacket::decode)
            .consumerMainThread(OpenTeleporterScreenPacket::handle)
            .add();
        CHANNEL.messageBuilder(UpdateTeleporterPacket.class, nextPacketId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(UpdateTeleporterPacket::encode)
            .decoder(UpdateTeleporterPacket::decode)
            .consumerMainThread(UpdateTeleporterPacket::handle)
            .add();
        CHANNEL.messageBuilder(SyncTeleportersPacket.class, nextPacketId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(SyncTeleportersPacket::encode)
            .decoder(SyncTeleportersPacket::decode)
            .consumerMainThread(SyncTeleportersPacket::handle)
            .add();
        CHANNEL.messageBuilder(SyncTeleporterRecordPacket.class, nextPacketId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(SyncTeleporterRecordPacket::encode)
            .decoder(SyncTeleporterRecordPacket::decode)
            .consumerMainThread(SyncTeleporterRecordPacket::handle)
            .add();
    }

    public static void openEditor(ServerPlayer player, TeleporterRecord record) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenTeleporterScreenPacket(record));
    }

    public static void sendUpdate(BlockPosUpdate update) {
        CHANNEL.sendToServer(new UpdateTeleporterPacket(update.pos(), update.baseId(), update.destinationId()));
    }

    /**
     * The snapshot combines the current config flag with the saved data of the player's own level,
     * so the player receives that level's records.
     */
    public static void sendSnapshot(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        SyncTeleportersPacket packet = new SyncTeleportersPacket(
            TeleporterConfig.teleporterEnabled,
            TeleporterSavedData.get(level).allRecords()
        );
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void broadcastSnapshots(MinecraftServer server) {
        // Each player gets a separate snapshot, built by sendSnapshot for that player's level.
        server.m_6846_().m_11314_().forEach(TeleporterNetworking::sendSnapshot);
    }

    public static void broadcastRecord(ServerLevel level, TeleporterRecord record) {
        SyncTeleporterRecordPacket packet = new SyncTeleporterRecordPacket(record, false);
        // The same packet instance is sent to every player returned by level.m_6907_().
        level.m_6907_().forEach(player -> CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet));
    }

    public static void broadcastRemoval(ServerLevel level, BlockPos pos) {
        // A removal carries the position with blank ids, and the removed flag set on the next line
        // marks it as a deletion rather than an update.
        TeleporterRecord empty = new TeleporterRecord(pos.m_7949_(), "", "");
        SyncTeleporterRecordPacket packet = new SyncTeleporterRecordPacket(empty, true);
        level.m_6907_().forEach(player -> CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet));
    }

    /**
     * Bundles the arguments for sendUpdate, which copies them field by field into an
     * UpdateTeleporterPacket.
     */
    public record BlockPosUpdate(BlockPos pos, String baseId, String destinationId) {
    }
}
