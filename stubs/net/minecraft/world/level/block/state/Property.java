// Stand-in for the game's block state property: a name and the value a state has by default.
package net.minecraft.world.level.block.state;

public record Property<T>(String name, T defaultValue) {
}
