// Stand-in for Forge's ExplosionEvent: an explosion about to destroy its affected blocks.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

import java.util.List;

/**
 * Forge's Detonate also gives the explosion and the entities it hits.
 */
public class ExplosionEvent extends Event {
    public static final class Detonate extends ExplosionEvent {
        private final Level level;
        private final List<BlockPos> affectedBlocks;

        public Detonate(Level level, List<BlockPos> affectedBlocks) {
            this.level = level;
            this.affectedBlocks = affectedBlocks;
        }

        public Level getLevel() {
            return level;
        }

        public List<BlockPos> getAffectedBlocks() {
            return affectedBlocks;
        }
    }
}
