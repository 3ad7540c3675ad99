// Stand-in for the game's GuiGraphics: keeps the fills drawn, and draws texts through the font.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public final class GuiGraphics {
    /** Each fill as x1, y1, x2, y2, colour. */
    public final List<int[]> fills = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[] {x1, y1, x2, y2, color});
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        font.drawn.add(new Font.Text(text.getString(), centerX - font.m_92895_(text.getString()) / 2, y, color));
    }

    public void m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        font.drawn.add(new Font.Text(text.getString(), x, y, color));
    }
}
