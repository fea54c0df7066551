/*
 * Draws 2D GUI shapes: flat rectangles, rectangles with square notches cut from chosen corners
 * ("carved"), outlines of those, textured sub-rectangles, and a stack of nested scissor regions.
 * Untextured geometry goes through the client API's shared Tessellator and BufferBuilder with
 * position-only vertices, so its colour is the current GL colour, which callers or Color.apply set
 * beforehand. The carved methods reset that colour to white afterwards, and they disable culling
 * only for two-sided draws. The outline method draws its fill through drawCarvedRect and then
 * builds border quads from vertex pairs emitted by the two line-segment helpers. enableScissor and
 * disableScissor share a static stack and must be called in matching pairs.
 */
package ru.oblavan.enginex.renderer;

import dev.welsario.clientapi.game.Minecraft;
import dev.welsario.clientapi.opengl.GlStateManager;
import dev.welsario.clientapi.render.BufferBuilder;
import dev.welsario.clientapi.render.DefaultVertexFormats;
import dev.welsario.clientapi.render.ScaledResolution;
import dev.welsario.clientapi.render.Tessellator;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Matrix4f;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

import static org.lwjgl.opengl.GL11.*;
import static ru.oblavan.enginex.util.Palette.WHITE;

public class SimpleDrawer {

    /**
     * Depth given to the drawn vertices; it starts at 0 and nothing here assigns it, while the
     * carved-rect centre vertices use a literal 0 instead.
     */
    private static double zLevel = 0d;

    /**
     * @return the mouse position on the screen
     */
    public static V3 getMousePos() {
        ScaledResolution resolution = Enginex.getClientApi().resolution();
        int scaleFactor = resolution.getScaleFactor();
        // LWJGL reports the mouse in physical pixels with the origin at the bottom left; dividing
        // by the scale factor gives GUI units, and subtracting from the scaled height flips Y so
        // it grows downward. Example: scale 2, Mouse.getY() 100 and scaled height 240 give mouseY
        // 240 - 50 = 190.
        double mouseX = (double) Mouse.getX() / scaleFactor;
        double mouseY = resolution.getScaledHeight() - (double) Mouse.getY() / scaleFactor;
        return new V3(mouseX, mouseY, 0d);
    }

    /**
     * @return the world translate pos
     */

    public static V3 getRenderPos() {
        // Sixteen 4-byte floats; glGetFloat writes into a direct buffer in native byte order.
        FloatBuffer buf = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
        glGetFloat(GL_MODELVIEW_MATRIX, buf);
        Matrix4f mat = new Matrix4f();
        mat.load(buf);
        // Matrix4f.load reads the column-major OpenGL array, so m30, m31 and m32 hold the
        // translation column, the offset that translations on the modelview stack have built up.
        return new V3(mat.m30, mat.m31, mat.m32);
    }

    /**
     * draw a rectangle
     */

    public static void drawRect(double left, double top, double right, double bottom, Color color) {
        // The colour stays applied after drawing; unlike the carved methods, this path does not
        // reset it to white.
        color.apply();
        drawRect(left, top, right, bottom, false);
    }

    /**
     * Draws in whatever GL colour is current, since the vertices carry only a position; texturing
     * is disabled for the draw and enabled again afterwards.
     */
    public static void drawRect(double left, double top, double right, double bottom, boolean twoSideRender) {
        Tessellator tessellator = Enginex.getClientApi().tessellator();
        BufferBuilder vertexbuffer = tessellator.getBufferBuilder();
        GlStateManager.disableTexture2D();
        vertexbuffer.begin(GL_QUADS, DefaultVertexFormats.POSITION);
        vertexbuffer.pos(left, bottom, zLevel).endVertex();
        vertexbuffer.pos(right, bottom, zLevel).endVertex();
        vertexbuffer.pos(right, top, zLevel).endVertex();
        vertexbuffer.pos(left, top, zLevel).endVertex();
        if (twoSideRender) { // also render rect from other side to make it available from every side
            // The second quad lists the same corners in the opposite winding, so whichever face
            // culling removes, one of the two quads remains visible.
            vertexbuffer.pos(right, bottom, zLevel).endVertex();
            vertexbuffer.pos(left, bottom, zLevel).endVertex();
            vertexbuffer.pos(left, top, zLevel).endVertex();
            vertexbuffer.pos(right, top, zLevel).endVertex();
        }
        tessellator.draw();
        GlStateManager.enableTexture2D();
    }

    /**
     * draw a carved rectangle; carved corners by index: 0 top left, 1 top right, 2 bottom right, 3 bottom left
     */

    public static void drawCarvedRect(double leftX, double topY, double rightX, double bottomY,
                                      double cornerSize, boolean twoSideRender, boolean[] carved, Color color) {
        // Zero or negative width or height draws nothing and changes no GL state.
        if (rightX - leftX <= 0 || bottomY - topY <= 0) {
            return;
        }
        Tessellator tessellator = Enginex.getClientApi().tessellator();
        BufferBuilder buffer = tessellator.getBufferBuilder();
        color.apply();
        GlStateManager.disableTexture2D();
        if (twoSideRender) {
            GlStateManager.disableCull();
        }
        // The centre comes from the bounds before the corner adjustment below can move topY or
        // bottomY.
        double xCenter = leftX + ((rightX - leftX) / 2d);
        double yCenter = topY + ((bottomY - topY) / 2d);

        // prepare a rect to be rendered
        if (carved[0] && carved[1] && (rightX - leftX) < cornerSize * 2 ||
                (carved[0] || carved[1]) && (rightX - leftX) < cornerSize) {
            // When the width cannot hold the requested top notches (both flagged with width under
            // two corner sizes, or one flagged with width under one), the top corners stay uncut
            // and the top edge is lowered by cornerSize instead. Example: width 10, cornerSize 6,
            // both top corners carved: 10 < 12, so topY moves down 6. This writes into the
            // caller's array, which is why the outline method passes clones.
            carved[0] = false;
            carved[1] = false;
            topY += cornerSize;
        }
        if (carved[3] && carved[2] && (rightX - leftX) < cornerSize * 2 ||
                (carved[3] || carved[2]) && (rightX - leftX) < cornerSize) {
            // The same rule applies to the bottom pair; it is also judged on width, not height,
            // and it raises the bottom edge by cornerSize.
            carved[3] = false;
            carved[2] = false;
            bottomY -= cornerSize;
        }

        if (carved[0] || carved[1] || carved[2] || carved[3]) {// check if there are any carved angles
            // The strip alternates a perimeter point with the centre, so each two consecutive
            // perimeter points form a triangle with the centre, while the triangles holding two
            // centre vertices are degenerate; the result fills the shape like a fan. The perimeter
            // runs bottom-left, top-left, top-right, bottom-right.
            buffer.begin(GL_TRIANGLE_STRIP, DefaultVertexFormats.POSITION);
            if (carved[3]) {
                // A carved corner contributes three perimeter points tracing a square notch of
                // side cornerSize; an uncut corner contributes the corner point itself.
                buffer.pos(leftX + cornerSize, bottomY, zLevel).endVertex();
                buffer.pos(xCenter, yCenter, 0).endVertex();

                buffer.pos(leftX + cornerSize, bottomY - cornerSize, zLevel).endVertex();
                buffer.pos(xCenter, yCenter, 0).endVertex();

                buffer.pos(leftX, bottomY - cornerSize, zLevel).endVertex();
            } else {
                buffer.pos(leftX, bottomY, zLevel).endVertex();
            }
            buffer.pos(xCenter, yCenter, 0).endVertex();
            if (carved[0]) {
                buffer.pos(leftX, topY + cornerSize, zLevel).endVertex();
                buffer.pos(xCenter, yCenter, 0).endVertex();

                buffer.pos(leftX + cornerSize, topY + cornerSize, zLevel).endVertex();
                buffer.pos(xCenter, yCenter, 0).endVertex();

                buffer.pos(leftX + cornerSize, topY, zLevel).endVertex();
            } else {
                buffer.pos(leftX, topY, zLevel).endVertex();
            }
            buffer.pos(xCenter, yCenter, 0).endVertex();
            if (carved[1]) {
                buffer.pos(rightX - cornerSize, topY, zLevel).endVertex();
                buffer.pos(xCenter, yCenter, 0).endVertex();

                buffer.pos(rightX - cornerSize, topY + cornerSize, zLevel).endVertex();
                buffer.pos(xCenter, yCenter, 0).endVertex();

                buffer.pos(rightX, topY + cornerSize, zLevel).endVertex();
            } else {
                buffer.pos(rightX, topY, zLevel).endVertex();
            }
            buffer.pos(xCenter, yCenter, 0).endVertex();
            if (carved[2]) {
                buffer.pos(rightX, bottomY - cornerSize, zLevel).endVertex();
                buffer.pos(xCenter, yCenter, 0).endVertex();

                buffer.pos(rightX - cornerSize, bottomY - cornerSize, zLevel).endVertex();
                buffer.pos(xCenter, yCenter, 0).endVertex();

                buffer.pos(rightX - cornerSize, bottomY, zLevel).endVertex();
            } else {
                buffer.pos(rightX, bottomY, zLevel).endVertex();
            }
            buffer.pos(xCenter, yCenter, 0).endVertex();
            buffer.pos(carved[3] ? leftX + cornerSize : leftX, bottomY, zLevel).endVertex(); // closes the strip
        } else {
            buffer.begin(GL_QUADS, DefaultVertexFormats.POSITION); // just draw a rect, because it has nothing to carve
            buffer.pos(leftX, bottomY, zLevel).endVertex();
            buffer.pos(rightX, bottomY, zLevel).endVertex();
            buffer.pos(rightX, topY, zLevel).endVertex();
            buffer.pos(leftX, topY, zLevel).endVertex();
        }
        tessellator.draw();
        // Restores a white colour, texturing and, for two-sided draws, culling, for the draws that
        // follow.
        WHITE.getColor().apply();
        GlStateManager.enableTexture2D();
        if (twoSideRender) {
            GlStateManager.enableCull();
        }
    }

    /**
     * Draw an outlined carved rectangle with given coordinates, corners, borders width and colors
     */

    public static void drawOutlinedCarvedRect(V3 firstPoint, V3 secondPoint,
                                              double cornerSize, boolean twoSideRender, boolean[] carved, Color fillColor, double borderWidth) {
        // The border colour defaults to a brighter shade of the fill.
        drawOutlinedCarvedRect(firstPoint, secondPoint, cornerSize, twoSideRender, carved,
                fillColor, Palette.getBrighterColor(fillColor), borderWidth);
    }

    public static void drawOutlinedCarvedRect(V3 firstPoint, V3 secondPoint, double cornerSize, boolean twoSideRender,
                                              boolean[] carved, Color fillColor, Color borderColor, double borderWidth) {
        // The outline is drawn flat, without the 3D inset.
        drawOutlinedCarvedRect(firstPoint, secondPoint, cornerSize, twoSideRender, carved,
                fillColor, borderColor, borderWidth, false);
    }

    public static void drawOutlinedCarvedRect(V3 firstPos, V3 secondPos, double cornerSize, boolean twoSideRender,
                                              boolean[] carved, Color color, Color borderColor, double borderWidth, boolean draw3D) {
        // firstPos is taken as the top-left and secondPos as the bottom-right; reversed points
        // fail both size checks, so nothing is drawn.
        double leftX = firstPos.getX();
        double topY = firstPos.getY();
        double rightX = secondPos.getX();
        double bottomY = secondPos.getY();

        // draw an inside carved rect
        if (draw3D) {
            // In 3D mode the fill is inset by the border width on every side, and the border
            // colour is mixed with the fill through Color.blending; each drawCarvedRect call gets
            // its own clone because that method rewrites the flags.
            drawCarvedRect(leftX + borderWidth, topY + borderWidth, rightX - borderWidth, bottomY - borderWidth,
                    cornerSize, twoSideRender, carved.clone(), color);
            borderColor = Color.blending(color, borderColor);
        } else {
            // Flat mode fills the full bounds, and the border is then drawn over the fill's edge.
            drawCarvedRect(leftX, topY, rightX, bottomY, cornerSize, twoSideRender, carved.clone(), color);
        }

        // same corner adjustment as in drawCarvedRect, on a copy so the caller's flags stay
        carved = carved.clone();
        if (carved[0] && carved[1] && (rightX - leftX) < cornerSize * 2 ||
                (carved[0] || carved[1]) && (rightX - leftX) < cornerSize) {
            carved[0] = false;
            carved[1] = false;
            topY += cornerSize;
        }
        if (carved[3] && carved[2] && (rightX - leftX) < cornerSize * 2 || (carved[3]
                || carved[2]) && (rightX - leftX) < cornerSize) {
            carved[3] = false;
            carved[2] = false;
            bottomY -= cornerSize;
        }

        // This check comes after the adjustment, because lowering topY or raising bottomY by
        // cornerSize can leave no height for a border; the fill has already been drawn by this
        // point.
        if (rightX - leftX <= 0 || bottomY - topY <= 0) {
            return;
        }
        borderColor.apply();
        GlStateManager.disableTexture2D();
        // The line width is set here and reset to 1 at the end; the border's thickness itself
        // comes from borderWidth through the quad vertices.
        GlStateManager.glLineWidth((float) borderWidth);
        if (twoSideRender) {
            GlStateManager.disableCull();
        }
        Tessellator tessellator = Enginex.getClientApi().tessellator();
        BufferBuilder buffer = tessellator.getBufferBuilder();
        // Each helper call adds two vertices, so each two consecutive calls make one border quad;
        // the sequence below keeps that pairing, and each conditional block inside it adds four
        // calls, that is two quads.
        buffer.begin(GL_QUADS, DefaultVertexFormats.POSITION);
        // no carved angles and too small for an outline: fill the whole rect
        if (!carved[3] && !carved[0] && !carved[1]
                && !carved[2] && (rightX - leftX <= borderWidth * 2 || bottomY - topY <= (borderWidth * 2))) {
            // Fallback: with no notches and a width or height of at most twice the border, the
            // whole box becomes one quad in the border colour. Example: width 3 and border 2 give
            // 3 <= 4.
            buffer.pos(leftX, bottomY, zLevel).endVertex();
            buffer.pos(leftX, topY, zLevel).endVertex();
            buffer.pos(rightX, topY, zLevel).endVertex();
            buffer.pos(rightX, bottomY, zLevel).endVertex();
        } else {
            // The edges move half a border inward so that each border quad, centred on its edge
            // line, stays inside the given bounds. Example: leftX 0 and border 2 put the line at
            // 1, covering 0 to 2.
            double halfBorderWidth = borderWidth / 2d;
            leftX = leftX + halfBorderWidth;
            topY = topY + halfBorderWidth;
            rightX = rightX - halfBorderWidth;
            bottomY = bottomY - halfBorderWidth;

            // The calls walk the same path as the fill: up the left side from the bottom-left,
            // across the top, down the right and along the bottom. Segment ends are pushed out by
            // halfBorderWidth so that neighbouring quads overlap at the corners.
            if (carved[3]) {
                // A notch's two inner edges are added only when this coordinate is not negative;
                // otherwise those two quads are skipped and the notch has no inner border.
                if (leftX + cornerSize >= 0) {
                    drawVerticalLineSegment(buffer, halfBorderWidth, leftX + cornerSize, bottomY + halfBorderWidth, false);
                    drawVerticalLineSegment(buffer, halfBorderWidth, leftX + cornerSize, bottomY - cornerSize + halfBorderWidth, true);
                    drawHorizontalLineSegment(buffer, halfBorderWidth, leftX + cornerSize + halfBorderWidth, bottomY - cornerSize, false);
                    drawHorizontalLineSegment(buffer, halfBorderWidth, leftX - halfBorderWidth, bottomY - cornerSize, true);
                }
                drawVerticalLineSegment(buffer, halfBorderWidth, leftX, bottomY - cornerSize - halfBorderWidth, false);
            } else {
                drawVerticalLineSegment(buffer, halfBorderWidth, leftX, bottomY + halfBorderWidth, false);
            }
            if (carved[0]) {
                drawVerticalLineSegment(buffer, halfBorderWidth, leftX, topY + cornerSize + halfBorderWidth, true);
                if (leftX + cornerSize >= 0) {
                    drawHorizontalLineSegment(buffer, halfBorderWidth, leftX - halfBorderWidth, topY + cornerSize, true);
                    drawHorizontalLineSegment(buffer, halfBorderWidth, leftX + cornerSize - halfBorderWidth, topY + cornerSize, false);
                    drawVerticalLineSegment(buffer, halfBorderWidth, leftX + cornerSize, topY + cornerSize + halfBorderWidth, false);
                    drawVerticalLineSegment(buffer, halfBorderWidth, leftX + cornerSize, topY - halfBorderWidth, true);
                }
                drawHorizontalLineSegment(buffer, halfBorderWidth, leftX + cornerSize + halfBorderWidth, topY, true);
            } else {
                drawVerticalLineSegment(buffer, halfBorderWidth, leftX, topY + halfBorderWidth, true);
                drawHorizontalLineSegment(buffer, halfBorderWidth, leftX - halfBorderWidth, topY, true);
            }
            if (carved[1]) {
                drawHorizontalLineSegment(buffer, halfBorderWidth, rightX - cornerSize - halfBorderWidth, topY, false);
                if (rightX - cornerSize >= 0) {
                    drawVerticalLineSegment(buffer, halfBorderWidth, rightX - cornerSize, topY - halfBorderWidth, true);
                    drawVerticalLineSegment(buffer, halfBorderWidth, rightX - cornerSize, topY + cornerSize - halfBorderWidth, false);
                    drawHorizontalLineSegment(buffer, halfBorderWidth, rightX - cornerSize - halfBorderWidth, topY + cornerSize, true);
                    drawHorizontalLineSegment(buffer, halfBorderWidth, rightX + halfBorderWidth, topY + cornerSize, false);
                }
                drawVerticalLineSegment(buffer, halfBorderWidth, rightX, topY + cornerSize + halfBorderWidth, true);
            } else {
                drawHorizontalLineSegment(buffer, halfBorderWidth, rightX - halfBorderWidth, topY, false);
                drawVerticalLineSegment(buffer, halfBorderWidth, rightX, topY - halfBorderWidth, true);
            }
            if (carved[2]) {
                drawVerticalLineSegment(buffer, halfBorderWidth, rightX, bottomY - cornerSize - halfBorderWidth, false);
                if (rightX - cornerSize >= 0) {
                    drawHorizontalLineSegment(buffer, halfBorderWidth, rightX + halfBorderWidth, bottomY - cornerSize, false);
                    drawHorizontalLineSegment(buffer, halfBorderWidth, rightX - cornerSize + halfBorderWidth, bottomY - cornerSize, true);
                    drawVerticalLineSegment(buffer, halfBorderWidth, rightX - cornerSize, bottomY - cornerSize - halfBorderWidth, true);
                    drawVerticalLineSegment(buffer, halfBorderWidth, rightX - cornerSize, bottomY + halfBorderWidth, false);
                }
                drawHorizontalLineSegment(buffer, halfBorderWidth, rightX - cornerSize - halfBorderWidth, bottomY, false);
            } else {
                drawVerticalLineSegment(buffer, halfBorderWidth, rightX, bottomY + halfBorderWidth, false);
                drawHorizontalLineSegment(buffer, halfBorderWidth, rightX - halfBorderWidth, bottomY, false);
            }

            // This closing call pairs with the last bottom-right call to form the bottom edge,
            // which starts after the bottom-left notch when there is one.
            drawHorizontalLineSegment(buffer, halfBorderWidth,
                    leftX + (carved[3] ? cornerSize : 0) + halfBorderWidth, bottomY, true);
        }
        // Restores white, texturing, a line width of 1 and, for two-sided draws, culling.
        tessellator.draw();
        WHITE.getColor().apply();
        GlStateManager.enableTexture2D();
        GlStateManager.glLineWidth(1);
        if (twoSideRender) {
            GlStateManager.enableCull();
        }
    }

    /**
     * Emits the two ends of a cross-section of a horizontal border line at x = start, spanning
     * downRightY plus and minus halfBorderWidth. isRevert only swaps the order of the two points,
     * which decides whether the quad formed with the neighbouring call goes around its corners or
     * crosses itself.
     */
    private static void drawHorizontalLineSegment(BufferBuilder buffer, double halfBorderWidth,
                                                  double start, double downRightY, boolean isRevert) {
        if (isRevert) {
            buffer.pos(start, downRightY - halfBorderWidth, zLevel).endVertex();
            buffer.pos(start, downRightY + halfBorderWidth, zLevel).endVertex();
        } else {
            buffer.pos(start, downRightY + halfBorderWidth, zLevel).endVertex();
            buffer.pos(start, downRightY - halfBorderWidth, zLevel).endVertex();
        }
    }

    /**
     * Counterpart for vertical border lines: the two points lie at leftX plus and minus
     * halfBorderWidth at height downLeftY, and isRevert swaps their order in the same way.
     */
    private static void drawVerticalLineSegment(BufferBuilder buffer, double halfBorderWidth, double leftX,
                                                double downLeftY, boolean isRevert) {
        if (isRevert) {
            buffer.pos(leftX + halfBorderWidth, downLeftY, zLevel).endVertex();
            buffer.pos(leftX - halfBorderWidth, downLeftY, zLevel).endVertex();
        } else {
            buffer.pos(leftX - halfBorderWidth, downLeftY, zLevel).endVertex();
            buffer.pos(leftX + halfBorderWidth, downLeftY, zLevel).endVertex();
        }
    }

    /**
     * draw a textured rectangle from a texture of the given size
     */

    public static void drawModalRectWithCustomSizedTexture(double x, double y, double resourceX, double resourceY,
                                                           double resourceWidth, double resourceHeight, double textureClientWidth, double textureClientHeight) {
        // Texture coordinates are pixel positions divided by the full texture size, so both sizes
        // must be non-zero. Example: resourceX 16 and resourceWidth 16 on a 256-wide texture give
        // u from 0.0625 to 0.125.
        double textureScaleW = 1.0 / textureClientWidth;
        double textureScaleH = 1.0 / textureClientHeight;
        // This is an immediate-mode quad using the currently bound texture; its on-screen size
        // equals the source region size without scaling, and colour and texture state are left
        // unchanged.
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2d(resourceX * textureScaleW, (resourceY + resourceHeight) * textureScaleH);
        GL11.glVertex3d(x, y + resourceHeight, zLevel);
        GL11.glTexCoord2d((resourceX + resourceWidth) * textureScaleW, (resourceY + resourceHeight) * textureScaleH);
        GL11.glVertex3d(x + resourceWidth, y + resourceHeight, zLevel);
        GL11.glTexCoord2d((resourceX + resourceWidth) * textureScaleW, resourceY * textureScaleH);
        GL11.glVertex3d(x + resourceWidth, y, zLevel);
        GL11.glTexCoord2d(resourceX * textureScaleW, resourceY * textureScaleH);
        GL11.glVertex3d(x, y, zLevel);
        GL11.glEnd();
    }

    /**
     * Stack of active scissor regions stored as top-left and bottom-right corners in scaled screen
     * units, already translated and clamped; the last entry is the region in effect.
     */
    private static List<Map.Entry<V3, V3>> scissorList = new ArrayList<>();

    /**
     * Pushes a region and applies it; each call needs one matching disableScissor.
     */
    public static void enableScissor(V3 startPos, V3 endPos) {
        Minecraft mc = Enginex.getMinecraft();
        ScaledResolution resolution = Enginex.getClientApi().resolution();
        int scaleFactor = resolution.getScaleFactor();
        // Positions are given in the current modelview frame, so its translation is added to turn
        // them into screen positions; rotation and scale in the matrix are not applied.
        V3 currentRenderPos = getRenderPos();
        startPos = startPos.clone().add(currentRenderPos); // now startPos points to the real position
        endPos = endPos.clone().add(currentRenderPos); // now endPos points to the real position
        if (!scissorList.isEmpty()) {
            // A nested region is clamped into the enclosing one on each axis, so it can only
            // shrink the visible area; a region lying fully outside collapses to zero width or
            // height on the enclosing edge.
            Map.Entry<V3, V3> lastScissor = scissorList.get(scissorList.size() - 1);
            V3 minPos = lastScissor.getKey(); // top left corner
            V3 maxPos = lastScissor.getValue(); // bottom right corner
            startPos.setX(Math.min(Math.max(startPos.getX(), minPos.getX()), maxPos.getX())).setY(
                    Math.min(Math.max(startPos.getY(), minPos.getY()), maxPos.getY()));
            endPos.setX(Math.min(Math.max(endPos.getX(), minPos.getX()), maxPos.getX())).setY(
                    Math.min(Math.max(endPos.getY(), minPos.getY()), maxPos.getY()));
        }
        // Clones are stored because startPos is scaled in place below, and the stored values must
        // stay in scaled units for disableScissor.
        scissorList.add(new AbstractMap.SimpleEntry<>(startPos.clone(), endPos.clone()));
        // endPos becomes the region's size in real pixels.
        endPos = endPos.clone().subtract(startPos).multiply(scaleFactor);
        startPos.multiply(scaleFactor);
        // because of how glScissor works
        startPos.setY((int) (mc.getDisplayHeight() - endPos.getY() - startPos.getY()));
        glEnable(GL_SCISSOR_TEST);
        glScissor((int) startPos.getX(), (int) startPos.getY(), (int) endPos.getX(), (int) endPos.getY());
    }

    public static void disableScissor() {
        // An unmatched call on an empty stack does nothing.
        if (scissorList.isEmpty()) {
            return;
        }
        scissorList.remove(scissorList.size() - 1);
        // Popping the last region turns the test off; otherwise the enclosing region is applied
        // again.
        if (scissorList.isEmpty()) {
            glDisable(GL_SCISSOR_TEST);
        } else {
            glEnable(GL_SCISSOR_TEST);
            // The stored region already carries the translation and clamping from when it was
            // pushed, so the modelview matrix is not read again; only the pixel conversion is
            // repeated, using the current scale factor.
            Map.Entry<V3, V3> lastScissor = scissorList.get(scissorList.size() - 1);
            V3 minPos = lastScissor.getKey(); // top left corner
            V3 maxPos = lastScissor.getValue(); // bottom right corner
            Minecraft mc = Enginex.getMinecraft();
            ScaledResolution resolution = Enginex.getClientApi().resolution();
            int scaleFactor = resolution.getScaleFactor();
            // Clones leave the stored entry unchanged so it can be applied again after later pops.
            maxPos = maxPos.clone().subtract(minPos).multiply(scaleFactor);
            minPos = minPos.clone().multiply(scaleFactor);
            // because of how glScissor works
            minPos.setY((int) (mc.getDisplayHeight() - maxPos.getY() - minPos.getY()));
            glScissor((int) minPos.getX(), (int) minPos.getY(), (int) maxPos.getX(), (int) maxPos.getY());
        }
    }

}
