/*
 * Places enabled children in a grid of equal cells during rescale. A first pass collects those
 * children and takes the largest width and the largest height as the cell. The number of cells per
 * line and the number of lines then follow from the bounded count. Each child's row and column
 * come from its index. The layout's size covers the used rows and columns, with spacing between
 * them and the inset around. Each setter and parseFromJson rescales right away; the constructor
 * does not.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import ru.oblavan.enginex.util.LayoutPriority;
import ru.oblavan.enginex.util.V3;

/**
 * Lays enabled children in equal cells, as large as the largest child. HORIZONTAL fills a row
 * up to the column count and then wraps, VERTICAL fills a column up to the row count. A count
 * of -1 is unbounded.
 */
public class GridLayout extends AbstractLayout<GridLayout> {
    protected LayoutPriority priority;
    /**
     * Any value of zero or less is treated as unbounded, like -1.
     */
    protected int rows;
    protected int columns;
    /**
     * Gap between neighbouring cells in both directions; none is added before the first cell or
     * after the last.
     */
    protected double spacing;

    public GridLayout() {
        this(LayoutPriority.VERTICAL);
    }

    public GridLayout(LayoutPriority priority) {
        this(priority, -1, -1, 0);
    }

    public GridLayout(LayoutPriority priority, int rows, int columns, double spacing) {
        this.priority = priority;
        this.rows = rows;
        this.columns = columns;
        this.spacing = spacing;
        // The layout itself draws nothing by default.
        getColor().setA(0);
    }

    @Override
    public void rescale() {
        // Cell size needs every enabled child, so placement waits for a second pass over this
        // list.
        List<AbstractElement<?>> cells = new ArrayList<>();
        double cellX = 0;
        double cellY = 0;
        for (AbstractElement<?> child : childs) {
            // Disabled children take no cell and keep their old offset.
            if (!child.isEnabled()) continue;
            cells.add(child);
            cellX = Math.max(cellX, child.getSize().getX());
            cellY = Math.max(cellY, child.getSize().getY());
        }

        // Returning here also keeps the divisions by line below from seeing zero, since line is at
        // least 1 once there is at least one cell.
        if (cells.isEmpty()) {
            // With no children the size is only the padding on both sides.
            setSize(inset.clone().multiply(2));
            return;
        }

        boolean horizontal = priority == LayoutPriority.HORIZONTAL;
        int count = cells.size();
        // Cells in one line along the priority axis. Unbounded, the other count splits the
        // children into that many lines, or else they all stay in one line.
        int line = horizontal ? columns : rows;
        int lines = horizontal ? rows : columns;
        // HORIZONTAL with columns -1, rows 2 and 5 children gives line (5 + 1) / 2 = 3.
        if (line <= 0) line = lines > 0 ? (count + lines - 1) / lines : count;
        // The line count is rounded up from the line length, so it can be smaller than the bound:
        // 5 children in lines of 3 give 2 lines, and 3 children with columns 2 and rows 5 give 2
        // rows.
        lines = (count + line - 1) / line;

        for (int i = 0; i < count; i++) {
            AbstractElement<?> child = cells.get(i);
            // HORIZONTAL fills row by row and VERTICAL column by column. With lines of 3, index 4
            // is column 1, row 1 either way. Index 5 is column 2, row 1 horizontally but column 1,
            // row 2 vertically.
            int column = horizontal ? i % line : i / line;
            int row = horizontal ? i / line : i % line;

            // Example with inset 14, spacing 12 and 64-wide cells: the columns start at 14 and 90.
            child.setOffset(new V3(
                    inset.getX() + column * (cellX + spacing) + child.getSize().getX() * child.getOrigin().getX(),
                    inset.getY() + row * (cellY + spacing) + child.getSize().getY() * child.getOrigin().getY(),
                    0));
            child.align = new V3();
        }

        // The min keeps one short line from counting unused cells: columns 4 with 2 children sizes
        // the grid 2 columns wide.
        int columnCount = horizontal ? Math.min(line, count) : lines;
        int rowCount = horizontal ? lines : Math.min(line, count);
        // Two 64-wide columns with spacing 12 and inset 14 give 128 + 12 + 28 = 168.
        setSize(new V3(
                columnCount * cellX + (columnCount - 1) * spacing + inset.getX() * 2,
                rowCount * cellY + (rowCount - 1) * spacing + inset.getY() * 2));
    }

    public GridLayout setPriority(LayoutPriority priority) {
        this.priority = priority;
        rescale();
        return this;
    }

    public GridLayout setColumns(int columns) {
        this.columns = columns;
        rescale();
        return this;
    }

    public GridLayout setSpacing(double spacing) {
        this.spacing = spacing;
        rescale();
        return this;
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("priority")) priority = LayoutPriority.valueOf(json.get("priority").getAsString());
        if (json.has("rows")) rows = json.get("rows").getAsInt();
        if (json.has("columns")) columns = json.get("columns").getAsInt();
        if (json.has("spacing")) spacing = json.get("spacing").getAsDouble();
        rescale();
        super.parseFromJson(json);
    }

    @Override
    public GridLayout copy(GridLayout element) {
        super.copy(element);
        element.priority = priority;
        element.rows = rows;
        element.columns = columns;
        // setSpacing goes last because its rescale then sees the copied priority, rows and columns
        // as well.
        element.setSpacing(spacing);
        return element;
    }

    @Override
    public GridLayout clone() {
        return copy(new GridLayout());
    }
}
