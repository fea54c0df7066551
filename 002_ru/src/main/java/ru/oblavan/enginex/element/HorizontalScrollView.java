/*
 * Gives AbstractScrollView the x axis: along reads and setAlong writes the X component, so scroll,
 * bar length and handle position all work on widths. The constructor anchors the bar at the bottom
 * and the handle at the bar's left. clone builds a view with the same layout class before copying
 * into it.
 */
package ru.oblavan.enginex.element;

import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

/**
 * A scroll view that scrolls its content left and right, with the bar beside its bottom
 * edge.
 */
public class HorizontalScrollView<L extends AbstractLayout<L>> extends AbstractScrollView<HorizontalScrollView<L>, L> {

    public HorizontalScrollView(Class<L> layoutClass) {
        super(layoutClass);
        // The bottom edge of the bar sits 8 below the view's.
        bar.setOriginAndAlign(Relative.BOTTOM).setPos(new V3(0, 8));
        handle.setOriginAndAlign(Relative.LEFT);
    }

    @Override
    protected double along(V3 vector) {
        return vector.getX();
    }

    @Override
    protected V3 setAlong(V3 vector, double value) {
        return vector.setX(value);
    }

    @Override
    public HorizontalScrollView<L> clone() {
        return copy(new HorizontalScrollView<>(layoutClass));
    }
}
