// Stand-in for the game's ClientLevel: the client's view of the integrated server's level, read through to it.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        this.server = server;
    }

    @Override
    public ResourceKey<Level> m_46472_() {
        return server.m_46472_();
    }

    @Override
    public long m_46467_() {
        return server.m_46467_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Blocks come straight from the server level; the game's client level keeps its own synced
        // chunk copies.
        return server.m_8055_(pos);
    }

    @Override
    public boolean m_46805_(BlockPos pos) {
        return server.m_46805_(pos);
    }

    @Override
    public boolean m_5776_() {
        return true;
    }
}
