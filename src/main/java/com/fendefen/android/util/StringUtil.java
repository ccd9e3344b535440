package com.fendefen.android.util;

/**
 * 字符串判空工具
 */
public class StringUtil {

	/**
	 * True for null, blank text and the text "null" (what String.valueOf gives for null).
	 */
	public static boolean empty(Object o) {
		if (o == null) {
			return true;
		}
		String s = o.toString().trim();
		// The match ignores case and surrounding blanks, so " NULL " counts as empty; any object
		// is judged by its toString.
		return "".equals(s) || "null".equalsIgnoreCase(s);
	}

	public static boolean notEmpty(Object o) {
		return !empty(o);
	}

}
