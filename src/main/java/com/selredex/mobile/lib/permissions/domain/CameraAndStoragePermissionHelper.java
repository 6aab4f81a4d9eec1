/*
 * Builds permission arrays from the running API level and hands them to a PermissionChecker from
 * PermissionCheckerFactory. The checker answers whether any of them is still ungranted. The
 * combined list is the camera permission followed by whatever the storage list holds.
 */
package com.selredex.mobile.lib.permissions.domain;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.selredex.mobile.lib.permissions.data.factory.PermissionCheckerFactory;

import javax.inject.Inject;

import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * The camera and storage permissions a capture needs, and whether any of them is still to be granted.
 * Storage needs a permission only before scoped storage (API 29).
 */
public class CameraAndStoragePermissionHelper {
	private final PermissionChecker permissionChecker;

	@Inject
	public CameraAndStoragePermissionHelper(@ApplicationContext @NonNull Context context) {
		// The checker is made once, when the helper is constructed, and every query after that
		// goes to it.
		permissionChecker = PermissionCheckerFactory.getInstance(context);
	}

	public String[] getStoragePermissions() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
				? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0];
	}

	public String[] getCameraAndStoragePermissions() {
		String[] storage = getStoragePermissions();
		// The array has one slot more than the storage list, for CAMERA, which always comes first.
		// For example, on API 28 the result is {CAMERA, WRITE_EXTERNAL_STORAGE}, and on API 29 and
		// up it is just {CAMERA}.
		String[] permissions = new String[storage.length + 1];
		permissions[0] = Manifest.permission.CAMERA;
		System.arraycopy(storage, 0, permissions, 1, storage.length);
		return permissions;
	}

	public boolean requiresStoragePermissions() {
		// From Q on this passes an empty array, so the answer depends on what the checker returns
		// for no permissions.
		return permissionChecker.requiresPermissions(getStoragePermissions());
	}

	public boolean requiresCameraAndStoragePermissions() {
		return permissionChecker.requiresPermissions(getCameraAndStoragePermissions());
	}
}
