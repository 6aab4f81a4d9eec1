package com.selredex.mobile.shared.account.jump.model.cl

data class ClSessionJumpModel(
	var currentClientCode: String = "",
	var currentClientName: String = "",

	var clToEeJump: ClToEeJumpModel = ClToEeJumpModel(),
	var clToClJumpList: MutableList<ClToClJumpModel> = arrayListOf()
) {
	/**
	 * Returns the clientCode and (if available) client name of the user logged in
	 */
	fun getCurrentlyLoggedInAs(): String {
		var currentlyLoggedIn: String = ""
		// Without a client code the result is "", even when a client name is set.
		if (currentClientCode.isNotEmpty()) {
			currentlyLoggedIn = currentClientCode
			if (currentClientName.isNotEmpty())
				// For example code "ABC" and name "Acme" give "ABC - Acme".
				currentlyLoggedIn = "$currentlyLoggedIn - $currentClientName"

		}
		return currentlyLoggedIn
	}
}
