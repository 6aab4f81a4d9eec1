/*
 * Lists the preferred login choices with their label resources; get matches a key against constant
 * names exactly and returns null otherwise. Saved choices are stored by ordinal, so reordering
 * constants remaps them.
 */
package com.selredex.mobile.lib.account.preferredlogin.storage

import com.selredex.mobile.lib.resources.R

enum class PreferredLoginMethod(val friendlyNameResourceId: Int) {
    LANDING_PAGE(R.string.default_landing_page_label),
    ESS(R.string.ess_login_button),
    M2G(R.string.m2g_login_button),
    MILEAGE_TRACKER(R.string.mileage_tracker),
    TIME_CLOCK_LITE(R.string.time_clock);

    companion object {
        fun get(key: String): PreferredLoginMethod? = values()
            .find { preferredLoginMethod -> preferredLoginMethod.name == key }
    }
}
