package com.selredex.mobile.lib.appinfo.domain.locale

/**
 * A class that implements this interface should be used to determine when
 * an Activity is "OnlineAccount" specific.
 */
interface OnlineAccountSpecificActivity {
    /**
     * Determine if this Activity is by default an "online account"
     * specific Activity.
     *
     * @return true if an online account is set for this Activity
     */
    fun isAccountSet(): Boolean
}
