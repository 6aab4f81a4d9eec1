/*
 * Account settings state for resetting login; showObject defaults to false.
 */
package com.selredex.mobile.ess.settings.account.model

data class ResetLoginState(override val showObject: Boolean = false): AccountSettingsState()
