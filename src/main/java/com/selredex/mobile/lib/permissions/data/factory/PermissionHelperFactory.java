/*
 * Assembles a PermissionHelper from a fresh view and a fresh checker that share the same context;
 * the view argument becomes the anchor for the settings Snackbar.
 */
package com.selredex.mobile.lib.permissions.data.factory;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.selredex.mobile.lib.permissions.data.PermissionHelper;
import com.selredex.mobile.shared.permission.PermissionViewFactory;

public class PermissionHelperFactory {
	public static PermissionHelper getInstance(@NonNull Context context, @NonNull View view) {
		return new PermissionHelper(PermissionViewFactory.getInstance(context, view),
				PermissionCheckerFactory.getInstance(context));
	}
}
