/*
 * Sealed base for account settings screen states, each exposing showObject.
 */
package com.selredex.mobile.ess.settings.account.model

sealed class AccountSettingsState { abstract val showObject: Boolean }
