/*
 * Login form for the ESS account type, adding a masked four-digit PIN to the username and password
 * it inherits. Credentials combine the upper-cased username, the password and the trimmed PIN. The
 * password and PIN layouts collapse before the SSO check and expand after it. Only the username
 * goes into the Bundle; the PIN and password are not saved. pinField and pinLayout are lateinit
 * and bound in loginViewSetup, so pin, clearSensitiveFields and the SSO transitions must run after
 * it.
 */
package com.selredex.mobile.ess.login.fragment

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.selredex.mobile.ess.R
import com.selredex.mobile.esslib.auth.Credentials
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.util.AnimationHelper

class EssLoginFragment : LoginFragment() {
    override val accountType: AccountType = AccountType.ESS

    private lateinit var pinField: TextInputEditText
    override val layoutId: Int
        get() = R.layout.ess_login_fields
    private lateinit var pinLayout: TextInputLayout
    /**
     * Throws UninitializedPropertyAccessException if read before loginViewSetup.
     */
    val pin: String get() = pinField.text.toString().trim()


    /**
     * Throws if username is null. Unlike the username, the PIN is not upper-cased.
     */
    override val credentials: Credentials
        get() = Credentials.getCredentials(
            accountType,
            username!!.toUpperCase(), password, pin
        )

    override fun loginViewSetup() {
        super.loginViewSetup()
        // Replaces the field's filters with one LengthFilter, so longer input is cut down: pasting
        // "12345" keeps "1234".
        val filterArray = arrayOfNulls<InputFilter>(1)
        val lengthFilter = InputFilter.LengthFilter(4)
        filterArray[0] = lengthFilter
        pinLayout = view!!.findViewById(R.id.ssnPinLayout)
        pinField = view!!.findViewById(R.id.ssnPin)
        pinField.filters = filterArray
        // Numeric input, masked like a password
        pinField.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // Only the username field gets a Watcher; the PIN field has none.
        userNameField?.addTextChangedListener(Watcher())
    }

    override fun goToPreSsoCheck() {
        AnimationHelper.collapse(passwordLayout)
        AnimationHelper.collapse(pinLayout)
    }

    override fun goToPostSsoCheck() {
        AnimationHelper.expand(passwordLayout, ViewGroup.LayoutParams.MATCH_PARENT)
        // Focus moves to the password field before the PIN layout expands.
        passwordField.requestFocus()
        AnimationHelper.expand(pinLayout, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun clearSensitiveFields() {
        passwordField.setText("")
        pinField.setText("")
    }

    override fun restoreUiState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The key differs from the client form's key, so each form restores only its own
            // username.
            usernameSavedInstance = savedInstanceState.getString(ESS_USERNAME_ARG, "")
            userNameField?.setText(usernameSavedInstance)
        }
    }

    override fun saveUiState(outState: Bundle?) {
        outState?.putString(ESS_USERNAME_ARG, username)
    }

    companion object {
        private const val ESS_USERNAME_ARG = "essUserName"
    }
}
