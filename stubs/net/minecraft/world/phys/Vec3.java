// Stand-in for the game's Vec3: a point or motion in double coordinates.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public final class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        f_82479_ = x;
        f_82480_ = y;
        f_82481_ = z;
    }

    public static Vec3 m_82512_(BlockPos pos) {
        return new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D);
    }

    public double m_82557_(Vec3 other) {
        double x = f_82479_ - other.f_82479_;
        double y = f_82480_ - other.f_82480_;
        double z = f_82481_ - other.f_82481_;
        return x * x + y * y + z * z;
    }
}
