/*
 * Lays out a container in five slots (north, south, east, west, center), with at most one
 * component per slot, stored by its constraint string. Insets and margins are read by index, and
 * the code uses 0 as top, 1 as left, 2 as bottom and 3 as right. layoutContainer first spans the
 * north and south strips across the width, then places the side columns between them, then
 * stretches center over what is left. preferredSize sums the same parts the other way round.
 */
package unnamed;

public final class BorderLayoutManager extends AbstractLayout {
   
    /**
     * Each slot field holds its component or null; addLayoutComponent, removeLayoutComponent and
     * the layout code match components to slots by identity.
     */
    private Component north;
    private Component south;
    private  Component center;
    private  Component west;
    private Component east;


    /**
     * The constraint must equal one of the five exact names; null or any other value throws. If a
     * different component already holds the slot, it is removed from target, but re-adding the
     * same component removes nothing.
     */
    public final void addLayoutComponent(Object constraint,
    		 Component component,
                                     Container target) {
        if (constraint == null) {
            throw new IllegalArgumentException(
                "Cannot add component to BorderLayout Container without constraint parameter");
        }

        Component previous = null;

        if ("Center".equals(constraint)) {
            previous = center;
            center = component;
        } else if ("North".equals(constraint)) {
            previous = north;
            north = component;
        } else if ("South".equals(constraint)) {
            previous = south;
            south = component;
        } else if ("East".equals(constraint)) {
            previous = east;
            east = component;
        } else if ("West".equals(constraint)) {
            previous = west;
            west = component;
        } else {
            throw new IllegalArgumentException(
                "cannot add to layout: unknown constraint: " + constraint);
        }

        // if the container was already configured with a component for this constraint
        // then remove it
        if ((previous != null) && (previous != component)) {
        	target.removeComponent(previous);
        }
    }

    /**
     * Only the first slot that matches is cleared, and a component in no slot leaves the layout
     * unchanged.
     */
    public final void removeLayoutComponent(Component component) {
        if (component == center) {
        	center = null;

            return;
        }

        if (component == north) {
        	north = null;

            return;
        }

        if (component == south) {
        	south = null;

            return;
        }

        if (component == east) {
        	east = null;

            return;
        }

        if (component == west) {
        	west = null;

            return;
        }
    }


    /**
     * Any component that matches none of the first four slots is reported as West.
     */
    public final Object getLayoutComponentName(Component c) {
        if (c == center) {
            return "Center";
        } else if (c == north) {
            return "North";
        } else if (c == south) {
            return "South";
        } else if (c == east) {
            return "East";
        } else {
            return "West";
        }
    }

    /**
     * top, bottom, left and right form the free rectangle, and each placed region shrinks it. For
     * example, with height 100, insets of 5 and no bottom gap, top is 5 and bottom 95; a north of
     * height 20 with margins 2 and 2 goes at y = 7 and moves top to 29.
     */
    public final void layoutContainer(Container c) {
    	Margins m = c.getModel();
    	int top = m.getInset(false, 0);
    	// bottom leaves out the bottom gap and right leaves out the scroll-bar gap, so no
    	// component overlaps them.
    	int bottom = c.getLayoutHeight()-c.getBottomGap()-m.getInset(false, 2);
    	int left = m.getInset(c.isRightToLeft(), 1);
    	int right = c.getLayoutWidth()-c.getScrollBarGap()-m.getInset(c.isRightToLeft(), 3);
   		int containerWidth=c.getWidth();
   		int containerHeight=c.getHeight();

    	// Only for right-to-left containers is the side gap added at the left.
    	boolean rtl = c.isRightToLeft();

        if (rtl==true)
        	left += c.getScrollBarGap();

        if (north != null) {
            // North width fills left to right minus its side margins, and its height is its
            // preferred height capped at the container height.
            setHorizontalStrip(c, north, right, left, containerHeight);

            north.setY(top+north.getModel().getMargin(false, 0));
            top += north.getHeight() + north.getModel().getMargin(false, 0)+north.getModel().getMargin(false, 2);
        }

        if (south != null) {
            setHorizontalStrip(c, south, right, left, containerHeight);

            // South sits just above bottom, and bottom then moves up past it and its margins.
            south.setY(bottom - south.getHeight()-south.getModel().getMargin(false, 2));
            bottom -= south.getHeight() + south.getModel().getMargin(false, 0)+south.getModel().getMargin(false, 2);
        }

        // Right-to-left swaps which stored component goes on each physical side.
        Component rightSide = (rtl == true) ? west : east;
        Component leftSide = (rtl == true) ? east : west;

        if (rightSide != null) {
            // Side columns span the height left between the strips; their width is the preferred
            // width, capped at the container width.
            setVerticalBounds(rightSide,containerWidth,bottom,top);
            rightSide.setX(right - rightSide.getWidth() - rightSide.getModel().getMargin(c.isRightToLeft(), 3));
            right -= rightSide.getWidth() + rightSide.getModel().getMargin(false, 1) + rightSide.getModel().getMargin(false, 3);
        }

        if (leftSide != null) {
            setVerticalBounds(leftSide,containerWidth,bottom,top);
            leftSide.setX(left + leftSide.getModel().getMargin(c.isRightToLeft(), 1));
            left += leftSide.getWidth() + leftSide.getModel().getMargin(false, 1) + leftSide.getModel().getMargin(false, 3);
        }

        // a center component is now in the space provide by either the west, east, north or south component
        if (center != null) {
            // Center takes whatever rectangle the strips and columns left, minus its own margins.
            center.setWidth(right - left - center.getModel().getMargin(false, 1) - center.getModel().getMargin(false, 3));
            center.setHeight(bottom - top - center.getModel().getMargin(false, 0) - center.getModel().getMargin(false, 2));
            center.setX(left + center.getModel().getMargin(c.isRightToLeft(), 1));
            center.setY(top + center.getModel().getMargin(false, 0));
        }
    }

    /**
     * Sets only width, height and y; the caller sets x.
     */
    private static void setVerticalBounds(Component c, int maxWidth, int bottom, int top) {
        c.setWidth(Math.min(maxWidth, c.getPreferredWidth()));
        c.setHeight(bottom - top - c.getModel().getMargin(false, 0) - c.getModel().getMargin(false, 2));
        c.setY(top + c.getModel().getMargin(false, 0));
    }

    /**
     * Sets width, height and x; the caller sets y, and container is read only for its
     * right-to-left flag.
     */
    private static void setHorizontalStrip(Component container, Component component, int right,
        int left, int maxHeight) {
        component.setWidth(right - left - component.getModel().getMargin(false, 1) - component.getModel().getMargin(false, 3));
        component.setHeight(Math.min(maxHeight, component.getPreferredHeight()));
        component.setX(left + component.getModel().getMargin(container.isRightToLeft(), 1));
    }

    /**
     * East, west and center widths add while their heights take the maximum; north and south then
     * take the maximum width and add their heights. For example, east 30 and center 100 wide and
     * 50 tall, plus north 20 tall, with margins and insets 0, gives 130 by 70.
     */
    public final Dimension preferredSize(Container c) {
    	Dimension preferredDimension = new Dimension(0, 0);

        if (east != null) {
        	preferredDimension.setWidth(east.getPreferredWidth() + east.getModel().getMargin(false, 1) + east.getModel().getMargin(false, 3));
            preferredDimension.setHeight(Math.max(east.getPreferredHeight() + east.getModel().getMargin(false, 0) + east.getModel().getMargin(false, 2), preferredDimension.getHeight()));
        }

        if (west != null) {
            preferredDimension.setWidth(preferredDimension.getWidth() + west.getPreferredWidth() + west.getModel().getMargin(false, 1) + west.getModel().getMargin(false, 3));
            preferredDimension.setHeight(Math.max(west.getPreferredHeight() + west.getModel().getMargin(false, 0) + west.getModel().getMargin(false, 2), preferredDimension.getHeight()));
        }

        if (center != null) {
            preferredDimension.setWidth(preferredDimension.getWidth() + center.getPreferredWidth() + center.getModel().getMargin(false, 1) + center.getModel().getMargin(false, 3));
            preferredDimension.setHeight(Math.max(center.getPreferredHeight() + center.getModel().getMargin(false, 0) + center.getModel().getMargin(false, 2), preferredDimension.getHeight()));
        }

        if (north != null) {
        	preferredDimension.setWidth(Math.max(north.getPreferredWidth() + north.getModel().getMargin(false, 1) + north.getModel().getMargin(false, 3), preferredDimension.getWidth()));
            preferredDimension.setHeight(preferredDimension.getHeight() + north.getPreferredHeight() + north.getModel().getMargin(false, 0) + north.getModel().getMargin(false, 2));
        }

        if (south != null) {
        	preferredDimension.setWidth(Math.max(south.getPreferredWidth() + south.getModel().getMargin(false, 1) + south.getModel().getMargin(false, 3), preferredDimension.getWidth()));
            preferredDimension.setHeight(preferredDimension.getHeight() + south.getPreferredHeight() + south.getModel().getMargin(false, 0) + south.getModel().getMargin(false, 2));
        }

        // Container insets are added last, around the combined content.
        preferredDimension.setWidth(preferredDimension.getWidth()+c.getModel().getInset(false, 1)+c.getModel().getInset(false, 3));
        preferredDimension.setHeight(preferredDimension.getHeight()+c.getModel().getInset(false, 0)+c.getModel().getInset(false, 2));

        return preferredDimension;
    }
}
