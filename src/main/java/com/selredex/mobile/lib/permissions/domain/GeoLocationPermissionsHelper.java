/*
 * Pairs a fixed list of the fine and coarse location permissions with a PermissionChecker from
 * PermissionCheckerFactory, built on the injected context.
 */
package com.selredex.mobile.lib.permissions.domain;

import android.Manifest;
import android.content.Context;

import androidx.annotation.NonNull;

import com.selredex.mobile.lib.permissions.data.factory.PermissionCheckerFactory;

import javax.inject.Inject;

import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * The location permissions a page's location call needs, and whether any of them is still to be granted.
 */
public class GeoLocationPermissionsHelper {
	private final PermissionChecker permissionChecker;

	@Inject
	public GeoLocationPermissionsHelper(@ApplicationContext @NonNull Context context) {
		permissionChecker = PermissionCheckerFactory.getInstance(context);
	}

	public String[] getLocationPermissions() {
		// Each call makes a fresh array, so a caller can change the result without affecting later
		// calls.
		return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	}

	public boolean requiresLocationPermissions() {
		// Both permissions are passed together. How one granted and one missing is judged is up to
		// the checker.
		return permissionChecker.requiresPermissions(getLocationPermissions());
	}
}
