/*
 * Account settings state carrying a show flag, a position and a list of Int values.
 */
package com.selredex.mobile.settings.account.ui.state

@Suppress("unused")
data class ShowPreferredLoginMethodDialogState(
    override val showObject: Boolean = false,
    val position: Int,
    val preferredLoginMethods: List<Int>
) : AccountSettingsState()
