/*
 * Implements PermissionView with Android UI. A non-cancelable dialog carries the rationale text,
 * and a long Snackbar on the content view names the denied permission groups. The Snackbar's
 * action opens this app's system settings page. getPermissionsAsString joins the group names into
 * readable English before they are formatted into the string resource.
 */
package com.selredex.mobile.shared.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.selredex.mobile.shared.R;

public class PermissionViewPlugin implements PermissionView {
	private Context context;
	private View contentView;

	PermissionViewPlugin(@NonNull Context context, @NonNull View contentView) {
		this.context = context;
		this.contentView = contentView;
	}

	/**
	 * The OK button has no listener, so tapping it only dismisses the dialog; setCancelable(false)
	 * blocks dismissal by back press or outside tap.
	 */
	@Override
	public void showExplanation(String explanation) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setTitle(context.getString(R.string.permissions_required_title))
				.setMessage(explanation)
				.setPositiveButton(context.getString(R.string.ok), null)
				.setCancelable(false);

		alertDialogBuilder.show();
	}

	@Override
	public void showAppSettingsLink(Permission... permissions) {
		String message = context.getString(R.string.permissions_required_snackbar_message, getPermissionsAsString(permissions));

		Snackbar snackbar = Snackbar.make(contentView, message, Snackbar.LENGTH_LONG);
		snackbar.setAction(context.getString(R.string.settings), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The package-scheme URI selects this app's own details page in system settings.
				appSettingsIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
				context.startActivity(appSettingsIntent);
			}
		});
		snackbar.show();
	}

	/**
	 * Example: one item gives "Camera", two give "Storage and Camera", and three give "Storage,
	 * Camera, and Location". Null gives an empty string, and an empty array falls back to "App".
	 */
	private static String getPermissionsAsString(Permission... permissions) {
		if (permissions == null) {
			return "";
		}

		int numberOfPermissions = permissions.length;

		if (numberOfPermissions > 0) {
			if (numberOfPermissions == 1) {
				return permissions[0].toString();
			} else if (numberOfPermissions == 2) {
				return permissions[0].toString() + " and " + permissions[1].toString();
			} else {
				StringBuilder permissionsStringBuilder = new StringBuilder();

				for (int i = 0; i < numberOfPermissions - 1; i++) {
					permissionsStringBuilder.append(permissions[i]).append(", ");
				}

				permissionsStringBuilder.append("and ").append(permissions[numberOfPermissions - 1].toString());

				return permissionsStringBuilder.toString();
			}
		}

		return Permission.APP.toString();
	}
}
