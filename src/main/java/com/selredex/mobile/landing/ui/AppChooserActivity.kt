/*
 * Renders each AppChooserState the view model pushes as a change to the chooser's buttons,
 * progress bar or dialogs, and turns the other LiveData into navigation: an account to open, a
 * login route or settings. Taps go to the view model, which decides whether to open a session,
 * jump or show an error. Every resume calls bindUi, so the buttons are rebuilt from current data
 * each time the screen returns. Other screens are opened by action, restricted to this app's
 * package.
 */
package com.selredex.mobile.landing.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.selredex.mobile.ess.activity.SsoClientLoginActivity
import com.selredex.mobile.ess.activity.SsoLoginActivity
import com.selredex.mobile.ess.login.plugin.ui.PasswordDialog
import com.selredex.mobile.ess.login.plugin.ui.PasswordPresenter
import com.selredex.mobile.landing.R
import com.selredex.mobile.landing.ui.state.AppChooserManageAccounts
import com.selredex.mobile.landing.ui.state.AppChooserProgressBarType
import com.selredex.mobile.landing.ui.state.AppChooserState
import com.selredex.mobile.landing.ui.state.ClientButtonState
import com.selredex.mobile.landing.ui.state.DiscoverManageAccountsState
import com.selredex.mobile.landing.ui.state.ErrorDialogState
import com.selredex.mobile.landing.ui.state.EssButtonState
import com.selredex.mobile.landing.ui.state.JumpState
import com.selredex.mobile.landing.ui.state.ManageAccountsButtonState
import com.selredex.mobile.landing.ui.state.MileageTrackerButtonState
import com.selredex.mobile.landing.ui.state.NoNetworkConnectionDialogState
import com.selredex.mobile.landing.ui.state.PreferredLoginNotificationState
import com.selredex.mobile.landing.ui.state.ProgressBarState
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.Actions

/**
 * The app chooser (action [Actions.LANDING_PAGE]): the ESS, client, mileage-tracker and
 * manage-accounts buttons that [AppChooserViewModel] shows, its dialogs, the password prompt and
 * the SSO page of a jump. An opened site keeps the chooser behind it.
 */
class AppChooserActivity : AppCompatActivity(), PasswordPresenter {

    /**
     * Set first thing in onCreate, before any listener or observer that uses it is registered.
     */
    private lateinit var viewModel: AppChooserViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_chooser)
        // The provider keeps one view model across recreation, so its LiveData still hold their
        // last values when a new activity observes them.
        viewModel = ViewModelProvider(this, AppChooserViewModelFactory(this))[AppChooserViewModel::class.java]

        // ESS and client taps go through the view model, which may jump; the mileage tracker opens
        // at once.
        view<View>(R.id.essButton).setOnClickListener { viewModel.switchAccount(AccountType.ESS) }
        view<View>(R.id.clientButton).setOnClickListener { viewModel.switchAccount(AccountType.MSS) }
        view<View>(R.id.mileageTrackerButton).setOnClickListener { open(Actions.MILEAGE_TRACKER) }
        view<View>(R.id.manageAccountsButton).setOnClickListener { viewModel.manageAccounts() }

        // LiveData keeps only its newest value, so states pushed while the activity is stopped
        // collapse into the last one.
        viewModel.state.observe(this, ::render)
        // A new observer receives the LiveData's current value at once. When a value already
        // exists, as after a rotation, that first replay is skipped so the account isn't opened
        // twice; only later values open it.
        var staleAccount = viewModel.accountToBeOpened.value != null
        viewModel.accountToBeOpened.observe(this) {
            // An MSS account opens the MSS redirect; any other type opens the ESS one.
            if (!staleAccount) open(if (it.accountType == AccountType.MSS) Actions.MSS_REDIRECT else Actions.ESS_REDIRECT)
            staleAccount = false
        }
        viewModel.routeUserToLogin.observe(this) {
            startActivity(it)
            // finish drops the chooser, so pressing back on the login screen doesn't return here.
            finish()
        }
        // This is the same replay guard as for the account above.
        var staleRoute = viewModel.routeToSettings.value != null
        viewModel.routeToSettings.observe(this) {
            // Only AppChooserManageAccounts opens the settings; any other value just clears the
            // flag.
            if (!staleRoute && it is AppChooserManageAccounts) open(Actions.ACCOUNT_SETTINGS)
            staleRoute = false
        }
    }

    /** The states go out one after another: the screen takes each while it is shown. */
    override fun onResume() {
        super.onResume()
        // The intent's action is passed on; it decides whether the preferred-login note may show.
        viewModel.bindUi(intent.action)
    }

    private fun render(state: AppChooserState) {
        when (state) {
            is EssButtonState -> show(R.id.essButton, state.showObject)
            is ClientButtonState -> show(R.id.clientButton, state.showObject)
            is MileageTrackerButtonState -> show(R.id.mileageTrackerButton, state.showObject)
            is ManageAccountsButtonState -> show(R.id.manageAccountsButton, state.showObject)
            is PreferredLoginNotificationState -> {
                show(R.id.preferredLoginNote, state.showObject)
                // The view model is told only when the note is actually shown, so later bindUi
                // calls send it hidden.
                if (state.showObject) viewModel.presentedAwarenessNotification()
            }
            is DiscoverManageAccountsState -> if (state.showObject) {
                // The discovery is stored before the hint opens, so the next bindUi, on returning
                // here, sends the hint hidden.
                viewModel.discoveredManageAccounts()
                startActivity(Intent(this, AppChooserHintActivity::class.java))
            }
            is NoNetworkConnectionDialogState -> if (state.showObject) {
                alert(getString(R.string.no_network_title), getString(R.string.error_network_connection))
            }
            is ErrorDialogState -> if (state.showObject) {
                // The error may carry an intent, which is started when OK is tapped.
                alert(getString(R.string.account_switch_error_title), state.errorState.errorMessage, state.errorState.errorIntent)
            }
            is ProgressBarState -> {
                show(R.id.progress, state.showObject)
                // Any other progress type leaves the text empty.
                view<TextView>(R.id.progressText).text = when (state.progressBarType) {
                    AppChooserProgressBarType.SWITCHING_ESS -> getString(R.string.switching_to, getString(R.string.ess_login_button))
                    AppChooserProgressBarType.SWITCHING_CL -> getString(R.string.switching_to, getString(R.string.m2g_login_button))
                    AppChooserProgressBarType.AUTHENTICATING -> getString(R.string.authenticating)
                    else -> ""
                }
            }
            is JumpState -> when {
                // A non-empty SSO URL takes precedence over the password flag; the page's answer
                // comes back through onActivityResult under SSO_LOGIN.
                state.ssoUrl.isNotEmpty() -> startActivityForResult(
                    Intent(this, if (state.accountType == AccountType.MSS) SsoClientLoginActivity::class.java else SsoLoginActivity::class.java)
                        .putExtra("sso_url", state.ssoUrl),
                    SSO_LOGIN
                )
                // The tag lets submit find this dialog again to dismiss it.
                state.isOneTimePasswordJumpNeeded -> PasswordDialog.createInstance(getString(R.string.submit_password), state.accountType)
                    .show(supportFragmentManager, PASSWORD_DIALOG)
            }
        }
    }

    /** The password dialog's submit: the dialog closes and the jump goes on with the password. */
    override fun submit(password: String, accountType: AccountType?) {
        (supportFragmentManager.findFragmentByTag(PASSWORD_DIALOG) as? PasswordDialog)?.dismiss()
        // If no dialog has that tag, nothing is dismissed, but the password is still submitted.
        viewModel.submitPassword(password, accountType)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancelled page, is ignored.
        if (requestCode == SSO_LOGIN && resultCode == RESULT_OK) viewModel.handleSsoResult(data)
    }

    private fun alert(title: String, message: String, next: Intent? = null) {
        // With no next intent, OK just closes the dialog.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok_alert_action) { _, _ -> next?.let(::startActivity) }
            .show()
    }

    private fun show(id: Int, visible: Boolean) {
        // GONE is used rather than INVISIBLE, so a hidden view takes no room in the layout.
        view<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The !! throws at once if an id is missing from the layout.
     */
    private fun <T : View> view(id: Int): T = findViewById<T>(id)!!

    private fun open(action: String) = startActivity(intentOf(action))

    /**
     * setPackage limits the implicit action intent to this app's own activities.
     */
    private fun intentOf(action: String) = Intent(action).setPackage(packageName)

    companion object {
        // This is the SSO page's request code, and the only one onActivityResult acts on.
        const val SSO_LOGIN = 4
        private const val PASSWORD_DIALOG = "password"
    }
}
