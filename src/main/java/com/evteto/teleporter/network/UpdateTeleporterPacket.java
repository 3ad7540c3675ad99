/*
 * Carries an edit of one teleporter's ids from client to server. applyUpdate checks the sender,
 * the config flag, the distance and the block before it writes TeleporterSavedData and broadcasts
 * the result to the level's players. The wire layout matches PacketCodecs.writeRecord field for
 * field.
 */
package com.evteto.teleporter.network;

import com.evteto.teleporter.TeleporterConfig;
import com.evteto.teleporter.data.TeleporterRecord;
import com.evteto.teleporter.data.TeleporterSavedData;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public record UpdateTeleporterPacket(BlockPos pos, String baseId, String destinationId) {
    public static void encode(UpdateTeleporterPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos());
        buffer.m_130072_(packet.baseId(), PacketCodecs.MAX_ID_LENGTH);
        buffer.m_130072_(packet.destinationId(), PacketCodecs.MAX_ID_LENGTH);
    }

    public static UpdateTeleporterPacket decode(FriendlyByteBuf buffer) {
        return new UpdateTeleporterPacket(
            buffer.m_130135_(),
            buffer.m_130136_(PacketCodecs.MAX_ID_LENGTH),
            buffer.m_130136_(PacketCodecs.MAX_ID_LENGTH)
        );
    }

    public static void handle(UpdateTeleporterPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is read inside the queued task and may be null, in which case applyUpdate
        // drops the packet, as it also does while teleporters are disabled in the config.
        context.enqueueWork(() -> applyUpdate(context.getSender(), packet));
        context.setPacketHandled(true);
    }

    private static void applyUpdate(ServerPlayer player, UpdateTeleporterPacket packet) {
        if (player == null || !TeleporterConfig.teleporterEnabled) {
            return;
        }

        ServerLevel level = player.m_284548_();
        // Squared distance: the player must be within 8 blocks of the teleporter
        if (player.m_20238_(Vec3.m_82512_(packet.pos())) > 64.0D) {
            return;
        }
        // Drops the update when the block at the position does not pass the m_60713_ check against
        // Blocks.f_50682_, so no record is written for any other block.
        if (!level.m_8055_(packet.pos()).m_60713_(Blocks.f_50682_)) {
            return;
        }

        TeleporterRecord updated = TeleporterSavedData.get(level).put(packet.pos(), packet.baseId(), packet.destinationId());
        // put returns the stored result: an unconfigured record makes clients drop the position,
        // and any other record is sent to them as the new state.
        if (updated.isConfigured()) {
            TeleporterNetworking.broadcastRecord(level, updated);
        } else {
            TeleporterNetworking.broadcastRemoval(level, packet.pos());
        }
    }
}
