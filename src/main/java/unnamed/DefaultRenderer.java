package unnamed;

/**
 * Draws one row of a ChoiceList: a label showing the item's text, in the selected style for the
 * selected row.
 */
public final class DefaultRenderer extends TextLabel {

	public DefaultRenderer() {
		super("");
		setStyleName("ListItem");
		setCellRenderer(true);
	}

	final Component getCell(Object item, boolean selected, int width) {
		setText(item.toString());
		setFocus(selected);
		setWidth(width);
		setHeight(getPreferredHeight());
		return this;
	}
}
