// Stand-in for the game's VertexConsumer: keeps each finished vertex's transformed position.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class VertexConsumer {
    public final List<Vector3f> vertices = new ArrayList<>();
    private Vector3f current;

    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        current = pose.transformPosition(x, y, z, new Vector3f());
        return this;
    }

    /**
     * This stub drops colour, UV, overlay, light and normal, which the game writes into each
     * vertex.
     */
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return this;
    }

    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    public VertexConsumer m_86008_(int overlay) {
        return this;
    }

    public VertexConsumer m_85969_(int light) {
        return this;
    }

    public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        return this;
    }

    public void m_5752_() {
        vertices.add(current);
    }
}
