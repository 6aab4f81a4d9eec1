package com.selredex.mobile.ess.browser.interfaces.state

import android.content.Intent

/**
 * Intent is optional and defaults to null when none is supplied.
 */
class SessionExpiredState(val intent: Intent? = null)
