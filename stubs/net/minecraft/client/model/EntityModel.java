// Stand-in for Minecraft's EntityModel: writes one box (six quads) in the colour it is given.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;

public class EntityModel<T extends Entity> {
    private static final int[][] FACES = {{0, 2, 6, 4}, {1, 5, 7, 3}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 1, 3, 2}, {4, 6, 7, 5}};

    /**
     * Draws a fixed 0.6 by 1.8 by 0.6 box and leaves overlay unused; in the game this method is
     * abstract.
     */
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green,
            float blue, float alpha) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        for (int[] face : FACES) {
            for (int corner = 0; corner < 4; corner++) {
                int bits = face[corner];
                consumer.m_252986_(pose, (bits & 1) * 0.6F - 0.3F, (bits >> 1 & 1) * 1.8F, (bits >> 2 & 1) * 0.6F - 0.3F)
                        .m_85950_(red, green, blue, alpha).m_7421_(corner == 1 || corner == 2 ? 1.0F : 0.0F, corner >= 2 ? 1.0F : 0.0F)
                        .m_85969_(light).m_5752_();
            }
        }
    }
}
