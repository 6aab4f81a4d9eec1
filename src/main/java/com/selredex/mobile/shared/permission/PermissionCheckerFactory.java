package com.selredex.mobile.shared.permission;

import android.content.Context;

import androidx.annotation.NonNull;

public class PermissionCheckerFactory {
	/**
	 * Returns a new checker on each call; nothing is cached.
	 */
	public static PermissionChecker getInstance(@NonNull Context context) {
		return new PermissionChecker(context);
	}
}
