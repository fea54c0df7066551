/*
 * Stacks its enabled children in a column and sizes itself around them. rescale uses the running
 * height and the layout's origin to set each child's offset and horizontal align, and then sets
 * the layout's size. setSpacing calls rescale again, so a new gap takes effect at once.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import ru.oblavan.enginex.util.V3;

/**
 * Lays enabled children top to bottom, with spacing between them and inset padding around them.
 */
public class VerticalLayout extends AbstractLayout<VerticalLayout> {
    /**
     * Gap between consecutive enabled children. It is not kept after the last one.
     */
    protected double spacing;

    public VerticalLayout() {
        this(0);
    }

    public VerticalLayout(double spacing) {
        this.spacing = spacing;
        // The layout itself draws nothing by default.
        getColor().setA(0);
    }

    @Override
    public void rescale() {
        if (childs.isEmpty()) {
            // With no children the size is only the padding on both sides.
            setSize(inset.clone().multiply(2));
            return;
        }

        double currentOffset = 0;
        // Width of the widest enabled child, which sets the layout's width.
        double maxX = 0;
        for (AbstractElement<?> child : childs) {
            // Disabled children take no space and keep their old offset.
            if (!child.isEnabled()) continue;

            // The part of the child's height above its origin. Adding it puts the child's top
            // edge, not its origin, at the running offset.
            double offsetY = child.getSize().getY() * child.getOrigin().getY();
            // With layout origin x 0, inset x 10 and child origin x 0: offsetX = 20 * 0.5 + 0 =
            // 10. With both origins at 0.5, the inset term and the child term are both 0.
            double offsetX = (inset.getX() * 2) * (0.5 - getOrigin().getX());
            offsetX += (child.getOrigin().getX() - getOrigin().getX()) * child.getSize().getX();

            // Example with inset y 10, spacing 8 and two children 80 high: the offsets are 10 and
            // 98, and the height is 176 - 8 + 20 = 188.
            child.setOffset(new V3(offsetX, currentOffset + offsetY + inset.getY(), 0));

            // The origin is cloned so setting y does not change the layout's own origin.
            child.align = getOrigin().clone().setY(0);

            double sizeX = child.getSize().getX();
            if (sizeX > maxX) maxX = sizeX;

            currentOffset += child.getSize().getY() + spacing;
        }

        // Removes the spacing added after the last child, if any child was laid out.
        setSize(new V3(maxX + inset.getX() * 2, Math.max(currentOffset - spacing, 0) + inset.getY() * 2));
    }

    public double getSpacing() {
        return spacing;
    }

    public VerticalLayout setSpacing(double spacing) {
        this.spacing = spacing;
        rescale();
        return this;
    }

    @Override
    public void parseFromJson(JsonObject json) {
        // setSpacing already calls rescale, so parsing lays the children out again with the new
        // gap.
        if (json.has("spacing")) setSpacing(json.get("spacing").getAsDouble());
        super.parseFromJson(json);
    }

    @Override
    public VerticalLayout copy(VerticalLayout element) {
        super.copy(element);
        // The spacing goes through the setter so the copy lays out its own children again.
        element.setSpacing(getSpacing());
        return element;
    }

    @Override
    public VerticalLayout clone() {
        return copy(new VerticalLayout());
    }
}
