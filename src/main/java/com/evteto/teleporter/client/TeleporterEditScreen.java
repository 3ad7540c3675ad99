/*
 * Editor screen for one teleporter record. Two text boxes are prefilled with the record's base and
 * destination ids. A Done button passes a BlockPosUpdate with the edited text to
 * TeleporterNetworking.sendUpdate and then closes, and a Cancel button closes without sending.
 * Layout is a fixed 276 by 164 panel centred on the screen. Init and the render method each
 * compute the same left and top, so widgets, labels and the drawn panel line up. The record
 * supplies only its position and the initial text; the edited values are read from the boxes at
 * save time.
 */
package com.evteto.teleporter.client;

import com.evteto.teleporter.data.TeleporterRecord;
import com.evteto.teleporter.network.TeleporterNetworking;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class TeleporterEditScreen extends Screen {
    private static final int PANEL_WIDTH = 276;
    private static final int PANEL_HEIGHT = 164;
    /**
     * ARGB colours: the top byte ED leaves the panel slightly see-through, while the border and
     * label colours use FF and are fully opaque.
     */
    private static final int PANEL_COLOR = 0xED1F2528;
    private static final int PANEL_BORDER = 0xFF3A777F;
    private static final int LABEL_COLOR = 0xFF55E6FF;
    private final TeleporterRecord record;
    private EditBox baseIdBox;
    private EditBox destinationIdBox;

    public TeleporterEditScreen(TeleporterRecord record) {
        super(Component.m_237115_("screen.evteto_teleporter.title"));
        this.record = record;
    }

    @Override
    protected void m_7856_() {
        // Centres the panel. For example, on a 427-wide screen left = (427 - 276) / 2 = 75, and
        // integer division drops the half pixel.
        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;

        // Each box is 240 wide and starts 18 in from the panel edge, which leaves 18 on the right
        // as well: 18 + 240 + 18 = 276.
        baseIdBox = new EditBox(this.f_96547_, left + 18, top + 44, 240, 20,
                Component.m_237115_("screen.evteto_teleporter.base_id"));
        baseIdBox.m_94199_(64);
        baseIdBox.m_94144_(record.baseId());
        this.m_142416_(baseIdBox);

        destinationIdBox = new EditBox(this.f_96547_, left + 18, top + 88, 240, 20,
                Component.m_237115_("screen.evteto_teleporter.destination_id"));
        destinationIdBox.m_94199_(64);
        destinationIdBox.m_94144_(record.destinationId());
        this.m_142416_(destinationIdBox);

        int buttonWidth = 112;
        int buttonY = top + 128;
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.evteto_teleporter.done"), button -> saveAndClose())
                .m_252987_(left + 18, buttonY, buttonWidth, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.evteto_teleporter.cancel"), button -> this.m_7379_())
                .m_252987_(left + PANEL_WIDTH - 18 - buttonWidth, buttonY, buttonWidth, 20)
                .m_253136_());

        this.m_264313_(baseIdBox);
    }

    @Override
    public void m_86600_() {
        baseIdBox.m_94120_();
        destinationIdBox.m_94120_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;
        int right = left + PANEL_WIDTH;
        int bottom = top + PANEL_HEIGHT;
        guiGraphics.m_280509_(left, top, right, bottom, PANEL_COLOR);
        // The four one-pixel strips along the top, bottom, left and right edges form the border
        // over the filled panel.
        guiGraphics.m_280509_(left, top, right, top + 1, PANEL_BORDER);
        guiGraphics.m_280509_(left, bottom - 1, right, bottom, PANEL_BORDER);
        guiGraphics.m_280509_(left, top, left + 1, bottom, PANEL_BORDER);
        guiGraphics.m_280509_(right - 1, top, right, bottom, PANEL_BORDER);

        // The title is centred on the screen's horizontal middle, which is also the panel's middle
        // because the panel is centred.
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 12, LABEL_COLOR);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.evteto_teleporter.base_id"), left + 18, top + 32, LABEL_COLOR, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.evteto_teleporter.destination_id"), left + 18, top + 76, LABEL_COLOR, false);
        // Called after the panel and labels so that whatever super draws lands on top of them.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void saveAndClose() {
        // The box text is sent as typed, with no trimming or checks on this side.
        TeleporterNetworking.sendUpdate(new TeleporterNetworking.BlockPosUpdate(
                record.pos(), baseIdBox.m_94155_(), destinationIdBox.m_94155_()));
        this.m_7379_();
    }
}
