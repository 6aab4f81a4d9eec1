/*
 * Describes what a settings screen needs to offer a preferred login choice: whether to offer it,
 * which choices to list, and how to turn a chosen entry back into its method.
 */
package com.selredex.mobile.lib.account.preferredlogin.service

import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod

/** Whether the preferred-login setting (and its awareness note) is offered to the user. */
interface PreferredLoginAvailability {
    val isPreferredLoginSettingAvailable: Boolean

    /** The methods the user may prefer: the landing page, then each product he can reach. */
    val availablePreferredLoginMethods: List<PreferredLoginMethod>

    /** The method a settings choice names by its friendly-name resource id. */
    fun getPreferredLoginMethodFromFriendlyName(friendlyNameResourceId: Int): PreferredLoginMethod
}
