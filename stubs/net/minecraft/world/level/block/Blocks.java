// Stand-in for the game's Blocks: the few block types the mod and the host use.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block f_50016_ = new Block("air");
    public static final Block f_50069_ = new Block("stone");
    public static final Block f_50682_ = new LanternBlock("soul_lantern");

    private Blocks() {
    }
}
