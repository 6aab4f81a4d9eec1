/*
 * Writes the manifest's live server URL and client id into BuildEndpointStorage. LocalViewModel
 * calls it on submit when the default chip is selected.
 */
package com.selredex.mobile.local.domain.usecase

import android.os.Bundle

import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage

/**
 * Stores the live endpoint, the one the manifest's meta-data names for this build.
 */
class SetLiveConfig(
    private val metaData: Bundle,
    private val buildEndpointStorage: BuildEndpointStorage
) {

    operator fun invoke() {
        // Bundle.getString gives null for a missing key, and orEmpty turns that into an empty
        // string.
        buildEndpointStorage.serverUrl = metaData.getString(BuildEndpointStorage.META_SERVER_URL).orEmpty()
        buildEndpointStorage.clientId = metaData.getString(BuildEndpointStorage.META_CLIENT_ID).orEmpty()
    }
}
