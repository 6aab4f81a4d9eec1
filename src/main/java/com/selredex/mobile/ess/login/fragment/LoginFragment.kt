/*
 * Base login screen for a sealed family of subclasses, which supply the layout, account type,
 * credentials and UI-state handling while this class binds the username and password fields and
 * runs quick login. The activity-scoped LoginViewModel decides which quick-login button is shown,
 * whether quick login is locked out and whether SSO has been checked. Clicking the button goes
 * through showQuickLogin to a lockout activity, a fingerprint dialog or a PIN activity.
 * loginViewSetup runs from onViewCreated, so the lateinit fields can only be used once the view
 * exists.
 */
package com.selredex.mobile.ess.login.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.login.view.model.LoginViewModel
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLogin
import com.selredex.mobile.ess.tokenlogin.quicklogin.login.QuickLoginDialogFragment
import com.selredex.mobile.ess.tokenlogin.quicklogin.login.QuickLoginLockoutActivity
import com.selredex.mobile.ess.tokenlogin.quicklogin.login.QuickLoginPinActivity
import com.selredex.mobile.esslib.auth.Credentials
import com.selredex.mobile.lib.models.AccountType

const val QUICK_LOGIN_FRAGMENT_TAG = "quickLoginFragment"
const val QUICK_LOGIN_LOCKOUT_EXTRA = "FromQuickLoginSuspended"

sealed class LoginFragment : Fragment() {

    /**
     * Scoped to the host activity, so every fragment of that activity shares one view model; the
     * first access needs the fragment to be attached, or activity!! throws.
     */
    val loginViewModel by lazy {
        ViewModelProviders.of(activity!!).get(LoginViewModel::class.java)
    }
    protected var usernameSavedInstance: String? = null
    private var quickLoginButton: ImageView? = null
    protected var userNameField: TextInputEditText? = null
        protected set
    lateinit var userNameLayout: TextInputLayout
    lateinit var passwordField: TextInputEditText
    lateinit var passwordLayout: TextInputLayout
    private var quickLoginDialogFragment: QuickLoginDialogFragment? = null

    /**
     * Trimmed on each read, so leading or trailing spaces in the field are never part of the
     * returned username.
     */
    val username: String
        get() = userNameField?.text.toString().trim()
    val password: String
        get() = passwordField.text.toString().trim()

    @get:LayoutRes
    abstract val layoutId: Int
    abstract val accountType: AccountType
    abstract val credentials: Credentials
    abstract fun goToPreSsoCheck()
    abstract fun goToPostSsoCheck()
    abstract fun clearSensitiveFields()
    abstract fun saveUiState(outState: Bundle?)
    abstract fun restoreUiState(savedInstanceState: Bundle?)

    /**
     * Any edit clears a true SSO-checked flag, so a check made for earlier text is not reused for
     * changed input.
     */
    protected inner class Watcher : TextWatcher {

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (loginViewModel.getCheckedSso().value == true) {
                loginViewModel.setCheckedSso(false)
            }
        }

        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so fields such as
        // usernameSavedInstance and quickLoginDialogFragment survive a rotation.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutId, container, false)

        // PIN wins over fingerprint when both are set up; with neither, the button stays null and
        // every later quick-login button call does nothing.
        quickLoginButton = if (loginViewModel.hasPinLogin()) {
            view.findViewById(R.id.quickLoginPin)
        } else if (loginViewModel.hasFingerprintLogin()) {
            view.findViewById(R.id.quickLoginFingerPrint)
        } else {
            null
        }
        // Sizes are in raw pixels: 120 by 120 above API 23, and 50 by 50 on API 23 and below.
        if (Build.VERSION.SDK_INT > 23) {
            quickLoginButton?.layoutParams = LinearLayout.LayoutParams(120, 120)
        } else {
            quickLoginButton?.layoutParams = LinearLayout.LayoutParams(50, 50)
        }
        setQuickLoginListener()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginViewSetup()
    }


    private fun setQuickLoginListener() {
        quickLoginButton?.setOnClickListener { showQuickLogin() }
    }
    //show the quick Login or Lockout

    fun showQuickLogin() {
        if (loginViewModel.isQuickLoginLockedOut()) {
            showLockout()
        } else {
            showQuickLoginType()
        }
    }

    private fun showLockout() {
        val lockoutIntent = Intent(activity, QuickLoginLockoutActivity::class.java)
        lockoutIntent.putExtra("accountType", accountType)
        startActivity(lockoutIntent)
    }

    private fun showQuickLoginType() {
        val quickLogin = loginViewModel.quickLogin
        // Any method other than FINGERPRINT, including a null quickLogin, falls through to the PIN
        // screen.
        if (quickLogin?.method === QuickLogin.Method.FINGERPRINT) {
            showFingerprint()
        } else {
            showPin()
        }
    }

    private fun showFingerprint() {
        val fragmentManager = fragmentManager
        // Removes a dialog left under the same tag, so repeated clicks do not stack fingerprint
        // dialogs.
        val fragment = fragmentManager?.findFragmentByTag(QUICK_LOGIN_FRAGMENT_TAG)
        if (fragment != null) {
            fragmentManager?.beginTransaction()?.remove(fragment)?.commit()
        }

        val quickLoginDialogFragment = QuickLoginDialogFragment()
        val bundle = Bundle().apply {
            putSerializable("accountType", accountType)
        }
        quickLoginDialogFragment.arguments = bundle
        activity?.let {
            quickLoginDialogFragment.show(it.supportFragmentManager, QUICK_LOGIN_FRAGMENT_TAG)
        }
        // Stored so dismissQuickLoginDialogFragment can remove this dialog later.
        this.quickLoginDialogFragment = quickLoginDialogFragment
    }

    fun dismissQuickLoginDialogFragment() {
        quickLoginDialogFragment?.let {
            fragmentManager?.beginTransaction()?.remove(it)?.commit()
        }
    }

    private fun showPin() {
        val defaultAccountId = loginViewModel.getDefaultAccountId()
        val pinIntent = Intent(activity, QuickLoginPinActivity::class.java)
        pinIntent.putExtra("accountId", defaultAccountId)
        pinIntent.putExtra("accountType", accountType)
        // Started from the activity, so the result with request code 1002 goes to the activity's
        // onActivityResult, not to this fragment.
        activity?.startActivityForResult(pinIntent, 1002)
    }

    open fun loginViewSetup() {
        // Needs the view to exist; it is called from onViewCreated, and a subclass override must
        // call it before using the lateinit fields.
        userNameField = view!!.findViewById(R.id.userName)
        passwordField = view!!.findViewById(R.id.password)
        userNameLayout = view!!.findViewById(R.id.userNameLayout)
        passwordLayout = view!!.findViewById(R.id.passwordLayout)
        // The password variation only takes effect together with the text class, which masks the
        // typed characters.
        passwordField.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        // Restores a username kept in usernameSavedInstance; null gives an empty field.
        userNameField?.setText(usernameSavedInstance)
    }

    fun enableQuickLogin() {
        if (quickLoginButton != null) {
            // Stays hidden while otherUserLogin is set, even when a PIN or fingerprint login
            // exists.
            if (loginViewModel.otherUserLogin) {
                quickLoginButton?.visibility = View.GONE
            } else {
                quickLoginButton?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hides the button whatever otherUserLogin says; it does nothing when no button was bound.
     */
    fun disableQuickLogin() {
        if (quickLoginButton != null) {
            quickLoginButton!!.visibility = View.GONE
        }
    }
}
