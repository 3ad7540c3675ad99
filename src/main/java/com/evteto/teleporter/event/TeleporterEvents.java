/*
 * Drives the teleporters on the server through Forge events. Each player tick checks whether the
 * player stands on a non-hanging lantern and tracks that in STANDING_STATES. It skips lanterns
 * cooling down in TeleporterRuntime, resolves the source record's destination ID to the nearest
 * other lantern with that base ID in the same level, and moves the player beside it. Right-clicks
 * open the editor, while block placement, breaking and explosions drop records at the affected
 * positions and broadcast the removal. Login, respawn and dimension changes send the player a
 * snapshot, and the level tick advances TeleporterRuntime while the feature is enabled and clears
 * it otherwise.
 */
package com.evteto.teleporter.event;

import com.evteto.teleporter.EvteToTeleporter;
import com.evteto.teleporter.TeleporterConfig;
import com.evteto.teleporter.TeleporterSounds;
import com.evteto.teleporter.client.TeleporterClientState;
import com.evteto.teleporter.data.TeleporterRecord;
import com.evteto.teleporter.data.TeleporterSavedData;
import com.evteto.teleporter.network.TeleporterNetworking;
import com.evteto.teleporter.runtime.TeleporterRuntime;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = EvteToTeleporter.MOD_ID)
public final class TeleporterEvents {
    // Horizontal (x, z) offsets around the destination lantern checked for a free arrival spot.
    private static final int[][] ARRIVAL_OFFSETS = {
            {0, -1}, {1, -1}, {1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}
    };

    /**
     * Per-player state for the lantern currently stood on, keyed by UUID; an entry is dropped when
     * the player steps off, when the feature is disabled or the m_6084_ check fails, and on
     * dimension change and logout.
     */
    private static final Map<UUID, StandingState> STANDING_STATES = new HashMap<>();

    private TeleporterEvents() {
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only the main-hand event is handled, so one click is acted on once even though Forge
        // fires the event for each hand.
        if (event.getHand() != InteractionHand.MAIN_HAND
                || !event.getLevel().m_8055_(event.getPos()).m_60713_(Blocks.f_50682_)) {
            return;
        }

        // On the client the click is only consumed, never handled; the editor opens from the
        // server branch below.
        if (event.getLevel().m_5776_()) {
            if (TeleporterClientState.enabled()) {
                consumeInteraction(event);
            }
            return;
        }

        if (event.getEntity() instanceof ServerPlayer player && TeleporterConfig.teleporterEnabled) {
            // recordOrEmpty lets an unconfigured lantern open the editor with empty fields;
            // nothing is stored here.
            TeleporterRecord record = TeleporterSavedData.get(player.m_284548_()).recordOrEmpty(event.getPos());
            TeleporterNetworking.openEditor(player, record);
            consumeInteraction(event);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and only for server players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // Clearing the state here means that once the feature is back on, the failure sound can
        // play again for the same lantern.
        if (!TeleporterConfig.teleporterEnabled || !player.m_6084_()) {
            STANDING_STATES.remove(player.m_20148_());
            return;
        }

        ServerLevel level = player.m_284548_();
        Optional<BlockPos> sourceResult = standingSoulLantern(player);
        if (sourceResult.isEmpty()) {
            STANDING_STATES.remove(player.m_20148_());
            return;
        }

        BlockPos source = sourceResult.get();
        StandingState state = STANDING_STATES.get(player.m_20148_());
        // The state is replaced whenever the dimension or lantern position differs, which resets
        // missingTinkPlayed; standing still on the same lantern keeps it.
        if (state == null || !state.dimension().equals(level.m_46472_()) || state.packedPos() != source.m_121878_()) {
            state = new StandingState(level.m_46472_(), source.m_121878_(), false);
            STANDING_STATES.put(player.m_20148_(), state);
        }

        // Cooldown is checked after the state update, so the state keeps tracking the lantern
        // while it cools down.
        if (TeleporterRuntime.isCoolingDown(level, source)) {
            return;
        }

        TeleporterSavedData data = TeleporterSavedData.get(level);
        TeleporterRecord sourceRecord = data.recordOrEmpty(source);
        // An empty destination ID, or no remaining lantern with that base ID, leaves destination
        // empty.
        Optional<BlockPos> destination = findDestination(level, data, source, sourceRecord.destinationId());
        if (destination.isEmpty()) {
            // The failure sound plays only once per lantern the player stands on.
            if (!state.missingTinkPlayed()) {
                playBrokenTink(level, source);
                STANDING_STATES.put(player.m_20148_(), state.withMissingTinkPlayed());
            }
            return;
        }

        teleport(player, source, destination.get());
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level) {
            if (TeleporterConfig.teleporterEnabled) {
                TeleporterRuntime.tick(level);
            } else {
                // While disabled, the runtime is cleared on every tick.
                TeleporterRuntime.clear(level);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // LOWEST priority plus the cancel check means only placements no other handler vetoed
        // clear a record, so a new lantern at an old position starts unconfigured.
        if (event.isCanceled()
                || !(event.getLevel() instanceof ServerLevel level)
                || !event.getPlacedBlock().m_60713_(Blocks.f_50682_)) {
            return;
        }

        if (TeleporterSavedData.get(level).remove(event.getPos())) {
            TeleporterNetworking.broadcastRemoval(level, event.getPos());
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Same pattern for breaking: a cancelled break keeps the record, and removal is broadcast
        // only when a record actually existed.
        if (event.isCanceled()
                || !(event.getLevel() instanceof ServerLevel level)
                || !event.getState().m_60713_(Blocks.f_50682_)) {
            return;
        }

        if (TeleporterSavedData.get(level).remove(event.getPos())) {
            TeleporterNetworking.broadcastRemoval(level, event.getPos());
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        TeleporterSavedData data = TeleporterSavedData.get(level);
        // Positions are filtered to lanterns while the blocks still stand; data::remove both
        // clears and tests, so only positions that had a record are broadcast.
        event.getAffectedBlocks().stream()
                .filter(pos -> level.m_8055_(pos).m_60713_(Blocks.f_50682_))
                .filter(data::remove)
                .forEach(pos -> TeleporterNetworking.broadcastRemoval(level, pos));
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        syncPlayer(event);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        syncPlayer(event);
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        STANDING_STATES.remove(event.getEntity().m_20148_());
        syncPlayer(event);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        STANDING_STATES.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            TeleporterRuntime.clear(level);
        }
    }

    private static Optional<BlockPos> standingSoulLantern(ServerPlayer player) {
        // The block at the player's own block position is tested, not the block beneath it.
        BlockPos pos = player.m_20183_();
        BlockState state = player.m_9236_().m_8055_(pos);
        // A hanging lantern does not count as standing on it.
        if (!state.m_60713_(Blocks.f_50682_) || state.m_61143_(LanternBlock.f_153459_)) {
            return Optional.empty();
        }

        return Optional.of(pos.m_7949_());
    }

    private static Optional<BlockPos> findDestination(
            ServerLevel level,
            TeleporterSavedData data,
            BlockPos source,
            String destinationId
    ) {
        if (destinationId.isEmpty()) {
            return Optional.empty();
        }

        // The source is excluded so a lantern whose base and destination IDs match never targets
        // itself; the rest are sorted nearest first by squared distance, e.g. from (0,64,0),
        // (3,64,4) at 25 is tried before (10,64,0) at 100. toList makes a separate list, so
        // removals in the loop below do not disturb iteration.
        List<BlockPos> candidates = data.positionsWithBaseId(destinationId).stream()
                .filter(pos -> !pos.equals(source))
                .sorted(Comparator.comparingDouble(pos -> distanceSqr(source, pos)))
                .toList();

        for (BlockPos candidate : candidates) {
            // Loads the chunk so the block state can be checked.
            level.m_46745_(candidate);
            if (level.m_8055_(candidate).m_60713_(Blocks.f_50682_)) {
                return Optional.of(candidate);
            }

            // A candidate that is no longer a lantern still had a record; it is removed and
            // broadcast, and the search moves on to the next nearest.
            if (data.remove(candidate)) {
                TeleporterNetworking.broadcastRemoval(level, candidate);
            }
        }

        return Optional.empty();
    }

    private static void teleport(ServerPlayer player, BlockPos source, BlockPos destination) {
        ServerLevel level = player.m_284548_();
        // Only the player's current level is used, the same level whose data supplied destination,
        // so teleports never cross dimensions.
        BlockPos arrival = findArrival(level, source, destination);
        // The cooldown starts with TeleporterConfig.cooldownTicks before the player is moved.
        TeleporterRuntime.activate(level, source, destination, TeleporterConfig.cooldownTicks);

        player.m_8999_(
                level,
                arrival.m_123341_() + 0.5D,
                arrival.m_123342_(),
                arrival.m_123343_() + 0.5D,
                player.m_146908_(),
                player.m_146909_()
        );
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;

        level.m_5594_(
                null,
                source,
                TeleporterSounds.TELEPORT_TRIGGER.get(),
                SoundSource.BLOCKS,
                1.0F,
                1.0F
        );
        level.m_5594_(
                null,
                destination,
                TeleporterSounds.TELEPORT_DESTINATION.get(),
                SoundSource.BLOCKS,
                1.0F,
                1.0F
        );
    }

    // Picks the free two-block-high spot next to the destination that lies farthest from the source.
    private static BlockPos findArrival(ServerLevel level, BlockPos source, BlockPos destination) {
        BlockPos bestArrival = null;
        // Starting at negative infinity lets the first free spot always win; later spots replace
        // it only when strictly farther. Example: source (0,64,0), destination (10,64,0): spots
        // (11,65,-1) and (11,65,1) both score 123 and (11,65,0) scores 122, so (11,65,-1) is kept
        // because it comes first.
        double bestDistance = Double.NEGATIVE_INFINITY;

        for (int[] offset : ARRIVAL_OFFSETS) {
            // Spots sit one block above the destination's y, beside it horizontally; the block
            // above the feet must be air too, giving head room.
            BlockPos feet = destination.m_7918_(offset[0], 1, offset[1]);
            if (level.m_8055_(feet).m_60795_() && level.m_8055_(feet.m_7494_()).m_60795_()) {
                double sourceDistance = distanceSqr(source, feet);
                if (sourceDistance > bestDistance) {
                    bestArrival = feet;
                    bestDistance = sourceDistance;
                }
            }
        }

        // If no neighbouring spot has both blocks air, the fallback is the block above the
        // destination.
        return bestArrival == null ? destination.m_7494_() : bestArrival;
    }

    private static void playBrokenTink(ServerLevel level, BlockPos pos) {
        level.m_5594_(null, pos, SoundEvents.f_144245_, SoundSource.BLOCKS, 0.9F, 1.7F);
    }

    private static void consumeInteraction(PlayerInteractEvent.RightClickBlock event) {
        // Setting a result and cancelling the event stops any further handling of the click once
        // the teleporter takes it.
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().m_5776_()));
        event.setCanceled(true);
    }

    private static void syncPlayer(PlayerEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            TeleporterNetworking.sendSnapshot(player);
        }
    }

    private static double distanceSqr(BlockPos left, BlockPos right) {
        // Squaring in double avoids int overflow: a difference of 60,000,000 squares to 3.6e15,
        // far past the int range.
        double x = left.m_123341_() - right.m_123341_();
        double y = left.m_123342_() - right.m_123342_();
        double z = left.m_123343_() - right.m_123343_();
        return x * x + y * y + z * z;
    }

    /**
     * Immutable, so withMissingTinkPlayed returns a copy that the caller must put back into
     * STANDING_STATES.
     */
    private record StandingState(ResourceKey<Level> dimension, long packedPos, boolean missingTinkPlayed) {
        StandingState withMissingTinkPlayed() {
            return new StandingState(this.dimension, this.packedPos, true);
        }
    }
}
