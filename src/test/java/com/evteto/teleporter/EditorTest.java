/*
 * Drives the lantern editor round trip. A main-hand right click on a standing lantern is posted on
 * the event bus; on the server it sends OpenTeleporterScreenPacket, and because the harness
 * player's client runs in this process the editor screen then opens. Pressing Done sends
 * UpdateTeleporterPacket with both box values. Tests call TeleporterNetworking.sendUpdate to
 * deliver an update from the player, after which the server stores the normalized record and syncs
 * it to players in the same level.
 */
package com.evteto.teleporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evteto.teleporter.client.TeleporterClientState;
import com.evteto.teleporter.client.TeleporterEditScreen;
import com.evteto.teleporter.data.TeleporterRecord;
import com.evteto.teleporter.network.OpenTeleporterScreenPacket;
import com.evteto.teleporter.network.SyncTeleporterRecordPacket;
import com.evteto.teleporter.network.TeleporterNetworking;
import com.evteto.teleporter.network.UpdateTeleporterPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;

class EditorTest extends ModHarness {
    /**
     * Returns the posted event so the test can read whether it was cancelled and with what result.
     */
    private PlayerInteractEvent.RightClickBlock click(Player clicker, InteractionHand hand, BlockPos pos) {
        return post(new PlayerInteractEvent.RightClickBlock(clicker, hand, pos));
    }

    /**
     * Relies on the click sending the open packet and its handler running in this process; the
     * cast fails if a screen of another type is showing.
     */
    private TeleporterEditScreen openEditor(BlockPos pos) {
        click(player, InteractionHand.MAIN_HAND, pos);
        return (TeleporterEditScreen) Minecraft.m_91087_().f_91080_;
    }

    /**
     * Keeps the screen's own order of renderables, so the first EditBox is the base id box and the
     * second the destination box, as editorShowsRecordAndDoneSendsBothValues checks.
     */
    private static <T> List<T> widgets(TeleporterEditScreen screen, Class<T> type) {
        return screen.renderables.stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static void press(TeleporterEditScreen screen, String label) {
        // orElseThrow fails the test when no button carries exactly this label.
        widgets(screen, Button.class).stream().filter(button -> button.m_6035_().getString().equals(label)).findFirst().orElseThrow().m_5691_();
    }

    @Test
    void rightClickOnLanternSendsEditorAndConsumesClick() {
        BlockPos pos = lantern(2, 64, 0);
        data().put(pos, "gate", "home");

        PlayerInteractEvent.RightClickBlock serverClick = click(player, InteractionHand.MAIN_HAND, pos);
        // A Player built on the client's level plays the client side of the same click.
        PlayerInteractEvent.RightClickBlock clientClick = click(new Player(Minecraft.m_91087_().f_91073_), InteractionHand.MAIN_HAND, pos);

        assertTrue(serverClick.isCanceled());
        // The server side cancels with CONSUME and sends the stored record; the client side
        // cancels with SUCCESS.
        assertEquals(InteractionResult.CONSUME, serverClick.getCancellationResult());
        assertEquals(List.of(new OpenTeleporterScreenPacket(new TeleporterRecord(pos, "gate", "home"))), sent(player, OpenTeleporterScreenPacket.class));
        assertTrue(clientClick.isCanceled());
        assertEquals(InteractionResult.SUCCESS, clientClick.getCancellationResult());
    }

    @Test
    void rightClickIgnoresOffHandOtherBlocksAndDisabledTeleporters() {
        BlockPos pos = lantern(2, 64, 0);
        BlockPos stone = new BlockPos(3, 64, 0);
        level.m_46597_(stone, Blocks.f_50069_.m_49966_());

        // Each case here must leave the click uncancelled: the off hand, a stone block, and, once
        // disabled, the lantern from both sides; no open packet goes out at all.
        assertFalse(click(player, InteractionHand.OFF_HAND, pos).isCanceled());
        assertFalse(click(player, InteractionHand.MAIN_HAND, stone).isCanceled());
        run("keeper_teleporter_config set teleporterEnabled false");
        assertFalse(click(player, InteractionHand.MAIN_HAND, pos).isCanceled());
        assertFalse(click(new Player(Minecraft.m_91087_().f_91073_), InteractionHand.MAIN_HAND, pos).isCanceled());
        assertTrue(sent(player, OpenTeleporterScreenPacket.class).isEmpty());
    }

    @Test
    void editorShowsRecordAndDoneSendsBothValues() {
        BlockPos pos = lantern(2, 64, 0);
        data().put(pos, "gate", "home");
        TeleporterEditScreen screen = openEditor(pos);
        List<EditBox> boxes = widgets(screen, EditBox.class);
        Font font = Minecraft.m_91087_().f_91062_;

        // Rendering draws the title and then the two field labels, in that order.
        screen.m_88315_(new GuiGraphics(), 0, 0, 0.0F);
        assertEquals(List.of("Teleporter", "Base ID", "Destination ID"), font.drawn.stream().map(Font.Text::text).toList());
        assertEquals("gate", boxes.get(0).m_94155_());
        assertEquals("home", boxes.get(1).m_94155_());

        // 70 characters go in but 64 come out in the packet, so the text is clipped before it is
        // sent.
        boxes.get(0).m_94144_("x".repeat(70));
        boxes.get(1).m_94144_("away");
        press(screen, "Done");

        // Done closes the screen as well as sending the update.
        assertNull(Minecraft.m_91087_().f_91080_);
        assertEquals(List.of(new UpdateTeleporterPacket(pos, "x".repeat(64), "away")), sent(player, UpdateTeleporterPacket.class));
    }

    @Test
    void cancelClosesAndSendsNothing() {
        TeleporterEditScreen screen = openEditor(lantern(2, 64, 0));

        press(screen, "Cancel");

        assertNull(Minecraft.m_91087_().f_91080_);
        assertTrue(sent(player, UpdateTeleporterPacket.class).isEmpty());
    }

    @Test
    void updateStoresNormalizedRecordAndSendsItToTheLevel() {
        BlockPos pos = lantern(2, 64, 0);
        // neighbour shares the lantern's level; elsewhere logs into the other level and must
        // receive nothing.
        ServerPlayer neighbour = server.login(Level.f_46428_, 0.5D, 64.0D, 0.5D);
        ServerPlayer elsewhere = server.login(Level.f_46429_, 0.5D, 64.0D, 0.5D);

        // The base id carries spaces on both sides and is stored trimmed.
        TeleporterNetworking.sendUpdate(new TeleporterNetworking.BlockPosUpdate(pos, "  gate ", "home"));

        TeleporterRecord stored = new TeleporterRecord(pos, "gate", "home");
        assertEquals(stored, data().recordOrEmpty(pos));
        assertEquals(List.of(new SyncTeleporterRecordPacket(stored, false)), sent(neighbour, SyncTeleporterRecordPacket.class));
        assertTrue(sent(elsewhere, SyncTeleporterRecordPacket.class).isEmpty());
        // The sync also reaches the client copy in this process.
        assertEquals(List.of(stored), TeleporterClientState.recordsNear(pos, 0));
    }

    @Test
    void updateIgnoredWithoutSenderFarAwayOffBlockOrDisabled() {
        BlockPos far = lantern(9, 64, 0);
        BlockPos air = new BlockPos(1, 64, 0);
        // A context with a null sender is dropped before anything is stored.
        UpdateTeleporterPacket.handle(new UpdateTeleporterPacket(lantern(2, 64, 0), "a", "b"), () -> new NetworkEvent.Context(null));
        // The lantern at X 9 is refused as too far from the player at X 0.5, while lanterns at X 2
        // are accepted in the other tests.
        TeleporterNetworking.sendUpdate(new TeleporterNetworking.BlockPosUpdate(far, "a", "b"));
        // This position holds no lantern, so the update is refused.
        TeleporterNetworking.sendUpdate(new TeleporterNetworking.BlockPosUpdate(air, "a", "b"));
        run("keeper_teleporter_config set teleporterEnabled false");
        TeleporterNetworking.sendUpdate(new TeleporterNetworking.BlockPosUpdate(lantern(3, 64, 0), "a", "b"));

        assertTrue(data().allRecords().isEmpty());
        assertTrue(sent(player, SyncTeleporterRecordPacket.class).isEmpty());
    }

    @Test
    void updateWithBothIdsEmptyRemovesTheRecord() {
        BlockPos pos = lantern(2, 64, 0);
        data().put(pos, "gate", "home");

        // " " trims to empty; with both ids empty the record is removed and a removal sync
        // carrying empty ids goes out.
        TeleporterNetworking.sendUpdate(new TeleporterNetworking.BlockPosUpdate(pos, " ", ""));

        assertTrue(data().recordAt(pos).isEmpty());
        assertEquals(List.of(new SyncTeleporterRecordPacket(new TeleporterRecord(pos, "", ""), true)), sent(player, SyncTeleporterRecordPacket.class));
    }
}
