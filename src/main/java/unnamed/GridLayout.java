package unnamed;

/**
 * {@link Container} {@link AbstractLayout} arranges widgets in rectangular grid, made
 * up of rows and columns. Widgets are placed in each cell, starting from top
 * row to bottom and from left column to right. All the cells in the container
 * arranged by gird are of equal size. The {@link Container} hosting the grid
 * distributes its available area equally among the cells.
 * <p>
 * Defining number of grid rows and columns is required upon creating a new
 * instance of this class. If the number of widgets exceeds number of cells
 * determined by rows and columns, the number of columns determines the actual
 * size of the grid.
 *
 */
public final class GridLayout extends AbstractLayout {

    /**
     * Holds number of rows of this grid layout.
     */
    private int rows;

    /**
     * Holds number of columns of this grid layout.
     */
    private int columns;

    /**
     * Creates a new {@code GridLayout} instance.
     *
     * @param rows number of rows of grid layout, must be greater then zero.
     * @param columns number of columns of grid layout, must be greater then
     * zero.
     */
    public GridLayout(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        // The values are stored first and then rejected if either is below 1. A built layout
        // therefore never divides by zero rows or columns.
        if (!((rows > 0) && (columns > 0))) {
            throw new IllegalArgumentException(
                    "rows and columns must be greater then zero");
        }
    }

    @Override
    public final void layoutContainer(Container container) {
        int width = (container.getWidth() - container.getScrollBarGap()
                - container.getModel().getInset(
                        false, 3)) - container.getModel().getInset(
                        false, 1);
        int height =
                container.getHeight() - container.getBottomGap()
                - container.getModel().getInset(
                        false, 2)
                - container.getModel().getInset(false, 0);
        int x = container.getModel().getInset(
                container.isRightToLeft(), 1);
        int y = container.getModel().getInset(
                false, 0);
        int widgets = container.getCount();
        boolean isRightToLeft = container.isRightToLeft();
        if (isRightToLeft) {
            x += container.getScrollBarGap();
        }
        // Integer division drops the remainder. For example, a width of 100 over 3 columns gives
        // cells of 33 and leaves 1 pixel unused.
        int cellWidth = width / columns;
        int cellHeight;
        if (widgets <= (rows * columns)) {
            cellHeight = height / rows;
        } else {
            // With more widgets than cells, the row count is widgets / columns rounded up. For
            // example, 7 widgets in 3 columns use 3 rows.
            cellHeight =
                    height
                    / (((widgets / columns) + ((widgets % columns) == 0 ? 0
                    : 1)));
        }
        int row = 0;
        for (int i = 0; i < widgets; i++) {
            Component widget = container.getChild(i);
            Margins model =
                    widget.getModel();
            int leftMargin =
                    model.getMargin(container.isRightToLeft(),
                            1);
            int topMargin =
                    model.getMargin(false, 0);
            // Each widget fills its cell less its margins. The horizontal margins follow the
            // container's direction.
            widget.setWidth(cellWidth - leftMargin
                    - model.getMargin(container.isRightToLeft(), 3));
            widget.setHeight(cellHeight - topMargin
                    - model.getMargin(false, 2));
            if (isRightToLeft) {
                // Right-to-left reverses the column order, so index 0 lands in the rightmost cell.
                widget.setX(x + (columns - 1 - (i % columns)) * cellWidth
                        + leftMargin);
            } else {
                widget.setX(x + (i % columns * cellWidth) + leftMargin);
            }
            widget.setY(y + row * cellHeight + topMargin);
            // The row advances after the last column of each row.
            if (((i + 1) % columns) == 0) {
                row++;
            }
        }
    }

    @Override
    public final Dimension preferredSize(Container container) {
        int maximumWidth = 0;
        int maximumHeight = 0;
        int widgets = container.getCount();

        // calculate maximum width and height of the grid
        for (int i = 0; i < widgets; i++) {
            // Every cell is sized to the largest widget plus its margins.
            Component widget = container.getChild(i);
            maximumWidth =
                    Math.max(
                            maximumWidth,
                            widget.getWidth()
                            + widget.getModel().getMargin(
                                    false, 1) + widget.getModel().
                            getMargin(
                                    false, 3));
            maximumHeight =
                    Math.max(maximumHeight, widget.getHeight()
                            + widget.getModel().getMargin(
                            false, 0)
                            + widget.getModel().getMargin(
                            false, 2));

        }
        int preferredWidth = maximumWidth;
        if (columns > 1) {
            preferredWidth *= this.columns;
        }
        int preferredHeight = maximumHeight;
        if (rows > 1 || widgets > columns) {
            // When widgets overflow the cells, height uses the rounded-up row count.
            if (widgets > (rows * columns)) {
                preferredHeight =
                        maximumHeight
                        * (((widgets / columns) + ((widgets % columns) == 0 ? 0
                        : 1)));
            } else {
                preferredHeight *= rows;
            }
        }
        return new Dimension(preferredWidth + container.getModel().getInset(
                        false, 1)
                        + container.getModel().getInset(
                                false, 3),
                        preferredHeight + container.getModel().getInset(
                                false,
                                0) + container.getModel().getInset(
                        false, 2));
    }
}
