/*
 * Account settings state that carries a position and a list of login method ids; showObject
 * defaults to false.
 */
package com.selredex.mobile.ess.settings.account.model

data class ShowPreferredLoginMethodDialogState(override val showObject: Boolean = false,
                                               val position: Int,
                                               val preferredLoginMethods: List<Int>)
    : AccountSettingsState()
