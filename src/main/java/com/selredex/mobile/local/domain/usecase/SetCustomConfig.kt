/*
 * Writes a manually chosen endpoint into BuildEndpointStorage. LocalViewModel calls it on submit
 * for every chip except the live one, and later logins read these stored values back.
 */
package com.selredex.mobile.local.domain.usecase

import com.selredex.mobile.lib.extensions.StringExtensions
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage

/**
 * Stores an endpoint typed or picked on the local setup screen. The URL is trimmed and given a
 * trailing "/", because callers append paths such as "web.php/..." to it.
 */
class SetCustomConfig(private val buildEndpointStorage: BuildEndpointStorage) {

    operator fun invoke(url: String, clientId: String) {
        buildEndpointStorage.serverUrl = StringExtensions.safeAddSlash(url.trim())
        // The client id is only trimmed; it gets no slash.
        buildEndpointStorage.clientId = clientId.trim()
    }
}
