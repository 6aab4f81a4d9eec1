package com.selredex.mobile.shared.util;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Class for obtaining shared library version name and code
 */
public final class AboutSharedLib {
	private static final String APP = "Shared Library";
	private static final String VERSION_NAME_DOT_CODE_FORMAT = "%s.%d";

	private AboutSharedLib() {
	}

	/**
	 * @return - The version name and code
	 */
	@NonNull
	public static String getLibVersion() {
		return String.format(Locale.US, VERSION_NAME_DOT_CODE_FORMAT,
				"0.0.1",
				1);
	}

	/**
	 * Logs the version name and code
	 */
	public static void logLibVersion() {
		Log.d(APP, getLibVersion());
	}
}
