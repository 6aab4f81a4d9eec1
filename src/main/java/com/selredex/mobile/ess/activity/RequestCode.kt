package com.selredex.mobile.ess.activity

/**
 * Any request codes for use with [android.app.Activity.startActivityForResult] should be added here.
 */
object RequestCode {

	/**
	 * Request code used for starting quick login setup.
	 */
	const val QUICK_LOGIN_SETUP = 1_001

	/**
	 * Request code used for handling Quick Login results (logged in or auth error).
	 */
	const val QUICK_LOGIN = 1_002

	/**
	 * Request code used for starting recovery process.
	 */
	const val RECOVERY = 1_004
}
