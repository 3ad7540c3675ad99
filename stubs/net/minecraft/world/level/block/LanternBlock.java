// Stand-in for the game's LanternBlock: a lantern that stands or hangs.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.Property;

public final class LanternBlock extends Block {
    /** True for a lantern that hangs from the block above. */
    public static final Property<Boolean> f_153459_ = new Property<>("hanging", false);

    public LanternBlock(String name) {
        super(name);
    }
}
