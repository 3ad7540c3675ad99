// Stand-in for the game's ServerPlayer: a player on the server, moved between levels by m_8999_.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public final class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        m_284548_().m_6907_().remove(this);
        target.m_6907_().add(this);
        level = target;
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
