/*
 * Builds a new PermissionChecker bound to the given context on every call; no instance is cached.
 */
package com.selredex.mobile.lib.permissions.data.factory;

import com.selredex.mobile.lib.permissions.domain.PermissionChecker;

import android.content.Context;

import androidx.annotation.NonNull;

public class PermissionCheckerFactory {
	public static PermissionChecker getInstance(@NonNull Context context) {
		return new PermissionChecker(context);
	}
}
