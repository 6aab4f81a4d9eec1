/*
 * Routes a denied runtime permission request to one of two user prompts. If the checker reports
 * that any of the permissions needs a rationale, the view shows the given explanation. Otherwise
 * the raw permission strings are mapped to Permission groups and passed to the view's app-settings
 * link. Both collaborators are injected, and PermissionHelperFactory builds them from a context.
 */
package com.selredex.mobile.lib.permissions.data;

import android.Manifest;

import com.selredex.mobile.lib.permissions.domain.PermissionChecker;
import com.selredex.mobile.shared.permission.Permission;
import com.selredex.mobile.shared.permission.PermissionView;

import java.util.HashSet;
import java.util.Set;

public class PermissionHelper {

	private PermissionView permissionView;
	private PermissionChecker permissionChecker;

	public PermissionHelper(PermissionView permissionView, PermissionChecker permissionChecker) {
		this.permissionView = permissionView;
		this.permissionChecker = permissionChecker;
	}

	/**
	 * Handles cases where permissions are denied
	 *
	 * @param explanation - What to show to the user if we should show an explanation
	 * @param permissions - A list of the dangerous permissions to request
	 */
	public void handlePermissionDenied(String explanation, String... permissions) {
		if (permissionChecker.shouldShowRequestPermissionRationale(permissions)) {
			permissionView.showExplanation(explanation);
		} else {
			permissionView.showAppSettingsLink(getPermissionsToDisplay(permissions));
		}
	}

	/**
	 * A HashSet merges duplicates, so coarse and fine location together yield a single LOCATION
	 * entry; the array follows the set's iteration order, not the input order.
	 */
	private Permission[] getPermissionsToDisplay(String... permissions) {
		Set<Permission> permissionsToDisplay = new HashSet<>();

		for (String dangerousPermission : permissions) {
			permissionsToDisplay.add(getPermission(dangerousPermission));
		}

		return permissionsToDisplay.toArray(new Permission[permissionsToDisplay.size()]);
	}

	private Permission getPermission(String dangerousPermission) {
		switch (dangerousPermission) {
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				return Permission.STORAGE;
			case Manifest.permission.CAMERA:
				return Permission.CAMERA;
			case Manifest.permission.ACCESS_COARSE_LOCATION:
			case Manifest.permission.ACCESS_FINE_LOCATION:
				return Permission.LOCATION;
			// Any permission not listed above falls back to APP.
			default:
				return Permission.APP;
		}
	}
}
