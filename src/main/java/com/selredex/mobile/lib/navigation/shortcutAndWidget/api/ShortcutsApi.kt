/*
 * Retrofit fetches the shortcuts with a GET relative to the client's base URL. The caller passes
 * the whole Authorization value, such as "Bearer " plus the token.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.api

import com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore.ShortcutItem
import retrofit2.http.GET
import retrofit2.http.Header

/** The shortcuts the signed-in user's accounts offer. */
interface ShortcutsApi {

    @GET("web.php/mesh/shortcuts")
    suspend fun getShortcuts(@Header("Authorization") authorization: String): ShortcutsResponse

    data class ShortcutsResponse(val shortcuts: List<ShortcutItem>)
}
