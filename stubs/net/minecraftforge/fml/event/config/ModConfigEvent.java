// Stand-in for Forge's ModConfigEvent, posted on the mod bus once a config file is loaded.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;

public class ModConfigEvent extends Event {
    public static final class Loading extends ModConfigEvent {
    }
}
