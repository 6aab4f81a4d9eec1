/*
 * Declares callbacks for redirecting to a URL, reporting errors, and switching the session view.
 */
package com.selredex.mobile.ess.browser.interfaces

interface AppWebViewPresenter {
    fun redirect(url: String)
    fun error(message: String)

    fun switchSessionView()
}
