/*
 * In-memory holder for the current session's base URL, shared across the process through one
 * lazily created instance. Nothing is persisted, so the value is null until stored and is lost
 * when the process ends.
 */
package com.selredex.mobile.lib.network.data;

import com.selredex.mobile.lib.network.domain.BaseUrlStorage;

public final class SessionBaseUrlStorage implements BaseUrlStorage {

	private static SessionBaseUrlStorage singleSessionInstance = null;
	private String sessionUrl;

	private SessionBaseUrlStorage() {
	}

	public static SessionBaseUrlStorage getInstance() {
		// The outer check skips the lock once an instance exists; the inner check stops two racing
		// threads from each creating one.
		if (singleSessionInstance == null) {
			synchronized (SessionBaseUrlStorage.class) {
				if (singleSessionInstance == null) {
					singleSessionInstance = new SessionBaseUrlStorage();
				}
			}
		}
		return singleSessionInstance;
	}

	@Override
	public void storeBaseUrl(String baseUrl) {
		sessionUrl = baseUrl;
	}

	@Override
	public String getBaseUrl() {
		return sessionUrl;
	}
}
