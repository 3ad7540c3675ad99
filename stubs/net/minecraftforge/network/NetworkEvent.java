// Stand-in for Forge's NetworkEvent.Context: the sender of a packet to the server; enqueued work runs at once on the single main thread.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkEvent {
    private NetworkEvent() {
    }

    public static final class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public void enqueueWork(Runnable work) {
            work.run();
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** Every packet here is handled where it arrives, so there is nothing to record. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
