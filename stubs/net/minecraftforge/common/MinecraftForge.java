// Stand-in for Forge's MinecraftForge: holds Forge's event bus, made anew by each load.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.EventBus;

public final class MinecraftForge {
    public static EventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
