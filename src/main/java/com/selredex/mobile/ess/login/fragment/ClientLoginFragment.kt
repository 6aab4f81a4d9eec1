/*
 * Login form for the MSS account type, adding a client code field to the username and password
 * fields it inherits. Credentials are built from the upper-cased username and client code plus the
 * password. The password layout collapses before the SSO check and expands after it. Username and
 * client code survive recreation through the Bundle. The restored client code is applied by
 * restoreUiState and again by loginViewSetup, so it reaches the field whichever runs first.
 */
package com.selredex.mobile.ess.login.fragment

import android.os.Bundle
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import com.selredex.mobile.ess.R
import com.selredex.mobile.esslib.auth.Credentials
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.util.AnimationHelper

class ClientLoginFragment : LoginFragment() {
    override val accountType: AccountType = AccountType.MSS
    private var clientCodeField: TextInputEditText? = null
    override val layoutId: Int
        get() = R.layout.cl_login_fields
    private var clientCodeSavedInstance: String? = null
    /**
     * Trimmed text of the client code field, read by credentials and saveUiState.
     */
    private val clientCode get() = clientCodeField?.text.toString().trim()

    /**
     * Throws if username is null, so this is read only once the form is filled. The client code is
     * trimmed, then upper-cased, so " ab1 " becomes "AB1".
     */
    override val credentials: Credentials
        get() = Credentials.getCredentials(
            accountType,
            username!!.toUpperCase(), password, clientCode.toUpperCase()
        )

    override fun goToPreSsoCheck() {
        AnimationHelper.collapse(passwordLayout)
    }

    override fun goToPostSsoCheck() {
        AnimationHelper.expand(passwordLayout, ViewGroup.LayoutParams.MATCH_PARENT)
        passwordField.requestFocus()
    }

    override fun loginViewSetup() {
        super.loginViewSetup()
        clientCodeField = view!!.findViewById(R.id.clientCode)
        // The client code and username fields each get their own Watcher instance.
        clientCodeField?.addTextChangedListener(Watcher())
        userNameField?.addTextChangedListener(Watcher())
        // Applies any client code restored before the view was bound. It is null when no state was
        // restored.
        clientCodeField?.setText(clientCodeSavedInstance)
    }

    override fun clearSensitiveFields() {
        // Only the password is cleared, so the username and client code stay filled in.
        passwordField.setText("")
    }

    override fun restoreUiState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // A missing key reads as an empty string.
            usernameSavedInstance = savedInstanceState.getString(CL_USERNAME_ARG, "")
            clientCodeSavedInstance = savedInstanceState.getString(CLIENT_CODE_ARG, "")

            userNameField?.setText(usernameSavedInstance)
            clientCodeField?.setText(clientCodeSavedInstance)
        }
    }

    override fun saveUiState(outState: Bundle?) {
        outState?.putString(CL_USERNAME_ARG, username)
        outState?.putString(CLIENT_CODE_ARG, clientCode)
    }

    companion object {
        private const val CL_USERNAME_ARG = "clientUserName"
        private const val CLIENT_CODE_ARG = "clientCode"
    }
}
