/*
 * Creates a new PermissionViewPlugin per call and exposes it as PermissionView; the plugin's
 * constructor is package-private.
 */
package com.selredex.mobile.shared.permission;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public class PermissionViewFactory {
	public static PermissionView getInstance(@NonNull Context context, @NonNull View view) {
		return new PermissionViewPlugin(context, view);
	}
}
