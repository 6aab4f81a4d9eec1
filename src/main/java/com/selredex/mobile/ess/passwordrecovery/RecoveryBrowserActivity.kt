package com.selredex.mobile.ess.passwordrecovery

import com.selredex.mobile.esslib.browser.AbstractEssBrowserActivity
import com.selredex.mobile.lib.network.domain.BaseUrlStorage

/**
 * Launches the ESS web browser through password recovery.
 *
 */
class RecoveryBrowserActivity: AbstractEssBrowserActivity() {

    /**
     * Returns a new, empty in-memory store on every call, so a stored URL is not shared between
     * calls and an unset one reads as "".
     */
    override fun getBaseUrlStorage(): BaseUrlStorage {
        return object : BaseUrlStorage {
            private var baseUrl: String? = null
            override fun storeBaseUrl(essUrl: String?) {
                baseUrl = essUrl
            }

            override fun getBaseUrl(): String {
                return (baseUrl ?: "")
            }
        }
    }

    override fun doPromptForLogin() {
        // Signals the caller to show its login instead of opening one here.
        setResult(RESULT_OK)
        finish()
    }

    override fun doShowSessionExpired() {
        // no-op in browser
    }
}
