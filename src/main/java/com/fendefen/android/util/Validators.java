/*
 * Checks text input. isEmpty treats only null and zero length as empty, so blank text is not
 * empty. isEmail needs a local part, '@' and a domain with at least one dot.
 */
package com.fendefen.android.util;

import java.util.regex.Pattern;

/**
 * 输入校验。
 */
public class Validators {

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmail(String email) {
		return !isEmpty(email) && EMAIL.matcher(email).matches();
	}
}
