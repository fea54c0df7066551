/*
 * Shared drawing step for the render contexts: each context registers a client render event that
 * calls draw with itself. draw opens a frame on the FrameHelper and renders the whole element
 * tree. World contexts are shifted by the camera position. Screen contexts get the current cursor.
 * draw then closes the frame, so start and end pair up around one render.
 */
package ru.oblavan.enginex.renderer.contexts;

import dev.welsario.clientapi.opengl.GlStateManager;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.renderer.SimpleDrawer;
import ru.oblavan.enginex.util.V3;

/**
 * A render context: a singleton root container that draws its children on one render pass of the
 * client.
 */
public interface IContext {

    /**
     * Drops the children and the singleton, so the next Enginex gets a fresh context.
     */
    void unload();

    /**
     * Draws the context in one frame of the FrameHelper: in scaled-GUI space, hovered by the
     * cursor, or in the world around the camera at {@link V3#playerPos}, where no cursor hovers.
     */
    static void draw(Container context) {
        Enginex.getFrameHelper().startDrawFrame();
        if (context.isWorldContext()) {
            V3 camera = V3.playerPos;
            GlStateManager.pushMatrix();
            // Shifting by minus the camera position lets children use world coordinates. A child
            // at block 100 with the camera at 98 ends up 2 units away.
            GlStateManager.translate(-camera.getX(), -camera.getY(), -camera.getZ());
            context.transformAndRender(null, Enginex.getRenderPartialTicks(), Double.NaN, Double.NaN);
            // The pop undoes the camera shift so it does not leak into later draws of the pass.
            GlStateManager.popMatrix();
        } else {
            V3 mouse = SimpleDrawer.getMousePos();
            context.transformAndRender(null, Enginex.getRenderPartialTicks(), mouse.getX(), mouse.getY());
        }
        Enginex.getFrameHelper().endDrawFrame();
    }
}
