package com.selredex.mobile.ess.browser.interfaces

import android.annotation.SuppressLint
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.appchooser.helper.viewmodel.FetchJumpDataTaskHelper
import com.selredex.mobile.ess.browser.interfaces.application.WebPresenter
import com.selredex.mobile.ess.browser.interfaces.state.SessionExpiredState
import com.selredex.mobile.ess.browser.interfaces.viewmodel.WebViewModel
import com.selredex.mobile.ess.browser.interfaces.viewmodel.WebViewModelFactory
import com.selredex.mobile.ess.login.helper.LogoutHelper
import com.selredex.mobile.ess.login.jump.FetchJumpDataHandler
import com.selredex.mobile.ess.login.redirect.AppRedirectService
import com.selredex.mobile.ess.login.view.state.ProgressState
import com.selredex.mobile.ess.rateapp.RateAppPopup
import com.selredex.mobile.ess.service.NotificationReceiver
import com.selredex.mobile.lib.view.viewmodel.ViewModelFactory
import com.selredex.mobile.esslib.browser.plugins.javascript.bridge.JsBridgeFunction
import com.selredex.mobile.esslib.browser.plugins.javascript.bridge.WebViewJavascriptExecutor
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.dialog.ProgressDialog
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.shared.session.SessionStorage
import com.selredex.mobile.shared.session.SessionStorageFactory
import com.selredex.mobile.shared.tokensession.SessionTimer
import com.selredex.mobile.shared.tokensession.TokenSessionTimerFactory
import kotlinx.coroutines.launch
import org.json.JSONException

abstract class WebActivity : ScopedWebActivity(), WebPresenter {
    protected var webViewModel: WebViewModel? = null
    private lateinit var notificationReceiver: NotificationReceiver
    private lateinit var sessionTokenTimer: SessionTimer
    private lateinit var sessionStorage: SessionStorage
    private var progressDialog: ProgressDialog? = null
    private var isFetching: Boolean = false
    protected var hasFetchedJumpData = false

    protected abstract var accountType: AccountType

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a stored base URL, setup stops here and the view model, receiver, timer and
        // session storage stay unset, so later lifecycle calls that use the lateinit fields would
        // throw.
        if (getBaseUrlStorage()?.getBaseUrl() == null) {
            return
        }

        webViewModel = ViewModelProviders.of(this, ViewModelFactory { WebViewModelFactory.createInstance(applicationContext, accountType) }).get(WebViewModel::class.java)
        notificationReceiver = NotificationReceiver(object : NotificationReceiver.NotificationIdHandler {
            override fun onViewNotification(id: String) {
                viewNotification(id)
            }
        })

        RateAppPopup.show(this)
        addJavaScriptBridgeInterface()

        sessionTokenTimer = TokenSessionTimerFactory.createInstance(this)
        sessionStorage = SessionStorageFactory.createInstance()

        setObservers()
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
    }

    override fun onResume() {
        super.onResume()
        // Registered in onResume and unregistered in onPause, so notification broadcasts reach
        // this screen only while it is in the foreground, and each register has exactly one
        // matching unregister.
        this.registerReceiver(notificationReceiver, IntentFilter("com.selredex.mobile.ess.notification"))
        // The token timer is paused while the screen is visible and started again in onStop, so it
        // only counts time spent away from the app.
        sessionTokenTimer.pause()
        checkOnlineStatus()
    }

    override fun onStop() {
        super.onStop()
        sessionTokenTimer.run()
        // Started on stop and checked again in onResume through checkOnlineStatus, so a session
        // that lapsed in the background is caught when the user returns.
        webViewModel?.startOnlineSessionCheckTimer()
    }

    override fun onPause() {
        super.onPause()
        this.unregisterReceiver(notificationReceiver)
    }

    protected fun appRedirect(accountType: AccountType, appRedirectService: AppRedirectService) {
        // only store the newly redirected URL if we redirected in the first place
        if (appRedirectService.hasRedirectAction(intent)) {
            // The base URL must be stored before the redirect intent is handled, so that the audit
            // upload below reads the redirected system's URL.
            getBaseUrlStorage()?.storeBaseUrl(appRedirectService.getSystemBaseUrl(accountType))
        }

        try {
            appRedirectService.handleRedirectActionIntent(intent)
            // upload audits after successfully handling the login intent
            // so that it will be associated with the correct system
            getBaseUrlStorage()?.let { auditUploader.uploadEvents(it.getBaseUrl()) }
        } catch (illegalStateException: IllegalStateException) {
            ErrorLogger.Log(illegalStateException, ErrorLogger.ErrorLevel.ERROR)
        }
    }

    private fun setObservers() {
        webViewModel?.progressState?.observe(this, Observer<ProgressState> { progressState ->
            if (progressState.message.isNotEmpty()) {
                showProgressDialog(progressState)
            } else {
                hideProgressDialog()
            }
        })

        webViewModel?.sessionExpiredState?.observe(this, Observer<SessionExpiredState> { sessionExpiredState ->
            if (sessionExpiredState.intent != null) {
                AlertDialog.Builder(this)
                        .setTitle(R.string.session_expired_title)
                        .setMessage(R.string.session_expired_inactivity_msg)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            startActivity(sessionExpiredState.intent)
                            finish()
                        }
                        .setCancelable(false)
                        .create().show()
            }
        })
    }

    private fun showProgressDialog(progressState: ProgressState) {
        // Each call builds a new dialog and replaces the reference, so hideProgressDialog
        // dismisses only the latest one; a dialog shown earlier and not yet dismissed keeps no
        // reference here.
        progressDialog = ProgressDialog().setMessage(progressState.message).setCancelOnTouchOutside(progressState.isCancellable)
        progressDialog?.setCancelable(progressState.isCancellable)
        progressDialog?.show(supportFragmentManager, "ProgressDialogFragment")
    }

    private fun hideProgressDialog() {
        progressDialog?.dismiss()
    }

    private fun checkOnlineStatus() {
        // Any exception from the online check is logged here so that it does not escape the
        // coroutine.
        launch {
            try {
                webViewModel?.checkOnlineSessionStatus()
            } catch (exception: Exception) {
                ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR)
            }
        }
    }

    @SuppressLint("AddJavascriptInterface")
    open fun addJavaScriptBridgeInterface() {
        essView.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun handleCompletedLogin(functionCallJson: String) {
                try {
                    // The fetch is started before the call JSON is parsed, so a JSONException from
                    // JsBridgeFunction still leaves the fetch running; the result is returned only
                    // when parsing succeeds.
                    fetchJumpData()
                    val javascriptExecutor = WebViewJavascriptExecutor(essView as WebView)
                    val bridgeFunction = JsBridgeFunction(javascriptExecutor, functionCallJson)
                    updateNavBarVisibility()
                    // A null result only signals to the page that the login call has finished.
                    bridgeFunction.returnResult(null)
                } catch (exception: JSONException) {
                    ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR)
                }
            }

            @JavascriptInterface
            fun isToolbarAvailable(functionCallJson: String) {
                val javascriptExecutor = WebViewJavascriptExecutor(essView as WebView)
                val bridgeFunction = JsBridgeFunction(javascriptExecutor, functionCallJson)
                bridgeFunction.returnResult(true)
            }
        }, "androidJsBridge")
    }

    protected fun showError(message: String) {
        buildErrorDialog(message).show()
    }

    private fun buildErrorDialog(message: String): AlertDialog.Builder {
        return AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
    }

    abstract fun showBottomSheetView()

    protected fun showSessionExpiredAlert() {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.session_expired_title))
                .setMessage(getString(R.string.session_expired_msg))
                .setPositiveButton(android.R.string.ok) { _, _ -> promptForLogin() }
                .setOnCancelListener { promptForLogin() }
                .show()
    }

    protected fun startLoginActivity(accountType: AccountType) {
        val intent = LogoutHelper.getIntent(this)
        intent.putExtra("accountType", accountType)
        startActivityForResult(intent, LOGIN_REQUEST_CODE)
        // The activity finishes right after starting the login screen, so no result for
        // LOGIN_REQUEST_CODE is delivered back to it.
        finish()
    }

    private fun updateNavBarVisibility() {
        // The session type is read on the calling thread, and only the view change runs on the UI
        // thread.
        val accountType = SessionStorageFactory.createInstance().sessionType
        runOnUiThread {
            if (accountType == AccountType.ESS) {
                this.findViewById<View>(R.id.essBottomNavLayout)?.visibility = View.VISIBLE
            } else {
                this.findViewById<View>(R.id.clBottomNavLayout)?.visibility = View.VISIBLE
            }
        }
    }

    protected fun hideNavBar() {
        val accountType = SessionStorageFactory.createInstance().sessionType
        runOnUiThread {
            if (accountType == AccountType.ESS) {
                this.findViewById<View>(R.id.essBottomNavLayout)?.visibility = View.INVISIBLE
            } else {
                this.findViewById<View>(R.id.clBottomNavLayout)?.visibility = View.INVISIBLE
            }
        }
    }

    private fun fetchJumpData() {
        // Repeated login completions do not fetch again after a success; after a failure
        // hasFetchedJumpData stays false, so the next completed login tries again.
        if (hasNotFetchedJumpData()) {
            isFetching = true
            FetchJumpDataTaskHelper(this, false).executeTask(sessionStorage.sessionType, object : FetchJumpDataHandler {
                override fun onSuccess() {
                    isFetching = false
                    hasFetchedJumpData = true
                    webViewModel?.linkJumpAccount(sessionStorage.sessionType)
                    // The callback may arrive after the activity has started finishing, and a
                    // dialog or sheet shown then could outlive the window.
                    if (!isFinishing) {
                        showBottomSheetView()
                    }
                }

                override fun onFail() {
                    isFetching = false
                    // The account is linked on failure as well, so the jump account is linked and
                    // the bottom sheet is shown whatever the fetch result.
                    webViewModel?.linkJumpAccount(sessionStorage.sessionType)
                    if (!isFinishing) {
                        showError(getString(R.string.jump_fetch_error))
                        showBottomSheetView()
                    }
                }
            })
        }
    }

    override fun showLoading(): Boolean {
        // The progress bar follows the fetch flag: it is visible while a jump data fetch is
        // running and hidden once it has finished or failed.
        progressBar.visibility = if (isFetching) View.VISIBLE else View.GONE
        return isFetching
    }

    private fun hasNotFetchedJumpData(): Boolean {
        return hasFetchedJumpData.not()
    }

    override fun enableSwipeRefresh(): Boolean {
        return false
    }

    companion object {
        const val LOGIN_REQUEST_CODE = 1
    }
}
