// Stand-in for the game's Level: what both sides ask of a world.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> f_46429_ = new ResourceKey<>(ResourceLocation.withDefaultNamespace("the_nether"));

    public abstract ResourceKey<Level> m_46472_();

    public abstract long m_46467_();

    public abstract BlockState m_8055_(BlockPos pos);

    public abstract boolean m_46805_(BlockPos pos);

    public abstract boolean m_5776_();
}
