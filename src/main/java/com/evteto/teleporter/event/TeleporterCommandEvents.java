/*
 * Registers a keeper_teleporter_config command with list, get and set branches that read and
 * change TeleporterConfig entries through its list, lookup and set methods. The requires predicate
 * gates the whole tree with a check at level 2. Each handler replies with "key = value (type)"
 * lines and returns the number of entries it reported as the command result, or 0 on failure. A
 * successful set then calls TeleporterNetworking.broadcastSnapshots with the server.
 */
package com.evteto.teleporter.event;

import com.evteto.teleporter.EvteToTeleporter;
import com.evteto.teleporter.TeleporterConfig;
import com.evteto.teleporter.network.TeleporterNetworking;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = EvteToTeleporter.MOD_ID)
public final class TeleporterCommandEvents {
    /**
     * Most entries shown by one list call; a later page is reached by passing its 1-based start
     * line.
     */
    private static final int CONFIG_LIST_PAGE_SIZE = 50;

    private TeleporterCommandEvents() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Keys use word(), so they cannot contain spaces, while value is a greedy string that
        // takes the rest of the input and may contain spaces.
        event.getDispatcher().register(Commands.m_82127_("keeper_teleporter_config")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("list")
                        .executes(context -> listConfig(context, 1))
                        .then(Commands.m_82129_("start_line", IntegerArgumentType.integer(1))
                                .executes(context -> listConfig(
                                        context,
                                        IntegerArgumentType.getInteger(context, "start_line")
                                ))))
                .then(Commands.m_82127_("get")
                        .then(Commands.m_82129_("key", StringArgumentType.word())
                                .executes(context -> getConfig(
                                        context,
                                        StringArgumentType.getString(context, "key")
                                ))))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("key", StringArgumentType.word())
                                .then(Commands.m_82129_("value", StringArgumentType.greedyString())
                                        .executes(context -> setConfig(
                                                context,
                                                StringArgumentType.getString(context, "key"),
                                                StringArgumentType.getString(context, "value")
                                        )))))
        );
    }

    private static int listConfig(CommandContext<CommandSourceStack> context, int startLine) {
        List<TeleporterConfig.ConfigEntry> entries = TeleporterConfig.listConfigEntries();
        // A start past the end is clamped to the last entry: with 120 entries, start_line 200
        // gives startIndex 119 and a single line headed "120-120 of 120".
        int startIndex = Math.min(startLine - 1, entries.size() - 1);
        // With 120 entries and start_line 1 this gives indexes 0 to 49, shown as "1-50";
        // start_line 101 gives 100 to 119.
        int endExclusive = Math.min(startIndex + CONFIG_LIST_PAGE_SIZE, entries.size());

        StringBuilder text = new StringBuilder("EvteTo Teleporter config values ")
                .append(startIndex + 1)
                .append("-")
                .append(endExclusive)
                .append(" of ")
                .append(entries.size())
                .append(":");

        for (int index = startIndex; index < endExclusive; index++) {
            TeleporterConfig.ConfigEntry entry = entries.get(index);
            text.append("\n")
                    .append(entry.key())
                    .append(" = ")
                    .append(entry.value())
                    .append(" (")
                    .append(entry.type())
                    .append(")");
        }

        // The message is built once into text, and the supplier only wraps it.
        context.getSource().m_288197_(() -> Component.m_237113_(text.toString()), false);
        // The count of lines listed becomes the command result.
        return endExclusive - startIndex;
    }

    private static int getConfig(CommandContext<CommandSourceStack> context, String key) {
        // An unknown key produces an error reply and result 0 rather than an exception.
        Optional<TeleporterConfig.ConfigEntry> entry = TeleporterConfig.getConfigEntry(key);
        if (entry.isEmpty()) {
            context.getSource().m_81352_(Component.m_237113_("Unknown EvteTo Teleporter config key: " + key));
            return 0;
        }

        TeleporterConfig.ConfigEntry configEntry = entry.get();
        context.getSource().m_288197_(() -> Component.m_237113_(
                configEntry.key() + " = " + configEntry.value() + " (" + configEntry.type() + ")"), false);
        return 1;
    }

    private static int setConfig(CommandContext<CommandSourceStack> context, String key, String value) {
        try {
            // Any RuntimeException thrown here is reported by the catch below with its message,
            // and the command returns 0.
            TeleporterConfig.ConfigEntry entry = TeleporterConfig.setConfigEntry(key, value);
            // Snapshots go out only after the value is set, so they carry the new value; an
            // exception here is caught too and reported as a failed set even though the entry has
            // already changed.
            TeleporterNetworking.broadcastSnapshots(context.getSource().m_81377_());
            context.getSource().m_288197_(() -> Component.m_237113_(
                    entry.key() + " = " + entry.value() + " (" + entry.type() + ")"
                            + "\nConfig file edited: " + TeleporterConfig.configFilePath()), true);
            return 1;
        } catch (RuntimeException exception) {
            context.getSource().m_81352_(Component.m_237113_(
                    "Could not set EvteTo Teleporter config " + key + ": " + exception.getMessage()));
            return 0;
        }
    }
}
