/*
 * Lists the login destinations a user can prefer, each tied to a string resource for its display
 * name; storage keeps them by ordinal, so declaration order matters.
 */
package com.selredex.mobile.ess.preferredlogin.storage

import com.selredex.mobile.ess.R

enum class PreferredLoginMethod {

    LANDING_PAGE {
        override val friendlyNameResourceId = R.string.landing_page
    },
    ESS {
        override val friendlyNameResourceId = R.string.ess_login_button
    },
    MSS {
        override val friendlyNameResourceId = R.string.client_login_button
    },
    MILEAGE_TRACKER {
        override val friendlyNameResourceId = R.string.mileage_tracker
    };

    abstract val friendlyNameResourceId: Int
}
