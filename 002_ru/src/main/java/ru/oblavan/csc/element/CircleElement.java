/*
 * A flat circle outline is drawn in the XZ plane at the element's position, as a line strip four
 * pixels wide in the element's color. The radius is scaled by 16 when drawn. Blending is turned on
 * and texturing off for the draw, and both are restored afterwards.
 */
package ru.oblavan.csc.element;

import dev.welsario.clientapi.opengl.GlStateManager;
import dev.welsario.clientapi.render.BufferBuilder;
import dev.welsario.clientapi.render.DefaultVertexFormats;
import dev.welsario.clientapi.render.Tessellator;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.util.V3;

public class CircleElement extends AbstractElement {

    private double radius;

    public CircleElement(V3 pos, double radius) {
        this.radius = radius;
        setPos(pos);
        this.enableFrustumCulling = false;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        GlStateManager.enableBlend();
        // 770 and 771 are the standard GL source-alpha and one-minus-source-alpha factors for
        // color; alpha uses 1 and 0.
        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 0);
        GlStateManager.disableTexture2D();
        GL11.glLineWidth(4);

        color.apply();

        Tessellator tessellator = Enginex.getClientApi().tessellator();
        BufferBuilder buffer = tessellator.getBufferBuilder();

        buffer.begin(GL11.GL_LINE_STRIP, DefaultVertexFormats.POSITION);

        // larger circles get a finer angular step
        double step = 360d / (8d * radius);
        // The upper bound is inclusive, so when the step divides 360 evenly the last vertex
        // repeats the first and the strip closes.
        for (double i = 0; i <= 360; i += step) {
            // Drawn size is radius * 16, so radius 1 spans 16 units from the center.
            double x = Math.cos(Math.toRadians(i)) * radius * 16d;
            double z = Math.sin(Math.toRadians(i)) * radius * 16d;
            buffer.pos(x, 0, z).endVertex();
        }

        tessellator.draw();

        // State is restored so elements rendered later get textures back and no blending.
        GlStateManager.disableBlend();
        GlStateManager.enableTexture2D();
    }
}
