/*
 * Draws a filled rectangle with optionally cut corners and a border. The cut size, which corners
 * are cut, the border width and the border colour are chainable settings that JSON loading and
 * copying also carry. render enables blending, picks the border colour, draws through SimpleDrawer
 * at the element's local origin with both colours faded by the absolute alpha, then disables
 * blending again.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.welsario.clientapi.opengl.GlStateManager;

import ru.oblavan.enginex.renderer.SimpleDrawer;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

/**
 * A rectangle with cut corners and an outline. Without an outline colour of its own, the
 * outline is a brighter shade of the fill.
 */
public abstract class AbstractCarvedRectangle<T extends AbstractCarvedRectangle<T>> extends AbstractElement<T> {

    /**
     * Length of the corner cuts; 0 gives square corners.
     */
    protected double carveSize = 4;
    /**
     * Which corners are cut: top left, top right, bottom right, bottom left.
     */
    protected boolean[] carveCorners = {true, true, true, true};
    protected double outline = 1;
    /**
     * When null, the border is derived from the fill on every frame, so it follows later colour
     * changes.
     */
    protected Color outlineColor;

    public double getCarveSize() {
        return carveSize;
    }

    public T setCarveSize(double carveSize) {
        this.carveSize = carveSize;
        return genericThis;
    }

    public T setCarveCorners(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        // Builds a new array instead of writing into the old one, so an array handed out earlier
        // is not changed.
        this.carveCorners = new boolean[]{topLeft, topRight, bottomRight, bottomLeft};
        return genericThis;
    }

    public T setOutline(double outline) {
        this.outline = outline;
        return genericThis;
    }

    public T setOutlineColor(Color outlineColor) {
        this.outlineColor = outlineColor;
        return genericThis;
    }

    public T setOutlineColor(Palette palette) {
        return setOutlineColor(palette.getColor());
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        GlStateManager.enableBlend();
        // 770 and 771 are the OpenGL source-alpha and one-minus-source-alpha factors for colour.
        // The alpha channel itself uses one and one-minus-source-alpha.
        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 771);
        Color border = outlineColor != null ? outlineColor : Palette.getBrighterColor(color);
        // Drawn from (0, 0) because transformAndRender has already moved the matrix to this
        // element. Size and corners are passed as clones, so the drawer works on its own copies.
        SimpleDrawer.drawOutlinedCarvedRect(new V3(), size.clone(), carveSize, is3dRender, carveCorners.clone(),
                getAbsoluteColor(color), getAbsoluteColor(border), outline, is3dRender);
        GlStateManager.disableBlend();
    }

    /**
     * Also reads "carveSize", "carveCorners" (four booleans), "outline" and "outlineColor" (hex).
     */
    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("carveSize")) setCarveSize(json.get("carveSize").getAsDouble());
        if (json.has("carveCorners")) {
            // Reads exactly four entries, so a shorter array makes get throw.
            JsonArray corners = json.get("carveCorners").getAsJsonArray();
            setCarveCorners(corners.get(0).getAsBoolean(), corners.get(1).getAsBoolean(),
                    corners.get(2).getAsBoolean(), corners.get(3).getAsBoolean());
        }
        if (json.has("outline")) setOutline(json.get("outline").getAsDouble());
        if (json.has("outlineColor")) setOutlineColor(Color.parseFromJson(json.get("outlineColor")));
        // The base keys and the children are read after these.
        super.parseFromJson(json);
    }

    @Override
    public T copy(T element) {
        super.copy(element);
        element.setCarveSize(carveSize);
        // Fields are assigned directly with clones, so the copy owns its corner array and colour.
        // A null outline colour stays null, so the copy keeps deriving its border from its own
        // fill.
        element.carveCorners = carveCorners.clone();
        element.setOutline(outline);
        element.outlineColor = outlineColor == null ? null : outlineColor.clone();
        return element;
    }
}
