/*
 * Clips children with the stencil buffer. renderChilds draws the mask's shape into the stencil
 * only, raising it by one where it already holds the enclosing level. It draws the children where
 * the stencil holds the new level, then draws the shape again to lower it back. The static depth
 * is shared by all masks, so nested masks must render inside one another. The outermost one clears
 * the stencil first and turns stencil testing off at the end, and isChildsInteractive limits
 * children's hover to the mask's own area.
 */
package ru.oblavan.enginex.element;

import dev.welsario.clientapi.opengl.GlStateManager;

import ru.oblavan.enginex.renderer.SimpleDrawer;
import ru.oblavan.enginex.util.Palette;

/**
 * A carved rectangle whose children are drawn and hovered only inside its shape. The clip is
 * kept in the stencil buffer, one level per nested mask. Transparent by default.
 */
public class Mask extends AbstractCarvedRectangle<Mask> {

    /**
     * Masks being drawn, which is also the stencil value inside the innermost one.
     */
    private static int depth;

    /**
     * Whether the mask draws its own fill and outline; without them it only clips.
     */
    protected boolean renderSelf = true;

    public Mask() {
        // Fully transparent, so by default the shape only clips.
        color.setA(0);
    }

    public Mask(double carveSize) {
        // Each other constructor starts from the transparent default.
        this();
        this.carveSize = carveSize;
    }

    public Mask(boolean renderSelf) {
        this();
        this.renderSelf = renderSelf;
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        // Without renderSelf nothing is drawn here, yet renderChilds still clips the children.
        if (renderSelf) super.render(partialTicks, mouseX, mouseY);
    }

    @Override
    protected boolean isChildsInteractive(double mouseX, double mouseY, boolean isInteractive) {
        return isInteractive && getHover2d(mouseX, mouseY);
    }

    @Override
    protected void renderChilds(double partialTicks, double mouseX, double mouseY) {
        // Only the outermost mask clears the stencil, so nested masks keep the levels their
        // parents wrote.
        if (depth == 0) {
            GlStateManager.enableStencil();
            GlStateManager.stencilMask(0xFF);
            GlStateManager.clearStencil(0);
            GlStateManager.clear(1024);
        }
        // Raises the stencil inside both the enclosing masks and this shape (GL_INCR).
        drawStencil(7682);
        // Raised only after drawing, because drawStencil tests against the enclosing level: an
        // outer mask lifts 0 to 1 inside its shape, and an inner one lifts 1 to 2 only where both
        // shapes overlap.
        depth++;
        // Children draw only where the stencil equals this mask's level.
        GlStateManager.stencilFunc(514, depth, 0xFF);
        GlStateManager.stencilOp(7680, 7680, 7680);
        // A write mask of zero keeps the children from changing the stencil.
        GlStateManager.stencilMask(0);
        super.renderChilds(partialTicks, mouseX, mouseY);
        // Lowers it again (GL_DECR), so the enclosing mask's clip is back.
        drawStencil(7683);
        depth--;
        if (depth == 0) {
            GlStateManager.disableStencil();
        } else {
            // Restores the enclosing mask's test, so whatever it draws next is clipped to its
            // level again.
            GlStateManager.stencilFunc(514, depth, 0xFF);
            GlStateManager.stencilOp(7680, 7680, 7680);
            GlStateManager.stencilMask(0);
        }
    }

    private void drawStencil(int operation) {
        GlStateManager.stencilMask(0xFF);
        GlStateManager.stencilFunc(514, depth, 0xFF);
        GlStateManager.stencilOp(7680, operation, operation);
        GlStateManager.colorMask(false, false, false, false);
        // Colour writes are off, so this shape changes only the stencil and its fill colour never
        // shows.
        SimpleDrawer.drawCarvedRect(0, 0, size.getX(), size.getY(), carveSize, false, carveCorners.clone(),
                Palette.WHITE.getColor());
        GlStateManager.colorMask(true, true, true, true);
    }

    @Override
    public Mask copy(Mask element) {
        super.copy(element);
        element.renderSelf = renderSelf;
        return element;
    }
}
