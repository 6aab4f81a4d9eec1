package com.selredex.mobile.lib.permissions.domain;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * Wraps a Context to test grant state and rationale display for groups of permissions.
 */
public class PermissionChecker {
	private Context context;

	public PermissionChecker(@NonNull Context context) {
		this.context = context;
	}

	/**
	 * @param permissions
	 * @return true if any of the permissions are not already granted
	 */
	public boolean requiresPermissions(@NonNull String... permissions) {
		boolean requiresPermission = false;
		// Stops at the first permission not granted; an empty array yields false, so nothing is
		// required.
		for (final String permission : permissions) {
			int permissionCheck = ActivityCompat.checkSelfPermission(context, permission);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				requiresPermission = true;
				break;
			}
		}

		return requiresPermission;
	}


	/**
	 * @param permissions
	 * @return true if we should show an explanation for why we need the permissions
	 */
	public boolean shouldShowRequestPermissionRationale(@NonNull String... permissions) {
		boolean showRequestPermissionRationale = false;
		for (final String permission : permissions) {
			// The context must be an Activity, otherwise this cast throws. Returns true as soon as
			// any one permission warrants a rationale.
			if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
				showRequestPermissionRationale = true;
				break;
			}
		}

		return showRequestPermissionRationale;
	}
}
