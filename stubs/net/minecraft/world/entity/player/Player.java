// Stand-in for the game's Player: identity, level, position, rotation, motion and fall distance.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import java.util.UUID;

/**
 * m_6084_ reads a public flag, where the game's player is alive while not removed and its health
 * is above zero.
 */
public class Player {
    public boolean alive = true;
    public float f_19789_;
    protected Level level;
    protected Vec3 position = Vec3.f_82478_;
    protected float yRot;
    protected float xRot;
    private final UUID uuid = UUID.randomUUID();
    private Vec3 motion = Vec3.f_82478_;

    public Player(Level level) {
        this.level = level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274446_(position);
    }

    public double m_20238_(Vec3 other) {
        return position.m_82557_(other);
    }

    public boolean m_6084_() {
        return alive;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public Vec3 m_20184_() {
        return motion;
    }

    public void m_20256_(Vec3 motion) {
        this.motion = motion;
    }
}
