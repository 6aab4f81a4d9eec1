/*
 * Declares the queries behind the preferred-login setting: which methods can be chosen, whether
 * the setting is available, name-to-method lookup, and notification reset.
 */
package com.selredex.mobile.ess.preferredlogin.service

import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginMethod

interface PreferredLoginService {
    fun getAvailablePreferredLoginMethods(): List<PreferredLoginMethod>
    val isPreferredLoginSettingAvailable: Boolean
    fun getPreferredLoginMethodFromFriendlyName(
        friendlyNameResourceId: Int
    ): PreferredLoginMethod
    fun shouldResetAwarenessNotification(newValue: Boolean)
}
