/*
 * Declares the screen's side of the bridge. Calls arrive off the main thread, so an implementation
 * that touches views must hand that work to the main thread.
 */
package com.selredex.mobile.lib.web.domain

import com.selredex.mobile.lib.mesh.domain.model.ActiveMeshAccountDisplay

/**
 * What the portal's JavaScript bridge asks of the screen that shows the page. The bridge calls
 * these on its own thread.
 */
interface WebViewPresenter {
    fun accessTokenExpired()
    fun exitWebView()
    fun shouldExitWebViewOnBack(): Boolean
    fun updateActiveAccount(activeMeshAccountDisplay: ActiveMeshAccountDisplay)
    fun showPreferredAccountSelectionError()
    fun updateUserConfiguration()
    fun goToNewAccount(selredexId: String?)
    fun openSsoWebView(redirectUrl: String?)
    fun setAnsweredSecurityQuestions(answered: Boolean)
    fun postLoginActions()
    fun setupBottomNavLayout()
    fun tryLoadingDeeplink()
    fun handleUserHome()
    fun showNotificationSettingsPrompt()
    /**
     * Receives the page's call JSON as it came, unparsed.
     */
    fun openReceiptScanner(functionCallJson: String)
}
