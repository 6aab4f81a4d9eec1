/*
 * Holds one nullable link in the storage returned by DeepLinkUrlStorage.getInstance(). Reading it
 * empties the slot, so each kept link is handed out once. Writing replaces whatever link was
 * there.
 */
package com.selredex.mobile.pushnotifications.domain.usecase

import android.content.Context
import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage

/**
 * The portal page of the deep link the app was opened with (kept by the splash screen in
 * [DeepLinkUrlStorage]), and keeping a page there for after the login, which opens it.
 */
class DeepLinkTetherUseCase(private val deepLinkUrlStorage: DeepLinkUrlStorage) {

    /** The kept link, which is used up by reading it. */
    fun takeTetherUrl(): String? = deepLinkUrlStorage.eeUrl?.also { deepLinkUrlStorage.eeUrl = null }

    /**
     * Overwrites any link still kept. The next takeTetherUrl call returns this URL and empties the
     * slot again.
     */
    fun keepForLogin(url: String) {
        deepLinkUrlStorage.eeUrl = url
    }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun createInstance(context: Context) = DeepLinkTetherUseCase(DeepLinkUrlStorage.getInstance())
    }
}
