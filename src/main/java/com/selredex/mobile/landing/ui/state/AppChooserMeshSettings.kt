package com.selredex.mobile.landing.ui.state

import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken

/**
 * Route to the mesh web settings page.
 */
data class AppChooserMeshSettings(val url: String, val oAuthToken: OAuthToken) :
        AppChooserRouteToSettings()
