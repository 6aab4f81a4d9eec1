package com.selredex.mobile.core.util;

import android.text.TextUtils;

public class StringHelper {

	/**
	 * Capitalizes only the first letter of the string.
	 * @param str String that needs its first letter capitalized. It will just return the string
	 *            if the first letter is already capitalized.
	 * @return The rest of the string with the first letter capitalized, or an empty string if
	 *         the input str is null or empty
	 */
	public static String capitalize(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		char firstLetter = str.charAt(0);
		// Only the first char is examined; a leading non-letter is returned with no change.
		if (Character.isUpperCase(firstLetter)) {
			return str;
		} else {
			// Example: "selredex" becomes "Selredex" and "a" becomes "A".
			return str.length() == 1 ? String.valueOf(Character.toUpperCase(firstLetter)) : Character.toUpperCase(firstLetter) + str.substring(1);
		}

	}

	/**
	 * To make the strings empty if it is null.
	 *
	 * @param inputString The string to be checked for null values
	 * @return Returns the same string or empty string if it is null
	 */
	public String blankIfNull(String inputString) {
		// An empty string is also returned as "", which makes no difference here.
		return TextUtils.isEmpty(inputString) ? "" : inputString;
	}
}
