package com.selredex.mobile.ess.tokenlogin.quicklogin.login

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.browser.interfaces.adapter.WebAdapter
import com.selredex.mobile.ess.login.view.DialogHelper
import com.selredex.mobile.ess.login.view.model.LoginViewModel
import com.selredex.mobile.ess.login.view.model.LoginViewModelFactory
import com.selredex.mobile.ess.login.view.state.ErrorState
import com.selredex.mobile.ess.login.view.state.ProgressState
import com.selredex.mobile.ess.login.view.state.ProgressStateObserver
import com.selredex.mobile.ess.preferredlogin.service.PreferredLoginServiceFactory
import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.ess.tokenlogin.pin.PinLockoutErrorFragment
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLogin
import com.selredex.mobile.ess.tokenlogin.quicklogin.QuickLoginAuthFragment
import com.selredex.mobile.ess.tokenlogin.quicklogin.QuickLoginErrorFragment
import com.selredex.mobile.ess.tokenlogin.token.LoginToken
import com.selredex.mobile.lib.view.viewmodel.ViewModelFactory
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.shared.dialog.ProgressDialog
import com.selredex.mobile.shared.logging.ErrorLogger
import javax.crypto.Cipher
import kotlinx.coroutines.launch

class QuickLoginActivity : BaseQuickLoginActivity(),
    ProgressStateObserver.ViewHandler,
    PinLockoutErrorFragment.PinLockoutErrorHandler {

    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProviders.of(
            this,
            ViewModelFactory { LoginViewModelFactory.createInstance(this, intent) }).get(LoginViewModel::class.java)
    }
    private var progressDialog: ProgressDialog? = null
    private lateinit var resetQuickLoginDialog: AlertDialog

    @RequiresApi(23)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        darkUi = true
        setContentView(R.layout.activity_quick_login)

        findViewById<TextView>(R.id.welcomeBackText)
            .setTextColor(ContextCompat.getColor(this, R.color.color_dark_grey))

        resetQuickLoginDialog = buildResetQuickLoginDialog(quickLoginUseCase)

        findViewById<Button>(R.id.resetQuickLoginButton).setOnClickListener {
            resetQuickLoginDialog.show()
        }
        findViewById<Button>(R.id.returnToLoginButton).setOnClickListener {
            openFullLoginScreen()
        }


        // Restores the welcome text and its visibility exactly as saved in onSaveInstanceState;
        // both keys are written together, so reading one without the other never happens for a
        // bundle produced here.
        if (savedInstanceState != null) {
            this.findViewById<TextView>(R.id.welcomeBackText)
                .text = savedInstanceState.getString(WELCOME_TEXT_STATE_KEY)
            this.findViewById<TextView>(R.id.welcomeBackText)
                .visibility = savedInstanceState.getInt(WELCOME_VISIBILITY_STATE_KEY)
        }
        // Skips initialize when an auth fragment is already showing, so a recreated activity keeps
        // the restored fragment instead of stacking a second one or restarting authentication.
        if (this.getVisibleAuthFragment() == null) {
            this.initialize()
        }
        setObservers()
    }

    @TargetApi(23)
    private fun setObservers() {
        loginViewModel.progressStatus.observe(this, ProgressStateObserver(this))
        // A state that is neither complete nor the initial value means a finished attempt that
        // failed; the alert restarts initialize so the user can try quick login again.
        loginViewModel.loginCompleteState.observe(this, Observer { state ->
            if (state.isComplete) {
                proceedToLogin()
            } else if (!state.initialSet) {
                DialogHelper.getLoginAlert(
                    this@QuickLoginActivity,
                    R.string.login_failed,
                    R.string.quick_login_error
                ) {
                    this@QuickLoginActivity.initialize()
                }.show()
            }
        })

        // Null means no route has been chosen yet; any non-null value is used as an intent action
        // and this screen finishes.
        loginViewModel.routeToPreferredLoginState.observe(this, Observer { preferredLoginState ->
            if (preferredLoginState != null) {
                val intent = Intent(preferredLoginState)
                intent.putExtra(
                    "offlineLandingPage",
                    loginViewModel.offlineLandingPage
                )
                startActivity(intent)
                finish()
            }
        })

        loginViewModel.errorState.observe(this, ErrorStateObserver())
    }

    /**
     * Jump login is tried first when the view model allows it; otherwise routing falls back to the
     * stored preferred login method.
     */
    internal fun proceedToLogin() {
        if (loginViewModel.shouldUseJumpLogin()) {
            loginViewModel.attemptPreferredLoginJump()
        } else {
            loginViewModel.routeToPreferredLoginMethod()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(WELCOME_TEXT_STATE_KEY, findViewById<TextView>(R.id.welcomeBackText).text.toString())
        outState.putInt(WELCOME_VISIBILITY_STATE_KEY, findViewById<TextView>(R.id.welcomeBackText).visibility)
    }

    override fun completeSuccessfulLogin() {
        loginViewModel.quickLoginSuccess(true)
    }

    @TargetApi(23)
    override fun handleNoConnectionException(account: Account, loginToken: LoginToken) {
        val context: Context = this
        val preferredLoginService = PreferredLoginServiceFactory.getInstance(context)
        val preferredLoginStorage = PreferredLoginStorageFactory.getInstance(context)
        val method = preferredLoginStorage.preferredLoginMethod

        // Offline, the mileage tracker method always proceeds with an offline login, while other
        // methods need the preferred-login setting to be available, or else the user sees a
        // network error.
        when (method) {
            PreferredLoginMethod.MILEAGE_TRACKER -> {
                quickLoginUseCase.offlineLogin(account, loginToken)
                loginViewModel.routeToPreferredLoginMethod()

            }
            else -> {
                if (preferredLoginService.isPreferredLoginSettingAvailable) {
                    quickLoginUseCase.offlineLogin(account, loginToken)
                    loginViewModel.tryOfflineRoutingToLandingPage()
                } else {
                    val builder = DialogHelper.getLoginAlert(
                        context,
                        R.string.login_failed,
                        R.string.error_network_connection
                    )
                    // Re-runs initialize on dismiss so the auth prompt comes back after the
                    // network error instead of leaving an empty screen.
                    builder.setOnDismissListener { initialize() }
                    builder.show()
                }
            }
        }
    }

    public override fun authSuccess(cipher: Cipher) {
        // The account type must be on the view model before login runs, since later routing reads
        // it from there.
        loginViewModel.setAccountType(accountType)
        login(cipher)
    }

    public override fun permanentAuthFailure(errorMessage: String?) {
        loginViewModel.resetQuickLogin()
        DialogHelper.getLoginAlert(
            this,
            getString(R.string.quick_login_permanent_error), errorMessage ?: ""
        ) { openFullLoginScreen() }.show()
    }

    public override fun getAuthPurpose(): QuickLoginAuthFragment.AuthPurpose {
        return QuickLoginAuthFragment.AuthPurpose.DECRYPT
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initialize() {
        try {
            // Returns early while finishing so no fragment or new screen is started from an
            // activity that is going away.
            if (isFinishing) {
                return
            }
            // A saved quick login with a fingerprint or PIN method loads the matching auth and
            // returns; any other or null method falls through to a reset.
            val quickLogin = quickLoginUseCase.quickLogin
            if (quickLogin != null) {
                if (quickLogin.username != null) {
                    findViewById<TextView>(R.id.welcomeBackText).text =
                        String.format(
                            getString(R.string.welcomeBackMessage),
                            quickLogin.username
                        )
                    findViewById<TextView>(R.id.welcomeBackText).visibility = View.VISIBLE
                }
                val quickLoginMethod = quickLogin.method
                if (quickLoginMethod != null) {
                    when (quickLoginMethod) {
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
                }
                // An unrecognised method leaves stored quick login data that can never be used, so
                // it is cleared and logged before the full login screen opens.
                loginViewModel.resetQuickLogin()
                ErrorLogger.Log(
                    Exception("Saved Quick Login had unrecognized login method"),
                    ErrorLogger.ErrorLevel.ERROR
                )
                openFullLoginScreen()
            } else {
                openFullLoginScreen()
            }
        } catch (e: QuickLoginMethodNotAvailableException) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG)
            showPermanentError(getString(R.string.cipher_key_invalidated))
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        }
    }

    private fun openFullLoginScreen() {
        startActivity(loginIntent)
        finish()
    }

    public override fun loadFragment(fragment: Fragment?) {
        super.loadFragment(fragment)
        // The reset button is shown only once a lockout or error fragment is loaded, since those
        // states give the user no other way forward.
        if (fragment is PinLockoutErrorFragment || fragment is QuickLoginErrorFragment) {
            findViewById<Button>(R.id.resetQuickLoginButton).visibility = View.VISIBLE
        }
    }

    private fun requiresOnlineCheck(method: PreferredLoginMethod): Boolean {
        return method === PreferredLoginMethod.ESS
                || method === PreferredLoginMethod.MSS
                || method === PreferredLoginMethod.LANDING_PAGE
    }

    override fun showProgressView(progressState: ProgressState) {
        progressDialog = ProgressDialog()
            .setMessage(progressState.message)
            .setCancelOnTouchOutside(progressState.isCancellable)
            .setOnCancelListener { loginViewModel.cancel() }
        // Cancelable is set apart from cancel-on-touch-outside, so back-press cancelling follows
        // the same flag and both lead to loginViewModel.cancel.
        progressDialog?.isCancelable = progressState.isCancellable
        progressDialog?.show(supportFragmentManager, "ProgressDialogFragment")
    }


    override fun hideProgressView() {
        // Safe to call before any dialog was shown; with no dialog this does nothing.
        progressDialog?.dismiss()
    }

    @TargetApi(23)
    override fun lockoutEnded() {
        initialize()
    }

    private fun startBrowserActivity() {
        val adapter = WebAdapter(this, loginViewModel.accountType.value)
        val intent = adapter.webIntent
        intent.putExtra("notificationId", getIntent().getStringExtra("notificationId"))
        startActivity(intent)
        finish()
    }

    override fun buildResetQuickLoginDialog(quickLoginUseCase: QuickLoginUseCase): AlertDialog {
        return AlertDialog.Builder(this)
            .setTitle(R.string.confirm)
            .setMessage(R.string.reset_quick_login_message)
            .setPositiveButton(R.string.ok) { _, _ ->
                quickLoginUseCase.resetQuickLogin()
                startActivity(loginIntent)
            }.setNegativeButton(
                android.R.string.cancel
            ) { dialog1, _ -> dialog1.dismiss() }
            .create()
    }

    private inner class ErrorStateObserver : Observer<ErrorState?> {
        override fun onChanged(errorState: ErrorState?) {
            // A null error state carries nothing to show and is ignored.
            if (errorState == null) {
                return
            }
            launch {
                // A toast is used only when flagged and the message is non-empty; otherwise a
                // dialog is shown if there is a title or message, and nothing at all when both are
                // empty.
                if (errorState.isToast && errorState.message.isNotEmpty()) {
                    Toast
                        .makeText(this@QuickLoginActivity, errorState.message, Toast.LENGTH_LONG)
                        .show()
                } else if (errorState.title.isNotEmpty() || errorState.message.isNotEmpty()) {
                    // The progress dialog is hidden first so it does not stay on top of the error
                    // alert.
                    hideProgressView()
                    DialogHelper.getLoginAlert(
                        this@QuickLoginActivity,
                        errorState.title,
                        errorState.message,
                        {
                            // Only errors that carry an action intent leave this screen on
                            // dismiss; others just close the alert.
                            if (errorState.errorActionIntent != null) {
                                startActivity(errorState.errorActionIntent)
                                finish()
                            }
                        }
                    ).show()
                }
            }
        }
    }

    companion object {
        const val WELCOME_TEXT_STATE_KEY = "welcomeText"
        const val WELCOME_VISIBILITY_STATE_KEY = "welcomeVisibility"
    }
}
