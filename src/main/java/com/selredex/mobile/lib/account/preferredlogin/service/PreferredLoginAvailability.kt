package com.selredex.mobile.lib.account.preferredlogin.service

/** Whether the preferred-login setting (and its awareness note) is offered to the user. */
interface PreferredLoginAvailability {
    val isPreferredLoginSettingAvailable: Boolean
}
