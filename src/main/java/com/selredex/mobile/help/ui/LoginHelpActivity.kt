/*
 * Hosts the login help screen. It reads the account type and the recovery-username flag from the
 * launching intent and hands them as arguments to a LoginHelpFragment shown in the root content
 * view. It then sets up the app bar title and the status bar color. Before any of that, it starts
 * observing the view model's progress state through a ProgressStateObserver with this activity as
 * the handler. The handler methods show and dismiss a single ProgressDialog.
 */
package com.selredex.mobile.help.ui

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager

import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import com.selredex.mobile.core.state.ProgressState
import com.selredex.mobile.ess.login.helper.Extra
import com.selredex.mobile.core.state.observer.ProgressStateObserver
import com.selredex.mobile.help.ui.viewmodel.LoginHelpViewModel
import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.appinfo.domain.locale.PreLoginActivity
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.extensions.removeFragmentByTag
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.resources.R as ResourcesResId
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.lib.view.appbar.SettingsAppBarService
import com.selredex.mobile.lib.view.dialog.ProgressDialog

import dagger.hilt.android.AndroidEntryPoint

@ResourceProviderContext(ResourceProviderModule.PRE_LOGIN)
@AndroidEntryPoint(BaseActivity::class)
class LoginHelpActivity : Hilt_LoginHelpActivity(LOGIN_HELP_LABEL_RES_ID), ProgressStateObserver.ViewHandler, PreLoginActivity {

	private var progressDialog: ProgressDialog? = null


	/**
	 * Starts as ESS and stays ESS when the intent carries no usable account type.
	 */
	private var accountType = AccountType.ESS

	private val viewModel: LoginHelpViewModel by viewModels()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setupObservers()

		val loginHelpFragment = LoginHelpFragment()

		// On API 33 and up the typed overload is used; older versions use the untyped call with a
		// safe cast. In both branches a missing or wrong-typed extra gives null, which falls back
		// to ESS.
		accountType = (if (AppInfo.getVersionSDKInt() >= Build.VERSION_CODES.TIRAMISU) {
			intent.getSerializableExtra("accountType", AccountType::class.java)
		} else {
			intent.getSerializableExtra("accountType") as? AccountType
		}) ?: AccountType.ESS

		// The fragment always receives a non-null account type, and the recovery-username flag
		// defaults to false when the intent lacks it.
		val bundle = Bundle()
		bundle.putSerializable("accountType", accountType)
		bundle.putBoolean(Extra.HAS_RECOVERY_USERNAME, intent.getBooleanExtra(Extra.HAS_RECOVERY_USERNAME, false))

		loginHelpFragment.arguments = bundle

		supportFragmentManager.beginTransaction()
			.replace(android.R.id.content, loginHelpFragment)
			.commit()

		SettingsAppBarService(
			supportActionBar, this,
			getResourceProvider(this).getString(ResourcesResId.string.login_help)
		)
		setupStatusBar((ContextCompat.getColor(this, ResourcesResId.color.greenStatusBar)))
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean =
		if (item.itemId == android.R.id.home) {
			// Home is the app bar's back arrow; routing through the back dispatcher lets any
			// registered back callbacks run.
			item.contentDescription =
				getResourceProvider(this).getString(ResourcesResId.string.back_toolbar_button)
			onBackPressedDispatcher.onBackPressed()
			true
		} else
			super.onOptionsItemSelected(item)

	override fun showProgressView(progressState: ProgressState.Visible) {
		// Dismisses the previous dialog and removes any leftover fragment under the same tag, so
		// at most one progress dialog is shown.
		progressDialog?.dismiss()
		progressDialog = ProgressDialog()
		removeFragmentByTag("ProgressDialogFragment")
		progressDialog
			?.setMessage(progressState.message)
			?.setCancelOnTouchOutside(progressState.isCancellable)
		// Applies cancellability to dismissal as a whole, not only to outside touches.
		progressDialog?.isCancelable = progressState.isCancellable

		progressDialog?.show(supportFragmentManager, "ProgressDialogFragment")
	}

	/**
	 * The reference is kept, and the next show dismisses it again before creating a new one.
	 */
	override fun hideProgressView() {
		progressDialog?.dismiss()
	}

	private fun setupObservers() {
		viewModel.progressState.observe(this, ProgressStateObserver(this))
	}

	private fun setupStatusBar(color: Int) {
		val window = window
		// This flag lets the window paint the status bar, so the color below takes effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
		window.statusBarColor = color
	}

	companion object {
		/**
		 * Passed to the base activity constructor as the screen's label resource.
		 */
		private val LOGIN_HELP_LABEL_RES_ID = ResourcesResId.string.login_help
	}
}
