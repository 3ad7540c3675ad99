/*
 * Gives every test a fresh server read from its own temp config folder, the overworld level, one
 * player at (0.5, 64, 0.5) and the console source, and stops the server after the test. The
 * helpers place lanterns, read the level's records, post events, run commands and filter the
 * shared log of sent packets.
 */
package com.evteto.teleporter;

import com.evteto.teleporter.data.TeleporterSavedData;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the mod through the stand-in loader, as the start does, with one logged-in player who is
 * this process's client.
 */
abstract class ModHarness {
    @TempDir
    Path configDir;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;
    CommandSourceStack console;

    @BeforeEach
    void start() throws Exception {
        server = ModLoader.load(configDir, true);
        level = server.m_129880_(Level.f_46428_);
        player = server.login(Level.f_46428_, 0.5D, 64.0D, 0.5D);
        console = server.m_129893_();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    BlockPos lantern(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        level.m_46597_(pos, Blocks.f_50682_.m_49966_());
        return pos;
    }

    TeleporterSavedData data() {
        return TeleporterSavedData.get(level);
    }

    static void standOn(ServerPlayer target, BlockPos pos) {
        // Feet go to the block's X and Z centre and 0.5625 above its base: (0,64,0) gives (0.5,
        // 64.5625, 0.5), the position TeleportTest expects when nothing moved the player.
        target.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5625D, pos.m_123343_() + 0.5D);
    }

    int run(String command) {
        return server.runCommand(console, command);
    }

    static <E extends Event> E post(E event) {
        // Returns the same event so its cancel state can be read.
        return MinecraftForge.EVENT_BUS.post(event);
    }

    static <T> List<T> sent(ServerPlayer to, Class<T> type) {
        // SENT is static, so players are matched by identity to pick this test's packets.
        return SimpleChannel.SENT.stream()
                .filter(sent -> sent.player() == to && type.isInstance(sent.packet()))
                .map(sent -> type.cast(sent.packet()))
                .toList();
    }
}
