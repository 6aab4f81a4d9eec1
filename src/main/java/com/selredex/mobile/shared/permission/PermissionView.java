package com.selredex.mobile.shared.permission;

/**
 * Two outcomes after a denial: explain in-app, or send the user to system settings.
 */
public interface PermissionView {
	/**
	 *
	 * @param explanation - What to show to the user explaining why these permissions are needed
	 */
	void showExplanation(String explanation);

	/**
	 *
	 * @param permissions - Permissions that the user declined
	 */
	void showAppSettingsLink(Permission... permissions);
}
