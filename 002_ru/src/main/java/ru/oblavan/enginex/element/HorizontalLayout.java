/*
 * Lays out the enabled children in a row from left to right, each starting where the previous one
 * ended plus the spacing, and sizes itself to that row plus the inset on both sides. rescale does
 * the work and setSpacing reruns it, so a spacing set through JSON or copy relays the children at
 * once.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import ru.oblavan.enginex.util.V3;

public class HorizontalLayout extends AbstractLayout<HorizontalLayout> {
    protected double spacing;

    public HorizontalLayout() {
        this(0);
    }

    public HorizontalLayout(double spacing) {
        this.spacing = spacing;
        // The layout's own background starts fully transparent.
        getColor().setA(0);
    }

    @Override
    public void rescale() {
        if (childs.isEmpty()) {
            // With no children the size is twice the inset on each axis.
            setSize(inset.clone().multiply(2));
            return;
        }

        double currentOffset = 0;
        double maxY = 0;
        for (AbstractElement<?> child : childs) {
            // Disabled children take no space and keep whatever offset they last had.
            if (!child.isEnabled()) continue;

            double offsetX = child.getSize().getX() * child.getOrigin().getX();
            // With inset y 3, layout origin y 0.5, child origin y 0 and height 10, this gives 0,
            // then 0 - 5 = -5.
            double offsetY = (inset.getY() * 2) * (0.5 - getOrigin().getY());
            offsetY += (child.getOrigin().getY() - getOrigin().getY()) * child.getSize().getY();

            // Example with inset x 2, spacing 5, child widths 10 and 20 and origin x 0: the
            // offsets are 2 and 17, and the width is 40 - 5 + 4 = 39.
            child.setOffset(new V3(currentOffset + offsetX + inset.getX(), offsetY, 0));

            // Each child aligns to the layout's vertical origin but always to its left edge
            // horizontally.
            child.align = getOrigin().clone().setX(0);

            double sizeY = child.getSize().getY();
            if (sizeY > maxY) maxY = sizeY;

            currentOffset += child.getSize().getX() + spacing;
        }

        // Removes the spacing added after the last child, if any child was laid out.
        setSize(new V3(Math.max(currentOffset - spacing, 0) + inset.getX() * 2, maxY + inset.getY() * 2));
    }

    public double getSpacing() {
        return spacing;
    }

    public HorizontalLayout setSpacing(double spacing) {
        this.spacing = spacing;
        rescale();
        return this;
    }

    @Override
    public void parseFromJson(JsonObject json) {
        // Spacing is applied before the parent's fields are parsed.
        if (json.has("spacing")) setSpacing(json.get("spacing").getAsDouble());
        super.parseFromJson(json);
    }

    @Override
    public HorizontalLayout copy(HorizontalLayout element) {
        super.copy(element);
        element.setSpacing(getSpacing());
        return element;
    }

    @Override
    public HorizontalLayout clone() {
        return copy(new HorizontalLayout());
    }
}
