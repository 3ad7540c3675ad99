/*
 * Draws world overlays for cached teleporter records on the client, once per frame at the
 * after-particles stage. It takes records from TeleporterClientState within 5 chunks of the
 * camera. It skips any position that fails the level checks or lies more than 64 blocks away. For
 * each remaining record it draws an animated pair of crossed fire planes and up to two text lines
 * above the block. All geometry goes into one shared buffer source, which is flushed after the
 * loop, and nothing is drawn while the cached enabled flag is false.
 */
package com.evteto.teleporter.client;

import com.evteto.teleporter.EvteToTeleporter;
import com.evteto.teleporter.data.TeleporterRecord;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = EvteToTeleporter.MOD_ID, value = Dist.CLIENT)
public final class TeleporterWorldRenderer {
    private static final ResourceLocation SOUL_FIRE_0 = ResourceLocation.withDefaultNamespace("textures/block/soul_fire_0.png");
    private static final ResourceLocation SOUL_FIRE_1 = ResourceLocation.withDefaultNamespace("textures/block/soul_fire_1.png");
    /**
     * The texture is cut vertically into this many equal strips, each 1/32 of its height, and one
     * strip is shown per frame.
     */
    private static final int FIRE_FRAME_COUNT = 32;
    private static final int LABEL_COLOR = 0xFF55E6FF;
    /**
     * Compared against squared distance to avoid a square root: 64 blocks squared is 4096.
     */
    private static final double RENDER_DISTANCE_SQR = 64.0 * 64.0;
    private static final int FULL_BRIGHT = 15728880;

    private TeleporterWorldRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per render stage, so without the stage check everything would be
        // drawn several times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || !TeleporterClientState.enabled()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        // Returns early when the client has no level to check blocks against.
        if (level == null) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.m_90583_();
        MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();

        // Five chunks around the camera's chunk reach at least 80 blocks, wider than the 64-block
        // cutoff, so the distance test below does the final trimming.
        for (TeleporterRecord record : TeleporterClientState.recordsNear(BlockPos.m_274446_(cameraPos), 5)) {
            BlockPos pos = record.pos();
            // The cache is not tied to the world, so every frame each record is rechecked against
            // the level and must still be Blocks.f_50682_ before anything is drawn.
            if (!level.m_46805_(pos) || !level.m_8055_(pos).m_60713_(Blocks.f_50682_) || Vec3.m_82512_(pos).m_82557_(cameraPos) > RENDER_DISTANCE_SQR) {
                continue;
            }

            renderSoulFire(record, level, poseStack, cameraPos, bufferSource);
            renderLabels(record, poseStack, camera, cameraPos, bufferSource, minecraft.f_91062_);
        }

        // Called once after the loop rather than per record, so the geometry of all records is
        // handled together.
        bufferSource.m_109911_();
    }

    private static void renderSoulFire(TeleporterRecord record, Level level, PoseStack poseStack, Vec3 cameraPos, MultiBufferSource bufferSource) {
        // Per-position offset so lanterns don't animate in lockstep
        long animationTime = level.m_46467_() + Math.floorMod(record.pos().m_121878_(), 17L);
        // The texture alternates every 16 ticks: times 0 to 15 use SOUL_FIRE_0 and 16 to 31 use
        // SOUL_FIRE_1. The floorMod offset of 0 to 16 is never negative, even for negative packed
        // positions.
        ResourceLocation texture = (animationTime / 16L) % 2L == 0L ? SOUL_FIRE_0 : SOUL_FIRE_1;
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110473_(texture));

        // The frame advances every 2 ticks and wraps at 32. For example, time 70 gives 35 mod 32 =
        // frame 3, so V spans 3/32 to 4/32.
        int frame = Math.floorMod((int) (animationTime / 2L), FIRE_FRAME_COUNT);
        float minV = frame / (float) FIRE_FRAME_COUNT;
        float maxV = (frame + 1) / (float) FIRE_FRAME_COUNT;

        BlockPos pos = record.pos();
        poseStack.m_85836_();
        // Translates by block corner minus camera position, so the quads below are given in 0 to 1
        // block-local units relative to the camera.
        poseStack.m_85837_(pos.m_123341_() - cameraPos.f_82479_, pos.m_123342_() - cameraPos.f_82480_, pos.m_123343_() - cameraPos.f_82481_);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        // The planes are 0.2 wide, centred on the block's middle, and span heights 0.66 to 0.90
        // within the block.
        float halfWidth = 0.10F;
        float minY = 0.66F;
        float maxY = 0.90F;

        // One plane runs along x at z = 0.5 and the other along z at x = 0.5, forming an X when
        // seen from above.
        drawPlane(consumer, pose, normal, 0.5F - halfWidth, 0.5F, 0.5F + halfWidth, 0.5F, minY, maxY, minV, maxV);
        drawPlane(consumer, pose, normal, 0.5F, 0.5F - halfWidth, 0.5F, 0.5F + halfWidth, minY, maxY, minV, maxV);
        poseStack.m_85849_();
    }

    private static void renderLabels(TeleporterRecord record, PoseStack poseStack, Camera camera, Vec3 cameraPos, MultiBufferSource bufferSource, Font font) {
        String baseLine = record.baseId();
        // An empty destination gives no arrow line; if the base id is also empty, nothing is drawn
        // at all.
        String destinationLine = record.destinationId().isEmpty() ? "" : "-> " + record.destinationId();
        if (baseLine.isEmpty() && destinationLine.isEmpty()) {
            return;
        }

        BlockPos pos = record.pos();
        poseStack.m_85836_();
        // Labels are anchored at the block's horizontal centre, 1.18 above its base.
        poseStack.m_85837_(pos.m_123341_() + 0.5 - cameraPos.f_82479_, pos.m_123342_() + 1.18 - cameraPos.f_82480_, pos.m_123343_() + 0.5 - cameraPos.f_82481_);
        poseStack.m_252781_(camera.m_253121_());
        // The scale turns font units into world units, so a 40-unit-wide string spans 1 block. The
        // x and y factors are negative to mirror the font's axes into the rotated pose.
        poseStack.m_85841_(-0.025F, -0.025F, 0.025F);
        Matrix4f pose = poseStack.m_85850_().m_252922_();

        int background = 0x50000000;
        if (!baseLine.isEmpty()) {
            // Each line starts at minus half its width, which centres it on the anchor. Font y
            // values of -10 and 1 stack the base line above the destination line.
            font.m_271703_(baseLine, -font.m_92895_(baseLine) / 2.0F, -10.0F, LABEL_COLOR,
                    false, pose, bufferSource, Font.DisplayMode.NORMAL, background, FULL_BRIGHT);
        }
        if (!destinationLine.isEmpty()) {
            font.m_271703_(destinationLine, -font.m_92895_(destinationLine) / 2.0F, 1.0F, LABEL_COLOR,
                    false, pose, bufferSource, Font.DisplayMode.NORMAL, background, FULL_BRIGHT);
        }

        poseStack.m_85849_();
    }

    private static void drawPlane(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, float x1, float z1, float x2, float z2, float minY, float maxY, float minV, float maxV) {
        // Emits the same quad twice with opposite vertex order, so the plane shows from both sides
        // even where back faces are culled. U runs 0 to 1 across the plane, and V runs from minV
        // at the top to maxV at the bottom.
        vertex(consumer, pose, normal, x1, maxY, z1, 0.0F, minV);
        vertex(consumer, pose, normal, x2, maxY, z2, 1.0F, minV);
        vertex(consumer, pose, normal, x2, minY, z2, 1.0F, maxV);
        vertex(consumer, pose, normal, x1, minY, z1, 0.0F, maxV);

        vertex(consumer, pose, normal, x1, minY, z1, 0.0F, maxV);
        vertex(consumer, pose, normal, x2, minY, z2, 1.0F, maxV);
        vertex(consumer, pose, normal, x2, maxY, z2, 1.0F, minV);
        vertex(consumer, pose, normal, x1, maxY, z1, 0.0F, minV);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, float x, float y, float z, float u, float v) {
        // Every vertex carries the same fixed extras: 255 in all four channels,
        // OverlayTexture.f_118083_, FULL_BRIGHT, and the normal (0, 1, 0) passed through the
        // normal matrix. Only position and UV vary between vertices.
        consumer.m_252986_(pose, x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }
}
