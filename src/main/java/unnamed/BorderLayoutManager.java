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
    	Margins m = c.getModel();
    	int top = m.getInset(false, 0);
    	// Despite the names, "right" holds the lowest usable y and "bottom" the rightmost usable
    	// x.
    	int right = c.getLayoutHeight()-c.getBottomGap()-m.getInset(false, 2);
    	int left = m.getInset(c.isRightToLeft(), 1);
    	int bottom = c.getLayoutWidth()-c.getScrollBarGap()-m.getInset(c.isRightToLeft(), 3);
   		// "height" holds the container width and caps side widths; "width" holds the container
   		// height and caps strip heights.
   		int height=c.getWidth();
   		int width=c.getHeight();

    	// This flag is true for right-to-left containers; only then is the side gap added at the
    	// left.
    	boolean ltr = c.isRightToLeft();

        if (ltr==true)
        	left += c.getScrollBarGap();

        int extra;
        if (north != null) {
        	Component north = this.north;
            setHorizontalStrip(c, north, bottom, left, width);

            north.setY(top+north.getModel().getMargin(false, 0));
            extra = north.getHeight() + north.getModel().getMargin(false, 0)+north.getModel().getMargin(false, 2);
            top += extra;
        }

        if (south != null) {
        	Component south = this.south;
            setHorizontalStrip(c, south, bottom, left, width);

            south.setY(right - south.getHeight()-south.getModel().getMargin(false, 2));
            extra = south.getHeight() + south.getModel().getMargin(false, 0)+south.getModel().getMargin(false, 2);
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
            prova.setX(bottom - prova.getWidth() - prova.getModel().getMargin(c.isRightToLeft(), 3));
            extra = prova.getWidth() + prova.getModel().getMargin(false, 1) + prova.getModel().getMargin(false, 3);
            bottom -= extra;
        }

        if (rightAdjust != null) {
            Component pippo=rightAdjust;
            Component prova=rightAdjust;

            setVerticalBounds(pippo,height,right,top);
            prova.setX(left + prova.getModel().getMargin(c.isRightToLeft(), 1));
            extra = prova.getWidth() + prova.getModel().getMargin(false, 1) + prova.getModel().getMargin(false, 3);
            left += extra;
        }

        // a center component is now in the space provide by either the west, east, north or south component
        if (center != null) {
        	Component center = this.center;
            center.setWidth(bottom - left - center.getModel().getMargin(false, 1) - center.getModel().getMargin(false, 3));
            center.setHeight(right - top - center.getModel().getMargin(false, 0) - center.getModel().getMargin(false, 2));
            center.setX(left + center.getModel().getMargin(c.isRightToLeft(), 1));
            center.setY(top + center.getModel().getMargin(false, 0));
        }
    }

    private static void setVerticalBounds(Component c, int height, int right, int top) {
        c.setWidth(Math.min(height, c.getPreferredWidth()));
        c.setHeight(right - top - c.getModel().getMargin(false, 0) - c.getModel().getMargin(false, 2));
        c.setY(top + c.getModel().getMargin(false, 0));
    }

    private static void setHorizontalStrip(Component c, Component component, int bottom,
        int left, int width) {
        component.setWidth(bottom - left - component.getModel().getMargin(false, 1) - component.getModel().getMargin(false, 3));
        component.setHeight(Math.min(width, component.getPreferredHeight()));
        component.setX(left + component.getModel().getMargin(c.isRightToLeft(), 1));
    }

    /**
     * Side and center widths add up and their height is the largest; North and South widths take
     * the max and their heights add.
     */
    public final Dimension preferredSize(Container c) {
    	// Example: East 40, West 30 and Center 100 wide make 170; a 200-wide North raises it to
    	// 200, then the container padding is added.
    	Dimension preferredDimension = new Dimension(0, 0);
        int prefWidth;
        int prefHeight;

        if (east != null) {
        	prefWidth = east.getPreferredWidth() + east.getModel().getMargin(false, 1) + east.getModel().getMargin(false, 3);
        	preferredDimension.setWidth(prefWidth);
            prefHeight = east.getPreferredHeight() + east.getModel().getMargin(false, 0) + east.getModel().getMargin(false, 2);
            preferredDimension.setHeight(Math.max(prefHeight, preferredDimension.getHeight()));
        }

        if (west != null) {
            prefWidth = preferredDimension.getWidth() + west.getPreferredWidth() + west.getModel().getMargin(false, 1) + west.getModel().getMargin(false, 3);
            preferredDimension.setWidth(prefWidth);
            prefHeight = west.getPreferredHeight() + west.getModel().getMargin(false, 0) + west.getModel().getMargin(false, 2);
            preferredDimension.setHeight(Math.max(prefHeight, preferredDimension.getHeight()));
        }

        if (center != null) {
            prefWidth = preferredDimension.getWidth() + center.getPreferredWidth() + center.getModel().getMargin(false, 1) + center.getModel().getMargin(false, 3);
            preferredDimension.setWidth(prefWidth);
            prefHeight = center.getPreferredHeight() + center.getModel().getMargin(false, 0) + center.getModel().getMargin(false, 2);
            preferredDimension.setHeight(Math.max(prefHeight, preferredDimension.getHeight()));
        }

        if (north != null) {
        	prefWidth = Math.max(north.getPreferredWidth() + north.getModel().getMargin(false, 1) + north.getModel().getMargin(false, 3), preferredDimension.getWidth());
            preferredDimension.setWidth(prefWidth);
            prefHeight = north.getPreferredHeight() + north.getModel().getMargin(false, 0) + north.getModel().getMargin(false, 2);
            preferredDimension.setHeight(preferredDimension.getHeight() + prefHeight);
        }

        if (south != null) {
        	prefWidth = Math.max(south.getPreferredWidth() + south.getModel().getMargin(false, 1) + south.getModel().getMargin(false, 3), preferredDimension.getWidth());
            preferredDimension.setWidth(prefWidth);
            prefHeight = south.getPreferredHeight() + south.getModel().getMargin(false, 0) + south.getModel().getMargin(false, 2);
            preferredDimension.setHeight(preferredDimension.getHeight() + prefHeight);
        }

        prefWidth=preferredDimension.getWidth()+c.getModel().getInset(false, 1)+c.getModel().getInset(false, 3);
        preferredDimension.setWidth(prefWidth);
        prefHeight=preferredDimension.getHeight()+c.getModel().getInset(false, 0)+c.getModel().getInset(false, 2);
        preferredDimension.setHeight(prefHeight);

        return preferredDimension;
    }
}
