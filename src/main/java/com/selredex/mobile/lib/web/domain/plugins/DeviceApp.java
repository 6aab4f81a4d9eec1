package com.selredex.mobile.lib.web.domain.plugins;

/**
 * An interface for opening URLs in the current app or in the device's browser
 */
public interface DeviceApp {

	/**
	 * Open the URL in the current application
	 *
	 * @param url URL to be opened
	 */
	void launchInCurrentApp(String url);

	/**
	 * Open the URL in the device's browser application
	 *
	 * @param url URL to be opened
	 */
	void loadInDeviceBrowser(String url);
}
