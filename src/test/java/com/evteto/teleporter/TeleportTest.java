/*
 * Checks what a server tick does to a player standing on a standing lantern whose record has a
 * destination id: the move to the nearest lantern with that base id, the choice of arrival spot,
 * sounds, cooldown, particles and what clears them. It also covers dropping records when their
 * block is broken, replaced or blown up, and the level snapshot sent on login, respawn and
 * dimension change. Most tests link a at X 0 with b at X 10 and then tick once.
 */
package com.evteto.teleporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evteto.teleporter.data.TeleporterRecord;
import com.evteto.teleporter.network.SyncTeleporterRecordPacket;
import com.evteto.teleporter.network.SyncTeleportersPacket;
import com.evteto.teleporter.runtime.TeleporterRuntime;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.LevelEvent;

import org.junit.jupiter.api.Test;

class TeleportTest extends ModHarness {
    private final BlockPos source = new BlockPos(0, 64, 0);
    private final BlockPos destination = new BlockPos(10, 64, 0);

    /** Lanterns a -> b and b -> a, with the player standing on a. */
    private void linkAndStand() {
        // Two lanterns that point at each other, so either can serve as the source.
        data().put(lantern(0, 64, 0), "a", "b");
        data().put(lantern(10, 64, 0), "b", "a");
        standOn(player, source);
    }

    private Vec3 teleportAndGetPosition() {
        // The player is put back on the source before each tick, since the previous call may have
        // moved it.
        standOn(player, source);
        server.tick();
        return player.m_20182_();
    }

    private List<SoundEvent> sounds() {
        return level.sounds.stream().map(ServerLevel.Sound::sound).toList();
    }

    private void assertAt(double x, double y, double z, Vec3 position) {
        assertEquals(List.of(x, y, z), List.of(position.f_82479_, position.f_82480_, position.f_82481_));
    }

    @Test
    void standingOnLanternTeleportsToNearestDestination() {
        linkAndStand();
        // A second b lantern at X 40 lies farther than the one at X 10, so it must not be chosen.
        data().put(lantern(40, 64, 0), "b", "");
        player.m_20256_(new Vec3(1.0D, 2.0D, 3.0D));
        // Motion and the field set to 5 here are both expected back at zero after the teleport.
        player.f_19789_ = 5.0F;

        server.tick();

        // Arrival at block (11, 65, -1): one up and a corner away from the destination at (10, 64,
        // 0).
        assertAt(11.5D, 65.0D, -0.5D, player.m_20182_());
        assertEquals(Vec3.f_82478_, player.m_20184_());
        assertEquals(0.0F, player.f_19789_);
        assertEquals(List.of(TeleporterSounds.TELEPORT_TRIGGER.get(), TeleporterSounds.TELEPORT_DESTINATION.get()), sounds());
        assertEquals(List.of(source, destination), level.sounds.stream().map(ServerLevel.Sound::pos).toList());
        // Only the destination starts cooling down, not the lantern the player left.
        assertTrue(TeleporterRuntime.isCoolingDown(level, destination));
        assertFalse(TeleporterRuntime.isCoolingDown(level, source));
    }

    @Test
    void arrivalIsFarthestFreeSpotFirstOnTieElseAboveDestination() {
        linkAndStand();
        assertAt(11.5D, 65.0D, -0.5D, teleportAndGetPosition());

        // Clearing the runtime state lets the next tick teleport again.
        TeleporterRuntime.clear(level);
        // Stone over the first corner moves the arrival to the other X 11 corner, (11, 65, 1);
        // both lie 11 blocks from the source along X, and (11, 65, -1) wins while both are free.
        level.m_46597_(new BlockPos(11, 66, -1), Blocks.f_50069_.m_49966_());
        assertAt(11.5D, 65.0D, 1.5D, teleportAndGetPosition());

        TeleporterRuntime.clear(level);
        // With the whole 3x3 layer at Y 65 filled, including the block over the lantern, the
        // player still lands at (10.5, 65, 0.5).
        for (int x = 9; x <= 11; x++) {
            for (int z = -1; z <= 1; z++) {
                level.m_46597_(new BlockPos(x, 65, z), Blocks.f_50069_.m_49966_());
            }
        }
        assertAt(10.5D, 65.0D, 0.5D, teleportAndGetPosition());
    }

    @Test
    void staleDestinationIsRemovedAndNextOneTried() {
        linkAndStand();
        BlockPos stale = new BlockPos(5, 64, 0);
        // A b record at X 5 with no lantern there is nearer than X 10; it is dropped, a removal
        // sync goes out and the teleport still reaches X 10.
        data().put(stale, "b", "");

        server.tick();

        assertAt(11.5D, 65.0D, -0.5D, player.m_20182_());
        assertTrue(data().recordAt(stale).isEmpty());
        assertEquals(List.of(new SyncTeleporterRecordPacket(new TeleporterRecord(stale, "", ""), true)), sent(player, SyncTeleporterRecordPacket.class));
    }

    @Test
    void missingDestinationPlaysBrokenTinkOncePerLantern() {
        data().put(lantern(0, 64, 0), "a", "nowhere");
        standOn(player, source);

        // Two ticks on the same lantern play the sound once; logging out resets that, so the tick
        // after plays it again.
        server.tick();
        server.tick();
        post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.tick();

        assertEquals(List.of(SoundEvents.f_144245_, SoundEvents.f_144245_), sounds());
        // The player never moved.
        assertAt(0.5D, 64.5625D, 0.5D, player.m_20182_());
    }

    @Test
    void hangingLanternDoesNotTeleport() {
        linkAndStand();
        // The same block with its hanging property set to true.
        level.m_46597_(source, Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true));

        server.tick();

        assertAt(0.5D, 64.5625D, 0.5D, player.m_20182_());
    }

    @Test
    void cooldownBlocksSourceUntilExactlyItsEndTick() {
        linkAndStand();
        server.tick();
        // Standing on the destination while it cools down must not send the player back.
        standOn(player, destination);

        // Ticks until m_46467_ reaches 60, the default cooldownTicks, and the player has still not
        // moved; one more tick and it has.
        while (level.m_46467_() < 60) {
            server.tick();
        }
        assertAt(10.5D, 64.5625D, 0.5D, player.m_20182_());

        server.tick();
        // The return lands at block (-1, 65, 1), a corner of the source on the side away from X
        // 10.
        assertEquals(new BlockPos(-1, 65, 1), player.m_20183_());
    }

    @Test
    void effectsSpawnOnEvenTicksAndEndAtTheirEndTick() {
        linkAndStand();
        server.tick();
        // Moving the player off the lanterns stops further teleports while the effects play out.
        standOn(player, new BlockPos(0, 70, 0));
        // Indexed by tick number, so slots 0 and 1 stay unused.
        int[] counts = new int[63];
        for (int tick = 2; tick <= 62; tick++) {
            int before = level.particles.size();
            server.tick();
            counts[tick] = level.particles.size() - before;
        }

        // 4 particles on even ticks 2 and 60, none on odd ticks, and none on 62, when the effect
        // has ended.
        assertEquals(List.of(4, 0, 4, 0, 0), List.of(counts[2], counts[3], counts[60], counts[61], counts[62]));
    }

    @Test
    void disablingOrUnloadingClearsCooldownsAndEffects() {
        linkAndStand();
        server.tick();
        // Unloading the level drops its cooldowns.
        post(new LevelEvent.Unload(level));
        assertFalse(TeleporterRuntime.isCoolingDown(level, destination));

        standOn(player, source);
        server.tick();
        // Disabling and re-enabling around one tick also drops the cooldown and the pending
        // effects, so the next tick adds no particles.
        run("keeper_teleporter_config set teleporterEnabled false");
        server.tick();
        run("keeper_teleporter_config set teleporterEnabled true");
        int before = level.particles.size();
        server.tick();

        assertFalse(TeleporterRuntime.isCoolingDown(level, destination));
        assertEquals(before, level.particles.size());
    }

    @Test
    void breakingPlacingOrExplodingForgetsTheRecord() {
        BlockPos broken = lantern(1, 64, 0);
        BlockPos placed = new BlockPos(2, 64, 0);
        BlockPos exploded = lantern(3, 64, 0);
        for (BlockPos pos : List.of(broken, placed, exploded)) {
            data().put(pos, "a", "b");
        }

        // Break, place and explosion each remove their record and send one removal sync, 3 in all.
        // The placed position holds no lantern, so the place event alone is enough.
        post(new BlockEvent.BreakEvent(level, broken, Blocks.f_50682_.m_49966_()));
        post(new BlockEvent.EntityPlaceEvent(level, placed, Blocks.f_50682_.m_49966_()));
        post(new ExplosionEvent.Detonate(level, List.of(exploded)));

        assertTrue(data().allRecords().isEmpty());
        assertEquals(3, sent(player, SyncTeleporterRecordPacket.class).stream().filter(SyncTeleporterRecordPacket::removed).count());
    }

    @Test
    void cancelledPlaceOrBreakKeepsTheRecord() {
        BlockPos pos = lantern(1, 64, 0);
        data().put(pos, "a", "b");
        // This listener cancels every BlockEvent, and then neither event may touch the record.
        MinecraftForge.EVENT_BUS.addListener((BlockEvent event) -> event.setCanceled(true));

        post(new BlockEvent.BreakEvent(level, pos, Blocks.f_50682_.m_49966_()));
        post(new BlockEvent.EntityPlaceEvent(level, pos, Blocks.f_50682_.m_49966_()));

        assertEquals(new TeleporterRecord(pos, "a", "b"), data().recordOrEmpty(pos));
    }

    @Test
    void loginRespawnAndDimensionChangeSendTheLevelSnapshot() {
        TeleporterRecord record = data().put(lantern(1, 64, 0), "a", "b");
        ServerPlayer other = server.login(Level.f_46428_, 0.5D, 64.0D, 0.5D);
        // other gets one snapshot at login and one on respawn, both listing the record.
        post(new PlayerEvent.PlayerRespawnEvent(other));
        other.m_8999_(server.m_129880_(Level.f_46429_), 0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        // After the move to the second level, the dimension change sends that level's snapshot,
        // which is empty.
        post(new PlayerEvent.PlayerChangedDimensionEvent(other));

        assertEquals(List.of(new SyncTeleportersPacket(true, List.of(record)), new SyncTeleportersPacket(true, List.of(record)),
                new SyncTeleportersPacket(true, List.of())), sent(other, SyncTeleportersPacket.class));
    }
}
