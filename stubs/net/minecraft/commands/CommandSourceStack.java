// Stand-in for the game's CommandSourceStack: a permission level and its server; keeps and prints what it is sent.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class CommandSourceStack {
    public final List<String> successes = new ArrayList<>();
    public final List<String> failures = new ArrayList<>();
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    /**
     * This stub ignores broadcastToOps; the game also relays the message to operators when it is
     * true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        successes.add(message.get().getString());
        System.out.println(message.get().getString());
    }

    public void m_81352_(Component message) {
        failures.add(message.getString());
        System.out.println("Error: " + message.getString());
    }
}
