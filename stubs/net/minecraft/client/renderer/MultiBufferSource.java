// Stand-in for the game's MultiBufferSource: one vertex buffer per render type; ending the batch keeps them as drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    final class BufferSource implements MultiBufferSource {
        public final List<VertexConsumer> drawn = new ArrayList<>();
        private final Map<RenderType, VertexConsumer> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, ignored -> new VertexConsumer());
        }

        public void m_109911_() {
            drawn.addAll(buffers.values());
            buffers.clear();
        }
    }
}
