/*
 * Holds an optional Android Intent, which is null when none is supplied.
 */
package com.selredex.mobile.web.ui.viewmodel

import android.content.Intent

class SessionExpiredState(val intent: Intent? = null)
