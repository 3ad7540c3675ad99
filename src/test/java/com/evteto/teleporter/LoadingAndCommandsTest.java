/*
 * Covers mod loading and the keeper_teleporter_config command. Tests either rewrite the config
 * file and reload the server from the same folder, or run list, get and set from the console. They
 * then check the reply text, the file, the runtime fields of TeleporterConfig and the snapshots
 * each set sends to players.
 */
package com.evteto.teleporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evteto.teleporter.client.TeleporterClientState;
import com.evteto.teleporter.network.OpenTeleporterScreenPacket;
import com.evteto.teleporter.network.SyncTeleporterRecordPacket;
import com.evteto.teleporter.network.SyncTeleportersPacket;
import com.evteto.teleporter.network.UpdateTeleporterPacket;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadingAndCommandsTest extends ModHarness {
    private Path configFile() {
        // The harness gives each test a fresh temp folder, so this file starts from defaults.
        return configDir.resolve("evteto-teleporter-common.toml");
    }

    private void reload() throws Exception {
        // The old server is stopped before loading again, and the new one is kept in the harness
        // field so the after-each stop reaches it.
        server.stop();
        server = ModLoader.load(configDir, true);
    }

    @Test
    void loadRegistersSoundsConfigAndPackets() throws Exception {
        PrintStream standardError = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is captured to find the setup line in the log, and it is restored in
        // finally even if loading throws.
        System.setErr(new PrintStream(log, true));
        try {
            reload();
        } finally {
            System.setErr(standardError);
        }

        assertTrue(log.toString().contains("EvteTo Teleporter common setup complete"));
        for (String sound : List.of("teleport_trigger", "teleport_destination")) {
            assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.fromNamespaceAndPath("evteto_teleporter", sound)));
        }
        assertTrue(Files.readString(configFile()).contains("cooldownTicks = 60"));
        // The packets must be registered on the main channel in exactly this order.
        assertEquals(
                List.of(OpenTeleporterScreenPacket.class, UpdateTeleporterPacket.class, SyncTeleportersPacket.class, SyncTeleporterRecordPacket.class),
                List.copyOf(SimpleChannel.CHANNELS.get(ResourceLocation.fromNamespaceAndPath("evteto_teleporter", "main")).messages.keySet()));
    }

    @Test
    void configLoadCopiesFileValuesIntoRuntimeFields() throws Exception {
        // The file holds only these two keys when the reload reads it.
        Files.writeString(configFile(), "teleporterEnabled = false\ncooldownTicks = 40\n");
        reload();

        assertFalse(TeleporterConfig.teleporterEnabled);
        assertEquals(40, TeleporterConfig.cooldownTicks);
    }

    @Test
    void listShowsEntriesAndClampsItsStart() {
        // list returns how many entries it showed; with defaults that is 2.
        assertEquals(2, run("keeper_teleporter_config list"));
        assertEquals("EvteTo Teleporter config values 1-2 of 2:\ncooldownTicks = 60 (Integer)\nteleporterEnabled = true (Boolean)",
                console.successes.get(0));

        // A start past the end is clamped to the last entry, so 200 shows entry 2 of 2 and returns
        // 1.
        assertEquals(1, run("keeper_teleporter_config list 200"));
        assertEquals("EvteTo Teleporter config values 2-2 of 2:\nteleporterEnabled = true (Boolean)", console.successes.get(1));

        // Start 0 is refused: it returns 0 and adds a failure but no success, so list counts from
        // 1.
        assertEquals(0, run("keeper_teleporter_config list 0"));
        assertEquals(2, console.successes.size());
        assertEquals(1, console.failures.size());
    }

    @Test
    void getReportsValueOrUnknownKey() {
        assertEquals(1, run("keeper_teleporter_config get cooldownTicks"));
        assertEquals(List.of("cooldownTicks = 60 (Integer)"), console.successes);

        // An unknown key returns 0 and names the key in the failure.
        assertEquals(0, run("keeper_teleporter_config get speed"));
        assertEquals(List.of("Unknown EvteTo Teleporter config key: speed"), console.failures);
    }

    @Test
    void setSavesCopiesAndSendsEveryPlayerASnapshot() throws Exception {
        // other is in the second level, so the snapshots reach players in every level.
        ServerPlayer other = server.login(Level.f_46429_, 0.5D, 64.0D, 0.5D);

        assertEquals(1, run("keeper_teleporter_config set cooldownTicks 40"));
        assertTrue(Files.readString(configFile()).contains("cooldownTicks = 40"));
        // FALSE in capitals is accepted as a boolean.
        assertEquals(1, run("keeper_teleporter_config set teleporterEnabled FALSE"));

        assertTrue(Files.readString(configFile()).contains("teleporterEnabled = false"));
        assertEquals(40, TeleporterConfig.cooldownTicks);
        assertFalse(TeleporterConfig.teleporterEnabled);
        assertFalse(TeleporterClientState.enabled());
        // 3 snapshots each: one at login and one per successful set.
        assertEquals(3, sent(player, SyncTeleportersPacket.class).size());
        assertEquals(3, sent(other, SyncTeleportersPacket.class).size());
    }

    @Test
    void setRefusesBadKeysAndValuesAndChangesNothing() throws Exception {
        String before = Files.readString(configFile());
        // Worked refusals: abc is not a number, 0 and 72001 fall outside the allowed cooldown
        // range, yes is not a boolean, and speed is not a key.
        List<String> bad = List.of("cooldownTicks abc", "cooldownTicks 0", "cooldownTicks 72001", "teleporterEnabled yes", "speed 3");

        for (String arguments : bad) {
            assertEquals(0, run("keeper_teleporter_config set " + arguments), arguments);
        }

        assertEquals(bad.size(), console.failures.size());
        assertEquals(before, Files.readString(configFile()));
        assertEquals(60, TeleporterConfig.cooldownTicks);
        assertTrue(TeleporterConfig.teleporterEnabled);
        // Only the login snapshot was sent, so a refused set sends none.
        assertEquals(1, sent(player, SyncTeleportersPacket.class).size());
    }
}
