package unnamed;

/**
 * This {@link Container} {@link AbstractLayout} arranges widgets in a row, and when it
 * runs out of space on a row, starts to fill the next row. A {@code FlowLayout}
 * generally places items left to right in the row, wrapping at the right edge
 * of the {@link Container}.
 *
 */
public final class FlowLayout extends AbstractLayout {

    /**
     * Holds the alignment to be used to lay out rows.
     */
    private int alignment = 1;

    /**
     * Alignment keeps its value of 1, which the switch in alignRow leaves at the start offset, so
     * rows are not shifted.
     */
    public FlowLayout() {
    }

    /**
     * Constructs a new {@code FlowLayout} instance that centers its rows.
     *
     * @param alignment not used, rows are always centered.
     */
    public FlowLayout(int alignment) {
        // The argument is ignored and 4 is stored. In alignRow, 4 shifts each row by half of its
        // leftover width.
        this.alignment = 4;
    }

    @Override
    public final void layoutContainer(Container container) {
        // beginMargin is the start inset, read using the container's direction. Available width is
        // the full width minus the scroll bar gap, the end inset and the start inset.
        int beginMargin = container.getModel().getInset(
                container.isRightToLeft(), 1);
        int availableWidth =
                container.getWidth() - container.getScrollBarGap()
                - container.getModel().getInset(
                        container.isRightToLeft(), 3)
                - beginMargin;

        boolean isRightToLeft = container.isRightToLeft();

        int x = beginMargin;
        // In right-to-left, the start position also skips the scroll bar gap.
        if (isRightToLeft) {
            x += container.getScrollBarGap();
        }

        int beginX = x;
        int y = container.getModel().getInset(false, 0);

        int rowHeight = 0;
        int rowStart = 0;
        int widgetsInContainer = container.getCount();
        for (int i = 0; i < widgetsInContainer; i++) {
            Component widget = container.getChild(i);
            Margins model =
                    widget.getModel();
            // Clamps the widget to the available width less its horizontal margins. For example,
            // with 100 available, margins of 5 and 5 and a widget 120 wide, the width becomes 90.
            widget.setWidth(Math.min(availableWidth
                    - (model.getMargin(false, 1)
                    + model.getMargin(false, 3)),
                    widget.getWidth()));
            widget.setHeight(widget.getHeight());

            boolean newRow = false;
            // A row breaks only once it already holds a widget, so a first widget that is too wide
            // stays on its row. A widget that ends exactly at the edge also wraps.
            if (!(x == beginMargin)
                    && (x + widget.getWidth()) >= availableWidth) {
                // next row
                alignRow(container, beginMargin, y, availableWidth - x,
                        rowStart, i);
                // The widget that caused the wrap opens the new row. alignRow has already handled
                // rowStart up to i - 1.
                rowStart = i;
                y += rowHeight;
                rowHeight = 0;
                x = beginX;
                newRow = true;
            }

            x += widget.getModel().getMargin(false, 1);
            if (isRightToLeft) {
                // Mirrors the position inside the available width, never below the widget's start
                // margin. For example, with 200 available, beginX 10 and x 30, a widget 50 wide
                // gets 200 + 10 - 20 - 50 = 140.
                widget.setX(Math.max(
                        availableWidth + beginX - (x - beginX)
                        - widget.getWidth(), model.getMargin(false, 1)));
            } else {
                widget.setX(x);
            }
            // only a widget that continues a row uses its own direction for the top margin
            widget.setY(y + widget.getModel().getMargin(
                    !newRow && widget.isRightToLeft(), 0));
            x += widget.getWidth()
                    + widget.getModel().getMargin(false, 3);

            // The row height is the tallest widget plus its top and bottom margins.
            rowHeight = Math.max(rowHeight, widget.getHeight()
                    + widget.getModel().getMargin(false, 0)
                    + widget.getModel().getMargin(false, 2));
        }
        // Aligns the last row. With no widgets the range is empty and nothing moves.
        alignRow(container, beginMargin, y, availableWidth - x, rowStart,
                widgetsInContainer);
    }

    /**
     * Aligns widgets in the same row.
     *
     * @param container container holding the row
     * @param beginMargin start inset of the container
     * @param y vertical position of the row
     * @param spaceRemaining horizontal space left over in the row
     * @param rowStart index of the first widget in the row
     * @param rowEnd index after the last widget in the row
     */
    private void alignRow(Container container, int beginMargin, int y,
            int spaceRemaining, int rowStart, int rowEnd) {
        // Case 3 shifts by the whole leftover and case 4 by half of it. For example, 40 leftover
        // pixels give a shift of 20, subtracted in right-to-left because positions were mirrored.
        int hOffset = beginMargin;
        switch (alignment) {
            case 3:
                hOffset += spaceRemaining;
                break;
            case 4:
                if (container.isRightToLeft()) {
                    hOffset -= spaceRemaining / 2;
                } else {
                    hOffset += spaceRemaining / 2;
                }
                break;
            default:
                break;
        }
        Margins model = container.getModel();
        int horizontalInsets =
                model.getInsetTotal(1)
                + model.getInsetTotal(3);
        for (int i = rowStart; i < rowEnd; i++) {
            Component widget = container.getChild(i);
            Margins widgetModel = widget.getModel();
            int widgetMargins =
                    widgetModel.getMargin(false, 1)
                    + widgetModel.getMargin(false, 3);
            // Only widgets whose y plus horizontal margins is below the wrap width minus the
            // container's horizontal insets get the shift.
            if ((widget.getY() + widgetMargins)
                    < (container.getWrapWidth() - horizontalInsets)) {
                widget.setX(widget.getX() + hOffset);
            }
            // Every widget in the row gets the shared row y plus its own top margin.
            widget.setY(y + widget.getModel().getMargin(false, 0));
        }
    }

    @Override
    public final Dimension preferredSize(Container container) {
        int wrapWidth = container.getWrapWidth();
        // A wrap width of 0 makes the container size itself first.
        if (wrapWidth == 0) {

            container.ensureSized();
        }
        int maxRowWidth = 0;
        int height = 0;
        int rowWidth = 0;
        Margins containerModel = container.getModel();
        int horizontalInsets = (containerModel.getInsetTotal(1)
                + containerModel.getInsetTotal(3));
        int widgetsInContainer = container.getCount();

        for (int i = 0; i < widgetsInContainer; i++) {
            Component widget = container.getChild(i);
            height = Math.max(height, widget.getHeight()
                    + widget.getModel().getMargin(false, 0)
                    + widget.getModel().getMargin(false, 2));
            rowWidth += widget.getWidth()
                    + widget.getModel().getMargin(false, 3)
                    + widget.getModel().getMargin(false, 1);
            // Wraps only when the wrap width exceeds the horizontal insets, the running width has
            // reached it, and the widget is not the first, so a wrap width of 0 gives a single row.
            if (!(wrapWidth <= horizontalInsets
                    || (rowWidth < wrapWidth || (rowWidth < wrapWidth || (i
                    <= 0)))))

            {
                // The wrapping widget's height adds a row, and its width starts the next row's
                // running width.
                height += widget.getHeight()
                        + widget.getModel().getMargin(false, 0)
                        + widget.getModel().getMargin(false, 2);
                maxRowWidth = Math.max(rowWidth, maxRowWidth);
                rowWidth = widget.getWidth()
                        + widget.getModel().getMargin(false, 3)
                        + widget.getModel().getMargin(false, 1);
            }
        }
        // The last row is still only in rowWidth, so it is compared with the widest finished row.
        return new Dimension(Math.max(rowWidth, maxRowWidth)
                + container.getModel().getInset(false, 1)
                + container.getModel().getInset(false, 3),
                height + container.getModel().getInset(
                        false, 0)
                + container.getModel().getInset(false, 2));
    }
}
