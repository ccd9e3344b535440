/*
 * Reads the int fields of each nested class in an R.java file, finds which resources a set of res
 * folders actually hold, and writes a public.xml that pins each such resource to its R.java id,
 * plus an ids.xml declaring every id entry. main parses R.java into an ordered map from type to
 * name to hex id, and scan fills a sorted set of "type/name" keys from the res folders. The write
 * loop keeps a pin only where R.java and that set agree, except that id entries are always kept.
 * Arguments come in this order: R.java path, output res folder, then the res folders.
 */
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step: keeps aapt's resource ids equal to those of the app's own R.java.
 * Usage: java PinResources.java R.java OUT_RES_DIR RES_DIR...
 * Writes OUT_RES_DIR/values/public.xml for every resource of R.java that exists in a RES_DIR (and every id),
 * and OUT_RES_DIR/values/ids.xml declaring those ids.
 */
public class PinResources {
	public static void main(String[] args) throws IOException {
		String r = new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8);
		Map<String, Map<String, String>> pins = new LinkedHashMap<>();
		Matcher type = Pattern.compile("public static final class (\\w+) \\{").matcher(r);
		// Only int fields with a hex value match, so int[] styleable arrays and decimal styleable
		// indexes are never read.
		Pattern field = Pattern.compile("public static final int (\\w+) ?= ?(0x[0-9a-fA-F]+);");
		while (type.find()) {
			// A class body is taken to end at the first newline followed by four spaces and a
			// brace, so R.java must use that indentation; with no such text indexOf gives -1 and
			// substring throws.
			int end = r.indexOf("\n    }", type.end());
			Map<String, String> ids = new LinkedHashMap<>();
			Matcher f = field.matcher(r.substring(type.end(), end));
			while (f.find()) {
				// For example "public static final int logo=0x7f020001;" inside class drawable
				// stores logo -> 0x7f020001 under "drawable".
				ids.put(f.group(1), f.group(2));
			}
			pins.put(type.group(1), ids);
		}
		TreeSet<String> present = new TreeSet<>();
		for (int i = 2; i < args.length; i++) {
			scan(new File(args[i]), present);
		}
		File values = new File(args[1], "values");
		values.mkdirs();
		try (PrintWriter pub = new PrintWriter(new File(values, "public.xml"), "UTF-8");
				PrintWriter ids = new PrintWriter(new File(values, "ids.xml"), "UTF-8")) {
			pub.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>");
			ids.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>");
			for (Map.Entry<String, Map<String, String>> t : pins.entrySet()) {
				if (t.getKey().equals("styleable")) {
					continue;
				}
				for (Map.Entry<String, String> e : t.getValue().entrySet()) {
					boolean id = t.getKey().equals("id");
					// With that entry and a res/drawable-hdpi/logo.png on disk, present holds
					// "drawable/logo", and the line written is <public type="drawable" name="logo"
					// id="0x7f020001" />.
					if (id || present.contains(t.getKey() + "/" + e.getKey())) {
						pub.println("  <public type=\"" + t.getKey() + "\" name=\"" + e.getKey() + "\" id=\""
								+ e.getValue() + "\" />");
					}
					if (id) {
						ids.println("  <item type=\"id\" name=\"" + e.getKey() + "\" />");
					}
				}
			}
			pub.println("</resources>");
			ids.println("</resources>");
		}
	}

	/** Collects "type/name" of every resource a res folder holds. */
	private static void scan(File res, TreeSet<String> present) throws IOException {
		File[] dirs = res.listFiles();
		if (dirs == null) {
			return;
		}
		// string-array and integer-array come before string and integer in the alternation,
		// because the shorter tag would otherwise match their prefix first and give the wrong
		// type.
		Pattern value = Pattern.compile("<(string-array|integer-array|array|string|color|bool|style|dimen|integer|attr|item type=\"(\\w+)\")[^>]*? name=\"([\\w.]+)\"");
		for (File dir : dirs) {
			// The type is the folder name up to the first dash, so "values-zh" is read as values
			// and "drawable-hdpi" as drawable.
			String type = dir.getName().split("-")[0];
			for (File f : dir.listFiles()) {
				if (!type.equals("values")) {
					// Everything from the first dot on is cut, so "logo.9.png" becomes "logo".
					present.add(type + "/" + f.getName().replaceAll("\\..*$", ""));
					continue;
				}
				Matcher m = value.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				while (m.find()) {
					String t = m.group(2) != null ? m.group(2) : m.group(1).replaceAll("^(string|integer)-array$", "array");
					// Dots become underscores as in R field names, so a style named "Theme.App" is
					// keyed "style/Theme_App".
					present.add(t + "/" + m.group(3).replace('.', '_'));
				}
			}
		}
	}
}
