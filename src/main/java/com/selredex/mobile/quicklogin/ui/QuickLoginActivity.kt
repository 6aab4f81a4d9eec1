/*
 * Runs the quick-login screen: it reads the saved quick login, shows a welcome line, and loads the
 * PIN or fingerprint auth fragment through the base class. When that auth yields a cipher,
 * authSuccess hands it to the view model's login, and the route it publishes starts the next
 * activity and closes this one. Failures come back through LiveData observers, which either rerun
 * initialize after an alert or reset quick login and send the user to the full login. The welcome
 * text and its visibility are saved across recreation, and initialize only runs when no auth
 * fragment is already visible.
 */
package com.selredex.mobile.quicklogin.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.selredex.mobile.ess.tokenlogin.pin.PinLockoutErrorFragment
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLogin
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.QuickLoginAuthPurpose
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.logger.domain.LogEvent
import com.selredex.mobile.lib.logger.util.getTraceTag
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCase
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCaseFactory
import com.selredex.mobile.lib.view.viewmodel.ViewModelFactory
import com.selredex.mobile.quicklogin.R
import com.selredex.mobile.quicklogin.ui.viewmodel.QuickLoginViewModel
import com.selredex.mobile.quicklogin.ui.viewmodel.QuickLoginViewModelFactory
import javax.crypto.Cipher

/**
 * Bundle key for the welcome text, written in onSaveInstanceState and read back in onCreate.
 */
const val WELCOME_TEXT_STATE_KEY = "welcomeText"

/**
 * Bundle key for the welcome view's visibility, stored as the raw View visibility int such as
 * VISIBLE or GONE.
 */
const val WELCOME_VISIBILITY_STATE_KEY = "welcomeVisibility"

/**
 * The quick-login screen the app opens on when quick login is set up: the saved method's PIN pad or
 * fingerprint prompt, then the quick login ([QuickLoginViewModel]); reset and the full login.
 */
class QuickLoginActivity : QuickLoginAbstractActivity(),
    PinLockoutErrorFragment.PinLockoutErrorHandler {

    /**
     * ViewModelProvider keeps the instance in this activity's ViewModelStore, so it survives
     * configuration changes. The factory lambda only runs when no stored instance exists.
     */
    private val loginViewModel: QuickLoginViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory { QuickLoginViewModelFactory.createInstance(this) })[QuickLoginViewModel::class.java]
    }
    /**
     * Assigned in onCreate before the reset button's listener is attached, so every click sees an
     * initialized dialog.
     */
    private lateinit var resetQuickLoginDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        darkUi = true
        setContentView(R.layout.activity_quick_login)

        findViewById<TextView>(R.id.welcomeBackText)!!
            .setTextColor(ContextCompat.getColor(this, R.color.color_dark_grey))

        // Built once and reused; each click of the reset button shows the same dialog.
        resetQuickLoginDialog = buildResetQuickLoginDialog(ClearQuickLoginUseCaseFactory.createInstance(this))

        findViewById<Button>(R.id.resetQuickLoginButton)!!.setOnClickListener {
            resetQuickLoginDialog.show()
        }
        findViewById<Button>(R.id.returnToLoginButton)!!.setOnClickListener {
            openFullLoginScreen()
        }


        // A non-null bundle means the activity is being recreated, so the welcome view gets its
        // saved state back; on a first launch, initialize fills it in.
        if (savedInstanceState != null) {
            this.findViewById<TextView>(R.id.welcomeBackText)!!
                .text = savedInstanceState.getString(WELCOME_TEXT_STATE_KEY)
            this.findViewById<TextView>(R.id.welcomeBackText)!!
                .visibility = savedInstanceState.getInt(WELCOME_VISIBILITY_STATE_KEY)
        }
        // After recreation the fragment manager can restore the auth fragment, so initialize is
        // skipped to avoid loading the prompt a second time.
        if (this.getVisibleAuthFragment() == null) {
            this.initialize()
        }
        setObservers()
        // The result of this check arrives through the updatePrompt observer registered just
        // above.
        loginViewModel.checkUpdatePrompt()
    }

    private fun setObservers() {
        loginViewModel.inProgress.observe(this) { inProgress ->
            findViewById<View>(R.id.quickLoginProgressBar)!!.visibility = if (inProgress) View.VISIBLE else View.GONE
        }
        // The route is the screen of the preferred login method; this screen finishes.
        loginViewModel.route.observe(this) { route ->
            if (route != null) {
                startActivity(route)
                finish()
            }
        }
        loginViewModel.permanentError.observe(this) { message ->
            message ?: return@observe
            // Setting the value to null consumes the event, so the dialog is not shown again when
            // a new observer attaches after recreation; the observer sees that null and returns
            // early.
            loginViewModel.permanentError.value = null
            // This resets the stored quick login before showing the alert, so the user cannot
            // retry and must use the full login.
            permanentAuthFailure(message)
        }
        loginViewModel.errorState.observe(this) { errorState ->
            errorState ?: return@observe
            // Consumed the same way as permanentError, so the alert fires only once for each
            // error.
            loginViewModel.errorState.value = null
            // The alert restarts initialize so the user can try quick login again.
            AlertDialog.Builder(this)
                .setTitle(errorState.title)
                .setMessage(errorState.message)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener { initialize() }
                .show()
        }
        loginViewModel.updatePrompt.observe(this) { version ->
            version ?: return@observe
            // Cleared so the prompt is not shown again after a configuration change; the version
            // is passed into the formatted message.
            loginViewModel.updatePrompt.value = null
            AlertDialog.Builder(this).setTitle(R.string.update_prompt_title)
                .setMessage(getString(R.string.update_prompt_message, version))
                .setPositiveButton(R.string.update_prompt_update) { _, _ -> loginViewModel.startUpdate(this) }
                .setNegativeButton(R.string.update_prompt_later, null).show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved as plain text, so any spans in the text are not kept across recreation.
        outState.putString(WELCOME_TEXT_STATE_KEY, findViewById<TextView>(R.id.welcomeBackText)!!.text.toString())
        outState.putInt(WELCOME_VISIBILITY_STATE_KEY, findViewById<TextView>(R.id.welcomeBackText)!!.visibility)
    }

    /**
     * The base class calls this once the auth fragment has unlocked a cipher; only the method's
     * value string reaches the view model.
     */
    override fun authSuccess(cipher: Cipher, loginMethod: LogEvent.LoginMethodParam) {
        loginViewModel.login(cipher, loginMethod.value)
    }

    /**
     * A null message shows an empty body. Dismissing the alert in any way, including tapping OK,
     * opens the full login.
     */
    override fun permanentAuthFailure(errorMessage: String?) {
        loginViewModel.resetQuickLogin()
        AlertDialog.Builder(this)
            .setTitle(R.string.quick_login_permanent_error)
            .setMessage(errorMessage ?: "")
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener { openFullLoginScreen() }
            .show()
    }

    /**
     * This screen always asks the base class for DECRYPT, because it unlocks an existing quick
     * login rather than creating one.
     */
    override fun getAuthPurpose(): QuickLoginAuthPurpose {
        return QuickLoginAuthPurpose.DECRYPT
    }

    /**
     * The name comes from displayName, or from username when displayName is null; if both are
     * null, the welcome view keeps whatever it had. Only FINGERPRINT and PIN load a prompt. Any
     * other method resets quick login, logs an error and opens the full login. Exceptions are
     * logged and swallowed, which leaves the screen as it is.
     */
    override fun initialize() {
        try {
            // initialize is also reached from alert dismissal and lockoutEnded, which can happen
            // after openFullLoginScreen has already called finish.
            if (isFinishing) {
                return
            }
            val quickLogin = QuickLoginStorageFactory.getInstance(this).quickLogin
            if (quickLogin != null) {
                val name = quickLogin.displayName ?: quickLogin.username
                if (name != null) {
                    findViewById<TextView>(R.id.welcomeBackText)!!.text =
                        String.format(
                            getString(R.string.welcomeBackMessage),
                            name
                        )
                    findViewById<TextView>(R.id.welcomeBackText)!!.visibility = View.VISIBLE
                }
                when (quickLogin.method) {
                    QuickLogin.Method.FINGERPRINT -> {
                        loadFingerprintAuth()
                        return
                    }
                    QuickLogin.Method.PIN -> {
                        loadPinAuth()
                        return
                    }
                    else -> {
                    }
                }
                // For example, a saved method outside FINGERPRINT and PIN falls through the when,
                // and the stale quick login is cleared before the user leaves for the full login.
                loginViewModel.resetQuickLogin()
                ErrorLogger.Log(
                    Exception("Saved Quick Login had unrecognized login method"),
                    ErrorLogger.ErrorLevel.ERROR
                )
                openFullLoginScreen()
            } else {
                openFullLoginScreen()
            }
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        }
    }

    /**
     * Finishing here keeps this screen off the back stack, so pressing back from the full login
     * does not return to it.
     */
    private fun openFullLoginScreen() {
        startActivity(loginIntent)
        finish()
    }

    override fun loadFragment(fragment: Fragment) {
        super.loadFragment(fragment)
        // The reset button is only made visible here, for the lockout and error fragments, and
        // nothing in this class hides it again.
        if (fragment is PinLockoutErrorFragment || fragment is QuickLoginErrorFragment) {
            findViewById<Button>(R.id.resetQuickLoginButton)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Rerunning initialize reloads the saved method's prompt once the PIN lockout has expired.
     */
    override fun lockoutEnded() {
        initialize()
    }

    /**
     * Confirming clears the stored quick login under a trace tag taken from this method, then
     * leaves for the full login. Cancel only dismisses the dialog.
     */
    override fun buildResetQuickLoginDialog(useCase: ClearQuickLoginUseCase): AlertDialog {
        return AlertDialog.Builder(this)
            .setTitle(R.string.confirm)
            .setMessage(R.string.reset_quick_login_message)
            .setPositiveButton(R.string.ok) { _, _ ->
                useCase.clearQuickLogin(getTraceTag(::buildResetQuickLoginDialog))
                openFullLoginScreen()
            }.setNegativeButton(
                android.R.string.cancel
            ) { dialog1, _ -> dialog1.dismiss() }
            .create()
    }
}
