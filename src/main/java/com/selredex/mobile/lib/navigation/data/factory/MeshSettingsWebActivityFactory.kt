/*
 * Puts the page URL and a ready-made authorization header on the Mesh settings intent; the
 * receiving screen reads them back under the two public keys.
 */
package com.selredex.mobile.lib.navigation.data.factory

import android.content.Intent
import com.selredex.mobile.lib.auth.oauth.domain.model.token.getAuthorizationHeader
import com.selredex.mobile.lib.navigation.data.intent.AppIntent
import com.selredex.mobile.lib.navigation.domain.Actions

/** Opens a Mesh settings page on the web with the session's token. */
object MeshSettingsWebActivityFactory {
    const val EXTRA_URL = "meshSettingsUrl"
    const val EXTRA_AUTHORIZATION = "authorization"

    /**
     * The header is built from the token when the intent is made, so the intent carries the token
     * as it was at that moment.
     */
    fun createIntent(meshSettings: AppIntent.MeshSettings): Intent =
        Actions.getMeshSettingsIntent()
            .putExtra(EXTRA_URL, meshSettings.url)
            .putExtra(EXTRA_AUTHORIZATION, meshSettings.oAuthToken.getAuthorizationHeader())
}
