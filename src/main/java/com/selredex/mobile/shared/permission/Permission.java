/*
 * Names the permission groups shown to users; toString returns the display label that messages are
 * built from.
 */
package com.selredex.mobile.shared.permission;

import androidx.annotation.NonNull;

public enum Permission {
	STORAGE("Storage"),
	CAMERA("Camera"),
	LOCATION("Location"),
	APP("App");

	final String name;

	Permission(String name) {
		this.name = name;
	}

	@NonNull
	@Override
	public String toString() {
		return name;
	}
}
