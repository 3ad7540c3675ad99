// Stand-in for the game's Block: a block type, named for reading.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

import java.util.Map;

public class Block {
    private final String name;

    public Block(String name) {
        this.name = name;
    }

    public BlockState m_49966_() {
        return new BlockState(this, Map.of());
    }

    @Override
    public String toString() {
        return name;
    }
}
