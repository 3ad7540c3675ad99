/*
 * Client-only entry points that apply incoming teleporter data to TeleporterClientState and open
 * the editor. openEditor stores the record in the cache before showing the screen, so the world
 * renderer reflects it even if the screen is cancelled. Removals drop the cached entry by
 * position; other updates go through the cache's replace-or-drop logic.
 */
package com.evteto.teleporter.client;

import com.evteto.teleporter.data.TeleporterRecord;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class TeleporterClientPacketHandler {
    private TeleporterClientPacketHandler() {
    }

    public static void openEditor(TeleporterRecord record) {
        TeleporterClientState.update(record);
        Minecraft.m_91087_().m_91152_(new TeleporterEditScreen(record));
    }

    public static void replaceSnapshot(boolean enabled, List<TeleporterRecord> records) {
        TeleporterClientState.replace(enabled, records);
    }

    public static void updateRecord(TeleporterRecord record, boolean removed) {
        if (removed) {
            TeleporterClientState.remove(record.pos());
        } else {
            TeleporterClientState.update(record);
        }
    }
}
