// Stand-in for the game's integrated server: its levels, players and command dispatcher, and a tick that posts the players' and levels' tick events.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MinecraftServer {
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer() {
        m_129880_(Level.f_46428_);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    /** The level of a dimension, made on first use. */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, ServerLevel::new);
    }

    /** The console's source, with every permission. */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, 4);
    }

    /** Logs a player in at a position; the first one is this process's client's player. */
    public ServerPlayer login(ResourceKey<Level> dimension, double x, double y, double z) {
        ServerLevel level = m_129880_(dimension);
        ServerPlayer player = new ServerPlayer(level);
        player.m_6034_(x, y, z);
        level.m_6907_().add(player);
        playerList.m_11314_().add(player);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.player == null) {
            client.player = player;
            client.f_91073_ = new ClientLevel(level);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Advances every level one tick: its time, then each player's tick, then the level's. */
    public void tick() {
        for (ServerLevel level : levels.values()) {
            level.gameTime++;
            for (ServerPlayer player : List.copyOf(level.m_6907_())) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
    }

    /** Runs a command line; a syntax error is sent to the source as a failure. */
    public int runCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException exception) {
            source.m_81352_(Component.m_237113_(exception.getMessage()));
            return 0;
        }
    }

    /** Logs every player out and unloads every level. */
    public void stop() {
        playerList.m_11314_().forEach(player -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player)));
        levels.values().forEach(level -> MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level)));
    }
}
