/*
 * Checks that layouts recompute their size as soon as a child is added, resized, disabled or a
 * setter changes. Each size is the sum of the children, the spacing between them and the inset on
 * both sides.
 */
package ru.oblavan.enginex.element;

import org.junit.jupiter.api.Test;

import ru.oblavan.enginex.util.LayoutPriority;
import ru.oblavan.enginex.util.V3;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LayoutSizeTest {

    private static Container box(double width, double height) {
        return new Container().setSize(new V3(width, height));
    }

    @Test
    void verticalLayoutGrowsByEachEnabledChildAndItsSpacing() {
        // With inset 10 and spacing 8, one 80-tall child gives 10 + 80 + 10 = 100; two give 10 +
        // 80 + 8 + 80 + 10 = 188.
        VerticalLayout layout = new VerticalLayout(8).setInset(10);
        Container first = box(200, 80);
        Container second = box(120, 80);

        layout.addChild(first);
        assertEquals(100, layout.getSize().getY());
        layout.addChild(second);
        assertEquals(188, layout.getSize().getY());
        // Width is the widest child plus both insets: 200 + 20; with it disabled, 120 + 20 = 140.
        assertEquals(220, layout.getSize().getX());

        // Disabling a child lays the layout out again without it.
        first.setEnabled(false);
        assertEquals(100, layout.getSize().getY());
        assertEquals(140, layout.getSize().getX());
    }

    @Test
    void horizontalGridWrapsAfterItsColumnsAndSkipsDisabledCells() {
        // The category grid of the heavy item shop: unbounded rows of 2 columns of 64x64 items.
        GridLayout grid = new GridLayout(LayoutPriority.HORIZONTAL, -1, 2, 12);
        grid.setInset(14);
        Container item = box(64, 64);
        grid.addChild(item, box(64, 64), box(64, 64));

        // Two 64 columns with spacing 12 and inset 14 give 14 + 64 + 12 + 64 + 14 = 168; the third
        // item wraps to a second row of the same height.
        assertEquals(168, grid.getSize().getX());
        assertEquals(168, grid.getSize().getY());

        item.setEnabled(false);
        // With one cell disabled, the two left fit on one row: 14 + 64 + 14 = 92.
        assertEquals(92, grid.getSize().getY());
    }

    @Test
    void gridSettersLayItOutAgain() {
        // Unbounded, the default vertical grid keeps every cell in one column.
        GridLayout grid = new GridLayout();
        grid.addChild(box(64, 64), box(64, 64), box(64, 64));
        assertEquals(64, grid.getSize().getX());
        assertEquals(192, grid.getSize().getY());

        // As the simple item shop sets up the grid of its scroll view.
        grid.setPriority(LayoutPriority.HORIZONTAL).setColumns(9).setSpacing(14);
        // Nine columns hold all three cells in one row: 3 × 64 + 2 × 14 = 220 wide and 64 tall.
        assertEquals(220, grid.getSize().getX());
        assertEquals(64, grid.getSize().getY());
    }
}
