// Stand-in for the game's client: its level, font, current screen and render buffers, and the server player it plays as.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;

public final class Minecraft {
    public static final int WINDOW_WIDTH = 480;
    public static final int WINDOW_HEIGHT = 270;
    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    public ClientLevel f_91073_;
    public Screen f_91080_;
    /** The integrated server's player that this client plays as. */
    public ServerPlayer player;
    private final RenderBuffers renderBuffers = new RenderBuffers();

    /** Starts a new client, or none for a dedicated server. */
    public static void start(boolean client) {
        instance = client ? new Minecraft() : null;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, WINDOW_WIDTH, WINDOW_HEIGHT);
        }
    }

    public static final class RenderBuffers {
        private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

        public MultiBufferSource.BufferSource m_110104_() {
            return bufferSource;
        }
    }
}
