/*
 * Places children in wrapping lines during rescale. One pass keeps a running position along the
 * current line, the line's start across and its depth. It moves to a new line when the next child
 * would overflow and sets each child's offset as it goes. The layout's size then comes from the
 * longest line and the summed line depths, with the inset added on both sides. parseFromJson and
 * copy rerun it after changing the settings.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import ru.oblavan.enginex.util.LayoutPriority;
import ru.oblavan.enginex.util.V3;

/**
 * Flows enabled children along the priority axis and wraps them into a new line once a line
 * would grow longer than the given length. Lines are as deep as their deepest child.
 */
public class Flex extends AbstractLayout<Flex> {
    /**
     * HORIZONTAL flows along x and wraps downwards; every other value flows along y and wraps to
     * the right.
     */
    protected LayoutPriority priority;
    /**
     * Longest a line may grow before the next child wraps, not counting the inset.
     */
    protected double length;

    public Flex() {
        this(LayoutPriority.HORIZONTAL, 100);
    }

    public Flex(LayoutPriority priority, double length) {
        this.priority = priority;
        this.length = length;
        // The layout itself draws nothing by default.
        getColor().setA(0);
    }

    @Override
    public void rescale() {
        boolean horizontal = priority == LayoutPriority.HORIZONTAL;
        double along = 0;
        double across = 0;
        double lineDepth = 0;
        double maxAlong = 0;
        for (AbstractElement<?> child : childs) {
            // Disabled children take no space and keep their old offset.
            if (!child.isEnabled()) continue;

            V3 size = child.getSize();
            double childLength = horizontal ? size.getX() : size.getY();
            double childDepth = horizontal ? size.getY() : size.getX();
            // Wraps before a child that would pass the length; a longer child still gets a line of
            // its own. With length 100 and widths 40, 40, 40, the third child starts a new line.
            if (along > 0 && along + childLength > length) {
                across += lineDepth;
                along = 0;
                lineDepth = 0;
            }

            double x = horizontal ? along : across;
            double y = horizontal ? across : along;
            // The inset is added to the flow position, and so is the child's size times its
            // origin; a 40-wide child with origin x 0.5 at the line start gets x equal to the
            // inset plus 20.
            child.setOffset(new V3(inset.getX() + x + size.getX() * child.getOrigin().getX(),
                    inset.getY() + y + size.getY() * child.getOrigin().getY(), 0));
            // Any align the child had is replaced by zero on every pass.
            child.align = new V3();

            along += childLength;
            maxAlong = Math.max(maxAlong, along);
            lineDepth = Math.max(lineDepth, childDepth);
        }
        // Adds the depth of the last line, which the loop never closes; with no enabled children
        // the size is just twice the inset.
        across += lineDepth;

        // With length 100, zero inset and children 40 by 20, 40 by 30 and 40 by 10, the lines are
        // 80 long and 30 deep, then 40 long and 10 deep, giving a size of 80 by 40.
        setSize(horizontal
                ? new V3(maxAlong + inset.getX() * 2, across + inset.getY() * 2)
                : new V3(across + inset.getX() * 2, maxAlong + inset.getY() * 2));
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("priority")) priority = LayoutPriority.valueOf(json.get("priority").getAsString());
        if (json.has("length")) length = json.get("length").getAsDouble();
        rescale();
        super.parseFromJson(json);
    }

    @Override
    public Flex copy(Flex element) {
        super.copy(element);
        element.priority = priority;
        element.length = length;
        // Rescales after the settings are copied, so the copy is laid out with them and not with
        // the defaults it was built with.
        element.rescale();
        return element;
    }

    @Override
    public Flex clone() {
        return copy(new Flex());
    }
}
