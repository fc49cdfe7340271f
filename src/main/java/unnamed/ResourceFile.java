/*
 * Reads a UTF-8 resource whole, then splits it into lines and fills one string table per section,
 * keeping section names in file order for getNames and the tables by name for readEntry.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A text file of named entries. A line "[name]" starts an entry, "key=value" lines fill it, and
 * lines starting with '#' are comments.
 */
public final class ResourceFile {

	private final Vector names = new Vector();
	private final Hashtable entries = new Hashtable();

	private ResourceFile() {
	}

	public static ResourceFile open(String path) throws IOException {
		InputStream in = ResourceFile.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException("No resource " + path);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[512];
			int read;
			// Reads until read returns -1; the stream is closed even if reading fails.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		ResourceFile file = new ResourceFile();
		String text = new String(out.toByteArray(), "UTF-8");
		Hashtable entry = null;
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			// trim also drops the carriage return of CRLF line ends.
			String line = text.substring(start, end).trim();
			start = end + 1;
			int equals = line.indexOf('=');
			if (line.startsWith("[") && line.endsWith("]")) {
				String name = line.substring(1, line.length() - 1);
				entry = new Hashtable();
				file.names.addElement(name);
				// A repeated section name gets a fresh table replacing the earlier one and is
				// listed twice.
				file.entries.put(name, entry);
			} else if (entry != null && equals > 0 && !line.startsWith("#")) {
				// Lines before any section, lines with no key before '=', and comment lines are
				// skipped; the value keeps later '=', so a = b=c maps a to b=c.
				entry.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
			}
		}
		return file;
	}

	public final String[] getNames() {
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}

	public final Hashtable readEntry(String name) throws IOException {
		Hashtable entry = (Hashtable) entries.get(name);
		if (entry == null) {
			throw new IOException("No entry " + name);
		}
		return entry;
	}
}
