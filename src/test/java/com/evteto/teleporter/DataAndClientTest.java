/*
 * Checks the stored lantern records, their client-side copy and the packets between them, using
 * the harness server and its one player. Saved data is written to a tag and read back through
 * TeleporterSavedData.load. The client copy changes only through TeleporterNetworking sends, which
 * reach TeleporterClientState in this same process. Drawing is checked by posting one render event
 * and counting what the client's logs hold afterwards.
 */
package com.evteto.teleporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evteto.teleporter.client.TeleporterClientState;
import com.evteto.teleporter.data.TeleporterRecord;
import com.evteto.teleporter.data.TeleporterSavedData;
import com.evteto.teleporter.network.OpenTeleporterScreenPacket;
import com.evteto.teleporter.network.SyncTeleporterRecordPacket;
import com.evteto.teleporter.network.SyncTeleportersPacket;
import com.evteto.teleporter.network.TeleporterNetworking;
import com.evteto.teleporter.network.UpdateTeleporterPacket;

import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Quaternionf;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

class DataAndClientTest extends ModHarness {
    /**
     * Builds a saved entry with only an X coordinate and the two ids, so the positions it loads to
     * have Y and Z of 0, as the expected records in loadNormalizesIdsAndDropsEmptyRecords show.
     */
    private static CompoundTag entry(int x, String baseId, String destinationId) {
        CompoundTag entry = new CompoundTag();
        entry.m_128405_("X", x);
        entry.m_128359_("BaseId", baseId);
        entry.m_128359_("DestinationId", destinationId);
        return entry;
    }

    /**
     * Each call gives a fresh growable heap buffer, so tests that write and then read never share
     * bytes with another buffer.
     */
    private static FriendlyByteBuf buffer() {
        return new FriendlyByteBuf(Unpooled.buffer());
    }

    /** Draws one frame from the camera position and returns the vertex and label counts. */
    private static List<Integer> drawFrom(Vec3 camera) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Both logs are cleared first so the returned counts hold only this frame: the first is
        // the vertices summed over every logged buffer, the second the number of text draws.
        minecraft.f_91062_.drawn.clear();
        minecraft.m_91269_().m_110104_().drawn.clear();
        // The camera carries an identity rotation, so only its position changes between calls.
        post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, new PoseStack(), new Camera(camera, new Quaternionf())));
        return List.of(minecraft.m_91269_().m_110104_().drawn.stream().mapToInt(buffer -> buffer.vertices.size()).sum(),
                minecraft.f_91062_.drawn.size());
    }

    @Test
    void recordsSurviveSaveAndLoadSortedByPosition() {
        // The record at X 5 is put first, so the X -5 then 5 order asserted below cannot come from
        // insertion order.
        TeleporterRecord second = data().put(new BlockPos(5, 64, 0), "b", "a");
        TeleporterRecord first = data().put(new BlockPos(-5, 64, 0), "a", "b");
        // Tag type 10 asks for a list of compound tags.
        ListTag entries = data().m_7176_(new CompoundTag()).m_128437_("Entries", 10);

        level.m_8895_().m_78151_();

        assertEquals(List.of(-5, 5), entries.stream().map(tag -> ((CompoundTag) tag).m_128451_("X")).toList());
        assertEquals(Set.of(first, second), Set.copyOf(data().allRecords()));
        // The record at X -5 has "b" only as its destination, so matching on "b" returns just the
        // record whose base id is "b".
        assertEquals(List.of(second.pos()), data().positionsWithBaseId("b"));
    }

    @Test
    void loadNormalizesIdsAndDropsEmptyRecords() {
        ListTag entries = new ListTag();
        // Worked cases: "  gate  " is trimmed to "gate" and the 70-character destination is cut to
        // 64; " " and "" both end empty, so entry 2 is dropped; entry 3 stays because its
        // destination is not empty.
        entries.addAll(List.of(entry(1, "  gate  ", "x".repeat(70)), entry(2, " ", ""), entry(3, "", "home")));
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Entries", entries);

        TeleporterSavedData loaded = TeleporterSavedData.load(tag);

        assertEquals(Set.of(new TeleporterRecord(new BlockPos(1, 0, 0), "gate", "x".repeat(64)), new TeleporterRecord(new BlockPos(3, 0, 0), "", "home")),
                Set.copyOf(loaded.allRecords()));
        assertEquals(List.of(new BlockPos(1, 0, 0)), loaded.positionsWithBaseId("gate"));
        // A null id normalizes to the empty string rather than failing.
        assertEquals("", TeleporterSavedData.normalizeId(null));
    }

    @Test
    void clientCopyFollowsSnapshotsAndRecordPackets() {
        // kept exists on the server; dropped is put only into the client copy, and the snapshot
        // sent next must wipe it.
        TeleporterRecord kept = data().put(new BlockPos(-1, 64, -1), "a", "b");
        TeleporterRecord dropped = new TeleporterRecord(new BlockPos(3, 64, 3), "c", "");
        TeleporterClientState.update(dropped);
        TeleporterNetworking.sendSnapshot(player);
        TeleporterRecord added = new TeleporterRecord(new BlockPos(2, 64, 2), "d", "");
        TeleporterNetworking.broadcastRecord(level, added);
        // A removal followed by a fresh broadcast of the same record leaves kept present, so the
        // client applies these in the order they arrive.
        TeleporterNetworking.broadcastRemoval(level, kept.pos());
        TeleporterNetworking.broadcastRecord(level, kept);

        // Y plays no part here, since the records sit at 64 and the queries at 0. Radius 0 from
        // (15,0,15) finds the record at (2,64,2) but not the one at (-1,64,-1), so the search
        // groups positions by area rather than by block distance.
        assertEquals(Set.of(kept, added), Set.copyOf(TeleporterClientState.recordsNear(new BlockPos(0, 0, 0), 1)));
        assertEquals(List.of(kept), TeleporterClientState.recordsNear(new BlockPos(-1, 0, -1), 0));
        assertEquals(List.of(added), TeleporterClientState.recordsNear(new BlockPos(15, 0, 15), 0));
    }

    @Test
    void configuredLanternsGetSoulFireAndLabels() {
        TeleporterRecord record = data().put(lantern(0, 64, 0), "gate", "home");
        TeleporterNetworking.sendSnapshot(player);

        // The camera stands 4.5 blocks from the lantern; the second count is two labels, the base
        // id and the arrow to the destination.
        assertEquals(List.of(16, 2), drawFrom(new Vec3(0.5D, 65.0D, 5.0D)));
        assertEquals(List.of(record.baseId(), "-> home"), Minecraft.m_91087_().f_91062_.drawn.stream().map(Font.Text::text).toList());
    }

    @Test
    void nothingDrawnPastRangeOrWhenDisabled() {
        data().put(lantern(0, 64, 0), "gate", "home");
        // This record has no lantern block at its position and adds nothing to either count.
        data().put(new BlockPos(5, 64, 0), "gone", "");
        TeleporterNetworking.sendSnapshot(player);

        assertEquals(List.of(16, 2), drawFrom(new Vec3(0.5D, 64.0D, 0.5D)));
        // From 65 blocks away along Z nothing is drawn.
        assertEquals(List.of(0, 0), drawFrom(new Vec3(0.5D, 64.0D, 65.0D)));
        run("keeper_teleporter_config set teleporterEnabled false");
        assertEquals(List.of(0, 0), drawFrom(new Vec3(0.5D, 64.0D, 0.5D)));
    }

    @Test
    void packetsDecodeToWhatWasEncoded() {
        // Negative Y and a 64-character id are the edges that must still round-trip.
        TeleporterRecord record = new TeleporterRecord(new BlockPos(-7, -60, 300), "gate", "x".repeat(64));
        FriendlyByteBuf buffer = buffer();

        // All four packets share one buffer and are decoded in the same order, so each decode must
        // read exactly the bytes its encode wrote.
        OpenTeleporterScreenPacket.encode(new OpenTeleporterScreenPacket(record), buffer);
        UpdateTeleporterPacket.encode(new UpdateTeleporterPacket(record.pos(), "gate", "home"), buffer);
        // A list holding the same record twice must decode to two entries, not one.
        SyncTeleportersPacket.encode(new SyncTeleportersPacket(false, List.of(record, record)), buffer);
        SyncTeleporterRecordPacket.encode(new SyncTeleporterRecordPacket(record, true), buffer);

        assertEquals(new OpenTeleporterScreenPacket(record), OpenTeleporterScreenPacket.decode(buffer));
        assertEquals(new UpdateTeleporterPacket(record.pos(), "gate", "home"), UpdateTeleporterPacket.decode(buffer));
        assertEquals(new SyncTeleportersPacket(false, List.of(record, record)), SyncTeleportersPacket.decode(buffer));
        assertEquals(new SyncTeleporterRecordPacket(record, true), SyncTeleporterRecordPacket.decode(buffer));
    }

    @Test
    void longIdsAndBadSnapshotSizesAreRefused() {
        String longId = "x".repeat(65);
        assertThrows(RuntimeException.class,
                () -> UpdateTeleporterPacket.encode(new UpdateTeleporterPacket(BlockPos.m_122022_(0L), longId, ""), buffer()));
        FriendlyByteBuf longIdBuffer = buffer();
        longIdBuffer.m_130064_(BlockPos.m_122022_(0L));
        // The string is written with a limit of 100, so only the reader's own limit can refuse the
        // 65 characters.
        longIdBuffer.m_130072_(longId, 100);
        assertThrows(RuntimeException.class, () -> SyncTeleporterRecordPacket.decode(longIdBuffer));

        for (int count : Arrays.asList(-1, 100_001)) {
            FriendlyByteBuf sizeBuffer = buffer();
            // The snapshot starts with a flag and then the count; -1 and 100001 are both refused
            // with the message asserted below.
            sizeBuffer.writeBoolean(true);
            sizeBuffer.m_130130_(count);
            assertEquals("Invalid teleporter snapshot size: " + count,
                    assertThrows(IllegalArgumentException.class, () -> SyncTeleportersPacket.decode(sizeBuffer)).getMessage());
        }
    }
}
