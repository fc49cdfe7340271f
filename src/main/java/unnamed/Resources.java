package unnamed;

import java.util.Hashtable;

/**
 * The UI manager: holds the theme loaded from the resource file, builds styles from it and hands
 * out the look that draws and measures the widgets.
 * <p>
 * A style property is looked up as "Name.state.key", then "Name.key", then "Default.state.key",
 * then "Default.key". Keys: color and background (hex RGB), transparency (0 to 255), font
 * ("small", "medium" or "large", optionally "bold"), padding and margin (top left bottom right)
 * and border (hex RGB of a one-pixel frame).
 */
public final class Resources {

	private static Resources instance = null;

	private Hashtable table = new Hashtable();
	private final Hashtable fonts = new Hashtable();
	private final Screen theme = new LabelScreen();

	private Resources() {
	}

	public static Resources getInstance() {
		if (instance == null) {
			instance = new Resources();
		}
		return instance;
	}

	public final void load(Hashtable entry) {
		table = entry;
	}

	/**
	 * The loaded entry also serves as the text table: a label whose text is a key shows its value.
	 */
	public final Hashtable getTextTable() {
		return table;
	}

	public final String getString(String key, String defaultValue) {
		String value = (String) table.get(key);
		return value != null ? value : defaultValue;
	}

	public final Screen getTheme() {
		return theme;
	}

	private String property(String name, String state, String key, String defaultValue) {
		String value = null;
		if (state != null) {
			value = (String) table.get(name + "." + state + "." + key);
		}
		if (value == null) {
			value = (String) table.get(name + "." + key);
		}
		if (value == null && state != null) {
			value = (String) table.get("Default." + state + "." + key);
		}
		if (value == null) {
			value = (String) table.get("Default." + key);
		}
		return value != null ? value : defaultValue;
	}

	private static int[] sides(String value) {
		int[] sides = new int[4];
		int start = 0;
		for (int i = 0; i < 4; i++) {
			int end = value.indexOf(' ', start);
			String part = end < 0 ? value.substring(start) : value.substring(start, end);
			sides[i] = Integer.parseInt(part.trim());
			if (end < 0) {
				// a single value serves all four sides
				for (int j = i + 1; j < 4; j++) {
					sides[j] = sides[i];
				}
				break;
			}
			start = end + 1;
		}
		return sides;
	}

	private Font font(String spec) {
		Font font = (Font) fonts.get(spec);
		if (font == null) {
			int size = javax.microedition.lcdui.Font.SIZE_MEDIUM;
			if (spec.indexOf("small") >= 0) {
				size = javax.microedition.lcdui.Font.SIZE_SMALL;
			} else if (spec.indexOf("large") >= 0) {
				size = javax.microedition.lcdui.Font.SIZE_LARGE;
			}
			int style = spec.indexOf("bold") >= 0 ? javax.microedition.lcdui.Font.STYLE_BOLD
					: javax.microedition.lcdui.Font.STYLE_PLAIN;
			font = Font.createSystemFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL, style, size);
			fonts.put(spec, font);
		}
		return font;
	}

	/**
	 * A new style for the named component style in the given state (null for the normal state).
	 */
	public final Margins createStyle(String name, String state) {
		String border = property(name, state, "border", "");
		return new Margins(sides(property(name, state, "padding", "2")),
				sides(property(name, state, "margin", "0")),
				font(property(name, state, "font", "medium")),
				Integer.parseInt(property(name, state, "color", "000000"), 16),
				Integer.parseInt(property(name, state, "background", "ffffff"), 16),
				Integer.parseInt(property(name, state, "transparency", "0")),
				border.length() == 0 ? null : new Metrics(Integer.parseInt(border, 16), 1));
	}
}
