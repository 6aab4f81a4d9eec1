/*
 * The login screen. It reads the form into LoginCredentials and forwards clicks to LoginViewModel.
 * It then reacts to the view model's LiveData: it redraws the form, shows dialogs, opens the SSO
 * page or the login help, and leaves for the routed screen. One-shot values (errors, the update
 * prompt, the recovery flag) are set back to null here as they are consumed, so a re-delivered
 * value does not act twice. The SSO page reports back through onActivityResult under SSO_LOGIN.
 */
package com.selredex.mobile.login.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.selredex.mobile.ess.activity.SsoLoginActivity
import com.selredex.mobile.ess.login.helper.Extra
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.data.intent.EXTRA_SESSION_EXPIRED
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.view.viewmodel.ViewModelFactory
import com.selredex.mobile.login.R
import com.selredex.mobile.login.domain.LoginCredentials

/**
 * The login screen: the employee form (user name, then password and PIN) or the client form
 * (client code, user name, then password). The EULA comes first; an SSO user goes to the SSO page.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var viewModel: LoginViewModel
    private lateinit var clientCodeField: EditText
    private lateinit var userNameField: EditText
    private lateinit var passwordField: EditText
    private lateinit var pinField: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        clientCodeField = view(R.id.clientCode)
        userNameField = view(R.id.userName)
        passwordField = view(R.id.password)
        pinField = view(R.id.ssnPin)
        // ViewModelProvider uses the factory only when no LoginViewModel exists yet for this
        // activity, so a recreated activity gets the existing one back.
        viewModel = ViewModelProvider(this, ViewModelFactory { LoginViewModelFactory.createInstance(this, intent) })[LoginViewModel::class.java]
        // Acts on the logout or other-user action the screen was started with, before anything
        // else runs.
        viewModel.handleAction(intent)

        view<Button>(R.id.essLoginToggle).setOnClickListener { viewModel.toggleAccountType(AccountType.ESS) }
        view<Button>(R.id.clientLoginToggle).setOnClickListener { viewModel.toggleAccountType(AccountType.MSS) }
        // finish is what runs if the user declines the EULA shown at submit.
        view<Button>(R.id.loginButton).setOnClickListener { viewModel.login(credentials()) { finish() } }
        view<TextView>(R.id.loginHelp).setOnClickListener { viewModel.checkRecoveryUsername() }
        if (intent.getBooleanExtra(EXTRA_SESSION_EXPIRED, false)) {
            view<TextView>(R.id.loginMessage).apply { setText(R.string.session_expired_message); visibility = View.VISIBLE }
        }
        // Observers are attached before the EULA and update checks that may set the LiveData they
        // watch.
        observe()
        // The EULA is also shown on open, and declining it closes the screen.
        viewModel.showEula { finish() }
        viewModel.checkUpdatePrompt()
    }

    private fun observe() {
        // Both observers redraw the whole form, because which fields show depends on both values.
        viewModel.accountType.observe(this) { showForm() }
        viewModel.checkedSso.observe(this) { showForm() }
        viewModel.inProgress.observe(this) {
            view<ProgressBar>(R.id.progressBar).visibility = if (it) View.VISIBLE else View.GONE
            view<Button>(R.id.loginButton).isEnabled = !it
        }
        viewModel.errorState.observe(this) { it?.let(::showError) }
        // The remembered name only fills an empty field, so it does not overwrite what the user
        // typed.
        viewModel.rememberedUsername.observe(this) { name -> if (!name.isNullOrEmpty() && userNameField.text.isEmpty()) userNameField.setText(name) }
        viewModel.updatePrompt.observe(this) { version -> version?.let(::showUpdatePrompt) }
        viewModel.singleSignOnState.observe(this) { sso ->
            sso ?: return@observe
            startActivityForResult(
                Intent(this, SsoLoginActivity::class.java).putExtra("sso_url", sso.url).putExtra("username", sso.username),
                SSO_LOGIN
            )
        }
        viewModel.hasRecoveryUsername.observe(this) { flag ->
            flag ?: return@observe
            // Reset before opening, so the help does not open again when LiveData re-delivers the
            // value to a new observer, for example after rotation.
            viewModel.hasRecoveryUsername.value = null
            openLoginHelp(flag)
        }
        // A route replaces the login screen; finish keeps it out of the back stack.
        viewModel.route.observe(this) { next ->
            next ?: return@observe
            startActivity(next)
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the SSO page's request code is handled. Its result code and data go to the view
        // model unchanged.
        if (requestCode == SSO_LOGIN) viewModel.handleSsoActivityResult(resultCode, data)
    }

    private fun credentials() = LoginCredentials(
        username = userNameField.text.toString().trim().uppercase(),
        password = passwordField.text.toString(),
        pin = pinField.text.toString(),
        clientCode = clientCodeField.text.toString().trim(),
    )

    /**
     * Example: a client before the SSO check sees the client code and user name only. After the
     * check, the password shows too, but never the PIN.
     */
    private fun showForm() {
        val isClient = viewModel.accountType.value == AccountType.MSS
        val afterSso = viewModel.checkedSso.value == true
        clientCodeField.visibility = if (isClient) View.VISIBLE else View.GONE
        passwordField.visibility = if (afterSso) View.VISIBLE else View.GONE
        pinField.visibility = if (afterSso && !isClient) View.VISIBLE else View.GONE
        if (afterSso) passwordField.requestFocus()
    }

    private fun showError(error: LoginViewModel.ErrorState) {
        // Cleared before the dialog is shown, so it shows only once.
        viewModel.errorState.value = null
        AlertDialog.Builder(this).setTitle(error.title).setMessage(error.message).setPositiveButton(android.R.string.ok, null).show()
    }

    private fun showUpdatePrompt(version: String) {
        // Cleared first, so the prompt is not shown again on the next delivery.
        viewModel.updatePrompt.value = null
        AlertDialog.Builder(this).setTitle(R.string.update_prompt_title).setMessage(getString(R.string.update_prompt_message, version))
            .setPositiveButton(R.string.update_prompt_update) { _, _ -> viewModel.startUpdate(this) }
            .setNegativeButton(R.string.update_prompt_later, null).show()
    }

    private fun openLoginHelp(hasRecoveryUsername: Boolean) {
        val help = Actions.getLoginHelpIntent()
            .putExtra(Extra.ACCOUNT_TYPE, viewModel.accountType.value).putExtra(Extra.HAS_RECOVERY_USERNAME, hasRecoveryUsername)
        // Opened only when some activity resolves the help intent; otherwise the tap does nothing.
        if (help.resolveActivity(packageManager) != null) startActivity(help)
    }

    /**
     * Throws if the id is not in the inflated layout.
     */
    private fun <T : View> view(id: Int): T = findViewById<T>(id)!!

    companion object {
        /** Request code of the SSO page. */
        const val SSO_LOGIN = 4
    }
}
