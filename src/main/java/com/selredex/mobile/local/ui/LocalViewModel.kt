/*
 * Each chip handler calls select, which loads the chip's URL from the manifest and resets the
 * client id. It also clears both errors and decides which fields may be edited. The text callbacks
 * only track what the user types in currentUrl and currentClientId. onSubmit checks those tracked
 * values, then writes the endpoint through SetLiveConfig or SetCustomConfig, marks
 * LocalBuildConfigSetting and raises endpointSaved. The LiveData flow one way, to the layout:
 * edits never write back into url or clientId.
 */
package com.selredex.mobile.local.ui

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.localendpoint.storage.LocalBuildConfigSetting
import com.selredex.mobile.local.domain.usecase.SetCustomConfig
import com.selredex.mobile.local.domain.usecase.SetLiveConfig

/**
 * State of the local debug build's endpoint screen (layout activity_local).
 *
 * The chips pick a server. The default chip (server 1a) is the live endpoint from the manifest and
 * is stored as it is. Servers 1b, 2a and 2b have fixed URLs and an editable client id. The docker
 * and local links fill in a URL that can be edited. All URLs come from the manifest's meta-data
 * ([metaData]); the client id starts as the live one.
 *
 * Submit checks that the URL and the client id are not blank (otherwise it shows the field's
 * error), stores the endpoint, marks the setting as done and sets [endpointSaved].
 */
class LocalViewModel(
    private val metaData: Bundle,
    private val setCustomConfig: SetCustomConfig,
    private val setLiveConfig: SetLiveConfig,
    private val localBuildConfigSetting: LocalBuildConfigSetting
) : ViewModel() {

    /**
     * These are set only by select, so they show a chip's starting values, not what the user has
     * typed since.
     */
    private val _url = MutableLiveData<String>()
    val url: LiveData<String> = _url

    private val _clientId = MutableLiveData<String>()
    val clientId: LiveData<String> = _clientId

    /**
     * Null hides the field's error. Each error is set only in onSubmit and cleared by select or by
     * typing a non-blank value.
     */
    private val _urlError = MutableLiveData<String?>()
    val urlError: LiveData<String?> = _urlError

    private val _clientIdError = MutableLiveData<String?>()
    val clientIdError: LiveData<String?> = _clientIdError

    /**
     * These drive whether each field is enabled. select sets them for every chip.
     */
    private val _enableUrl = MutableLiveData<Boolean>()
    val enableUrl: LiveData<Boolean> = _enableUrl

    private val _enableClientId = MutableLiveData<Boolean>()
    val enableClientId: LiveData<Boolean> = _enableClientId

    private val _endpointSaved = MutableLiveData(false)

    /** Becomes true once the endpoint is stored; the screen then returns to the splash. */
    val endpointSaved: LiveData<Boolean> = _endpointSaved

    /**
     * Set only by select, and true only after onCheckedServer1a. It decides whether onSubmit
     * stores the manifest's values or the tracked ones.
     */
    private var isLiveSelected = true

    // What the fields hold now; typing updates these without echoing back into the LiveData.
    private var currentUrl = ""
    private var currentClientId = ""

    /**
     * The screen opens on the live server, with the manifest URL and client id loaded and both
     * fields locked.
     */
    init {
        onCheckedServer1a()
    }

    fun onCheckedServer1a() {
        select(
            live = true,
            url = metaData.getString(BuildEndpointStorage.META_SERVER_URL),
            urlEditable = false,
            clientIdEditable = false
        )
    }

    /**
     * A key missing from metaData leaves the URL empty, which onSubmit then reports as URL_ERROR.
     */
    fun onCheckedServer1b() = selectFixedServer(META_SERVER_1B_URL)

    fun onCheckedServer2a() = selectFixedServer(META_SERVER_2A_URL)

    fun onCheckedServer2b() = selectFixedServer(META_SERVER_2B_URL)

    fun onCheckedDockerLink() = selectEditableLink(META_DOCKER_URL)

    fun onCheckedLocalLink() = selectEditableLink(META_LOCAL_URL)

    /**
     * Typing only clears the error. A blank entry sets no error until the next submit.
     */
    fun onUrlTextChanged(text: CharSequence) {
        currentUrl = text.toString()
        if (currentUrl.isNotBlank()) {
            _urlError.value = null
        }
    }

    fun onClientIdTextChanged(text: CharSequence) {
        currentClientId = text.toString()
        if (currentClientId.isNotBlank()) {
            _clientIdError.value = null
        }
    }

    /**
     * Both checks run before the early return, so both errors can show at once. For example, a
     * blank URL with a filled client id sets URL_ERROR and clears the client id error.
     */
    fun onSubmit() {
        val urlMissing = currentUrl.isBlank()
        val clientIdMissing = currentClientId.isBlank()
        _urlError.value = if (urlMissing) URL_ERROR else null
        _clientIdError.value = if (clientIdMissing) CLIENT_ID_ERROR else null
        if (urlMissing || clientIdMissing) {
            return
        }

        // With the live chip, the stored values are read from the manifest again, not taken from
        // the fields. The blank check above still applies to what select loaded, so a manifest
        // without a server URL blocks the submit.
        if (isLiveSelected) {
            setLiveConfig()
        } else {
            setCustomConfig(currentUrl, currentClientId)
        }
        // The setting is marked only after the endpoint has been written.
        localBuildConfigSetting.markAsSet()
        _endpointSaved.value = true
    }

    /**
     * A fixed server locks the URL but leaves the client id editable.
     */
    private fun selectFixedServer(urlKey: String) {
        select(live = false, url = metaData.getString(urlKey), urlEditable = false, clientIdEditable = true)
    }

    /**
     * The docker and local links make both fields editable.
     */
    private fun selectEditableLink(urlKey: String) {
        select(live = false, url = metaData.getString(urlKey), urlEditable = true, clientIdEditable = true)
    }

    /**
     * Every chip switch drops earlier edits. For example, typing a client id and then picking the
     * docker link brings back the manifest's client id.
     */
    private fun select(live: Boolean, url: String?, urlEditable: Boolean, clientIdEditable: Boolean) {
        isLiveSelected = live
        currentUrl = url.orEmpty()
        currentClientId = metaData.getString(BuildEndpointStorage.META_CLIENT_ID).orEmpty()
        // The LiveData get the same values as the tracked fields, so a submit right after a switch
        // uses exactly what is shown.
        _url.value = currentUrl
        _clientId.value = currentClientId
        _urlError.value = null
        _clientIdError.value = null
        _enableUrl.value = urlEditable
        _enableClientId.value = clientIdEditable
    }

    companion object {
        /** Manifest meta-data keys of the URLs the chips fill in. */
        const val META_SERVER_1B_URL = "com.selredex.mobile.local.SERVER_1B_URL"
        const val META_SERVER_2A_URL = "com.selredex.mobile.local.SERVER_2A_URL"
        const val META_SERVER_2B_URL = "com.selredex.mobile.local.SERVER_2B_URL"
        const val META_DOCKER_URL = "com.selredex.mobile.local.DOCKER_URL"
        const val META_LOCAL_URL = "com.selredex.mobile.local.LOCAL_URL"

        /**
         * Plain strings, set as the fields' error text through urlError and clientIdError.
         */
        const val URL_ERROR = "Enter the server URL"
        const val CLIENT_ID_ERROR = "Enter the client id"
    }
}
