package unnamed;

/**
 * Five-slot layout: North and South span the full width, East and West take the band between them,
 * and Center gets what remains.
 */
public final class BorderLayoutManager extends AbstractLayout {
   
    private Component north;
    private Component south;
    private  Component center;
    private  Component west;
    private Component east;


    public final void addLayoutComponent(Object constraint,
    		 Component component,
                                     Container target) {
        // Every component needs one of the five names; null or any other value throws.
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

    public final void removeLayoutComponent(Component component) {
        // Clears only the first slot holding this component; a component in no slot is ignored.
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
     * Any component in no other slot, including one not added here, is reported as "West".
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
     * North and South are placed first so the side and center components get only the height
     * between them.
     */
    public final void layoutContainer(Container c) {
    	Margins m = c.getMargins();
    	int top = m.getPadding(false, 0);
    	// Despite the names, "right" holds the lowest usable y and "bottom" the rightmost usable
    	// x.
    	int right = c.getLayoutHeight()-c.getBottomGap()-m.getPadding(false, 2);
    	int left = m.getPadding(c.isRTL(), 1);
    	int bottom = c.getLayoutWidth()-c.getSideGap()-m.getPadding(c.isRTL(), 3);
   		// "height" holds the container width and caps side widths; "width" holds the container
   		// height and caps strip heights.
   		int height=c.getWidth();
   		int width=c.getHeight();

    	// This flag is true for right-to-left containers; only then is the side gap added at the
    	// left.
    	boolean ltr = c.isRTL();

        if (ltr==true)
        	left += c.getSideGap();

        int extra;
        if (north != null) {
        	Component north = this.north;
            setHorizontalStrip(c, north, bottom, left, width);

            north.setY(top+north.getMargins().getMargin(false, 0));
            extra = north.getHeight() + north.getMargins().getMargin(false, 0)+north.getMargins().getMargin(false, 2);
            top += extra;
        }

        if (south != null) {
        	Component south = this.south;
            setHorizontalStrip(c, south, bottom, left, width);

            south.setY(right - south.getHeight()-south.getMargins().getMargin(false, 2));
            extra = south.getHeight() + south.getMargins().getMargin(false, 0)+south.getMargins().getMargin(false, 2);
            right -= extra;
        }

        // In left-to-right, East is placed against the right edge and West against the left;
        // right-to-left swaps them.
        Component leftAdjust = (ltr == true) ? west : east;
        Component rightAdjust = (ltr == true) ? east : west;

        if (leftAdjust != null) {
            Component pippo = leftAdjust;
            Component prova = leftAdjust;

            setVerticalBounds(pippo,height,right,top);
            prova.setX(bottom - prova.getWidth() - prova.getMargins().getMargin(c.isRTL(), 3));
            extra = prova.getWidth() + prova.getMargins().getMargin(false, 1) + prova.getMargins().getMargin(false, 3);
            bottom -= extra;
        }

        if (rightAdjust != null) {
            Component pippo=rightAdjust;
            Component prova=rightAdjust;

            setVerticalBounds(pippo,height,right,top);
            prova.setX(left + prova.getMargins().getMargin(c.isRTL(), 1));
            extra = prova.getWidth() + prova.getMargins().getMargin(false, 1) + prova.getMargins().getMargin(false, 3);
            left += extra;
        }

        // a center component is now in the space provide by either the west, east, north or south component
        if (center != null) {
        	Component center = this.center;
            center.setWidth(bottom - left - center.getMargins().getMargin(false, 1) - center.getMargins().getMargin(false, 3));
            center.setHeight(right - top - center.getMargins().getMargin(false, 0) - center.getMargins().getMargin(false, 2));
            center.setX(left + center.getMargins().getMargin(c.isRTL(), 1));
            center.setY(top + center.getMargins().getMargin(false, 0));
        }
    }

    private static void setVerticalBounds(Component c, int height, int right, int top) {
        c.setWidth(Math.min(height, c.getPreferredWidth()));
        c.setHeight(right - top - c.getMargins().getMargin(false, 0) - c.getMargins().getMargin(false, 2));
        c.setY(top + c.getMargins().getMargin(false, 0));
    }

    private static void setHorizontalStrip(Component c, Component component, int bottom,
        int left, int width) {
        component.setWidth(bottom - left - component.getMargins().getMargin(false, 1) - component.getMargins().getMargin(false, 3));
        component.setHeight(Math.min(width, component.getPreferredHeight()));
        component.setX(left + component.getMargins().getMargin(c.isRTL(), 1));
    }

    /**
     * Side and center widths add up and their height is the largest; North and South widths take
     * the max and their heights add.
     */
    public final Dimension preferredLayoutSize(Container c) {
    	// Example: East 40, West 30 and Center 100 wide make 170; a 200-wide North raises it to
    	// 200, then the container padding is added.
    	Dimension preferredDimension = new Dimension(0, 0);
        int prefWidth;
        int prefHeight;

        if (east != null) {
        	prefWidth = east.getPreferredWidth() + east.getMargins().getMargin(false, 1) + east.getMargins().getMargin(false, 3);
        	preferredDimension.setWidth(prefWidth);
            prefHeight = east.getPreferredHeight() + east.getMargins().getMargin(false, 0) + east.getMargins().getMargin(false, 2);
            preferredDimension.setHeight(Math.max(prefHeight, preferredDimension.getHeight()));
        }

        if (west != null) {
            prefWidth = preferredDimension.getWidth() + west.getPreferredWidth() + west.getMargins().getMargin(false, 1) + west.getMargins().getMargin(false, 3);
            preferredDimension.setWidth(prefWidth);
            prefHeight = west.getPreferredHeight() + west.getMargins().getMargin(false, 0) + west.getMargins().getMargin(false, 2);
            preferredDimension.setHeight(Math.max(prefHeight, preferredDimension.getHeight()));
        }

        if (center != null) {
            prefWidth = preferredDimension.getWidth() + center.getPreferredWidth() + center.getMargins().getMargin(false, 1) + center.getMargins().getMargin(false, 3);
            preferredDimension.setWidth(prefWidth);
            prefHeight = center.getPreferredHeight() + center.getMargins().getMargin(false, 0) + center.getMargins().getMargin(false, 2);
            preferredDimension.setHeight(Math.max(prefHeight, preferredDimension.getHeight()));
        }

        if (north != null) {
        	prefWidth = Math.max(north.getPreferredWidth() + north.getMargins().getMargin(false, 1) + north.getMargins().getMargin(false, 3), preferredDimension.getWidth());
            preferredDimension.setWidth(prefWidth);
            prefHeight = north.getPreferredHeight() + north.getMargins().getMargin(false, 0) + north.getMargins().getMargin(false, 2);
            preferredDimension.setHeight(preferredDimension.getHeight() + prefHeight);
        }

        if (south != null) {
        	prefWidth = Math.max(south.getPreferredWidth() + south.getMargins().getMargin(false, 1) + south.getMargins().getMargin(false, 3), preferredDimension.getWidth());
            preferredDimension.setWidth(prefWidth);
            prefHeight = south.getPreferredHeight() + south.getMargins().getMargin(false, 0) + south.getMargins().getMargin(false, 2);
            preferredDimension.setHeight(preferredDimension.getHeight() + prefHeight);
        }

        prefWidth=preferredDimension.getWidth()+c.getMargins().getPadding(false, 1)+c.getMargins().getPadding(false, 3);
        preferredDimension.setWidth(prefWidth);
        prefHeight=preferredDimension.getHeight()+c.getMargins().getPadding(false, 0)+c.getMargins().getPadding(false, 2);
        preferredDimension.setHeight(prefHeight);

        return preferredDimension;
    }
}
