// Stand-in for Forge's LevelEvent: a level being unloaded.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge's getLevel gives a LevelAccessor instead.
 */
public class LevelEvent extends Event {
    public static final class Unload extends LevelEvent {
        private final Level level;

        public Unload(Level level) {
            this.level = level;
        }

        public Level getLevel() {
            return level;
        }
    }
}
