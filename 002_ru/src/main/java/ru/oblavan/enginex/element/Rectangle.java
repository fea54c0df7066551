/*
 * Fills a box the size of the element in its current colour, then switches blending off.
 */
package ru.oblavan.enginex.element;

import dev.welsario.clientapi.opengl.GlStateManager;

import ru.oblavan.enginex.renderer.SimpleDrawer;

/**
 * A plain filled rectangle.
 */
public class Rectangle extends AbstractElement<Rectangle> {

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        applyColor();
        SimpleDrawer.drawRect(0, 0, size.getX(), size.getY(), is3dRender);
        GlStateManager.disableBlend();
    }
}
