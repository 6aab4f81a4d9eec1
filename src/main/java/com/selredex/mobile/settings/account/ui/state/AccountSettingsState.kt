/*
 * An open base class with a showObject flag that defaults to false; each subclass overrides the
 * flag or adds fields. AccountSettingsViewModel posts one state at a time to a single LiveData, so
 * each post replaces the last. OpenWebViewSettingState does not override showObject, so it always
 * reads false.
 */
package com.selredex.mobile.settings.account.ui.state

import android.content.Intent
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken

/** What an account settings screen shows next; [showObject] says whether its object is shown. */
open class AccountSettingsState {
    /**
     * Instances of the base class itself, as clearState posts, keep this false.
     */
    open val showObject: Boolean = false
}

/** Whether the quick login row of login management is shown. */
data class QuickLoginState(override val showObject: Boolean) : AccountSettingsState()

/** Asks the quick-login switch to follow the stored quick login again. */
data class QuickLoginSetupState(override val showObject: Boolean) : AccountSettingsState()

/** The no-network alert; [showObject] is whether there is a session to keep. */
data class NoNetworkConnectionDialogState(override val showObject: Boolean) : AccountSettingsState()

/** A web settings page to open with the session's token. */
data class OpenWebViewSettingState(
    val isLoading: Boolean,
    val url: String,
    val oAuthToken: OAuthToken,
) : AccountSettingsState()

/** The session is gone: [intent] goes back to login, [message] says why. */
data class SessionExpiredState(
    override val showObject: Boolean,
    val message: String,
    val intent: Intent,
) : AccountSettingsState()

/** The default preferred account row: shown or not, with the account's name. */
data class DefaultPreferredLoginButtonState(val showObject: Boolean, val displayName: String?)
