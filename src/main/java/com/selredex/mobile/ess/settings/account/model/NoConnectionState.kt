/*
 * Account settings state for no connection; showObject defaults to false.
 */
package com.selredex.mobile.ess.settings.account.model

data class NoConnectionState(override val showObject: Boolean = false): AccountSettingsState()
