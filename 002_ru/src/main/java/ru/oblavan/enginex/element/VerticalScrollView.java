/*
 * Fixes the generic scroll view to the vertical axis. along and setAlong read and write the y
 * component, so the superclass's scrolling works on heights and vertical positions.
 */
package ru.oblavan.enginex.element;

import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

/**
 * A scroll view that scrolls its content up and down, with the bar beside its right edge.
 */
public class VerticalScrollView<L extends AbstractLayout<L>> extends AbstractScrollView<VerticalScrollView<L>, L> {

    public VerticalScrollView(Class<L> layoutClass) {
        super(layoutClass);
        // The right edge of the bar sits 8 right of the view's.
        bar.setOriginAndAlign(Relative.RIGHT).setPos(new V3(8, 0));
        handle.setOriginAndAlign(Relative.TOP);
    }

    @Override
    protected double along(V3 vector) {
        return vector.getY();
    }

    @Override
    protected V3 setAlong(V3 vector, double value) {
        return vector.setY(value);
    }

    @Override
    public VerticalScrollView<L> clone() {
        // layoutClass is passed on so the clone builds the same kind of layout.
        return copy(new VerticalScrollView<>(layoutClass));
    }
}
