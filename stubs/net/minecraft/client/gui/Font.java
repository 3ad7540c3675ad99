// Stand-in for the game's Font: six units a character, and every text drawn kept with its position and colour.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public final class Font {
    public final List<Text> drawn = new ArrayList<>();

    public int m_92895_(String text) {
        return text.length() * 6;
    }

    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
            MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        drawn.add(new Text(text, x, y, color));
        return (int) x + m_92895_(text);
    }

    public enum DisplayMode {
        NORMAL
    }

    public record Text(String text, float x, float y, int color) {
    }
}
