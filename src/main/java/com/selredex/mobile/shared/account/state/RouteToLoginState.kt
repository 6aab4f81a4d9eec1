package com.selredex.mobile.shared.account.state

import android.content.Intent

/**
* State for routing the user to login.
*
* @property redirect boolean flag whether the user should be redirected or not
* @property intentAction optional intent to transition to
*/
class RouteToLoginState(val redirect: Boolean = false,
                        val intentAction: Intent? = null)
