/*
 * Shows a bottom-sheet menu for moving between client (MSS) and employee (ESS) views, opening the
 * mileage tracker, managing the account, logging out or cancelling. `createInstance` stores flags
 * in the arguments, and `onCreate` reads them to build the view model and subscribe to its
 * LiveData before any view exists. `onViewCreated` then wires each row. Clicks either call the
 * view model or launch `JumpAccountActivity`, and the view model's published results come back
 * through the observers. Those observers drive the host activity through `JumpViewPresenter` or
 * start intents. Every exit path goes through `close()`, which removes the fragment and broadcasts
 * a reselect-home intent; `onDismiss` sends the same broadcast.
 */
package com.selredex.mobile.shared.account.navigation

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selredex.mobile.shared.R
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.jump.JumpAccountActivity
import com.selredex.mobile.shared.account.jump.model.JumpResultModel
import com.selredex.mobile.shared.account.state.ErrorState
import com.selredex.mobile.shared.account.state.ProgressState
import com.selredex.mobile.shared.account.state.RouteToLoginState
import com.selredex.mobile.shared.account.view.JumpViewPresenter
import com.selredex.mobile.shared.appinfo.AppInfo

import java.util.Locale

class AccountsBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Request code for launching `JumpAccountActivity`. The launch goes through the activity, so
     * the activity's result callback receives it, not this fragment's.
     */
    object RequestCode {
        const val JUMP = 1000
    }

    companion object {
        /**
         * Flags travel in the arguments bundle so they survive fragment recreation. Later code
         * reads them back with these same string keys. `hasMileageTracker` and `isInMSS` are not
         * copied into fields in `onCreate`; they are read from the arguments when needed.
         */
        @JvmStatic
        fun createInstance(
            hasMileageTracker: Boolean = false,
            isInMileageTracker: Boolean = false,
            isInMSS: Boolean = false,
            baseUrl: String = ""
        ): AccountsBottomSheetFragment {
            val fragment = AccountsBottomSheetFragment()

            val bundle = Bundle()
            bundle.putBoolean("hasMileageTracker", hasMileageTracker)
            bundle.putBoolean("isInMileageTracker", isInMileageTracker)
            bundle.putBoolean("isInMSS", isInMSS)
            bundle.putString("baseUrl", baseUrl)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Stays null when the host activity does not implement `JumpViewPresenter`. Every presenter
     * call is null-safe, so progress, online, SSO and redirect handling then do nothing.
     */
    private var jumpViewPresenter: JumpViewPresenter? = null

    /**
     * Assigned in `onCreate`; touching it before then throws, and `onAttach` runs earlier.
     */
    private lateinit var viewModel: AccountBottomSheetViewModel

    private var isInMileageTracker = false
    private var baseUrl = ""
    private var isSpanish = false
    private var isInMSS = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments fall back to false and an empty base URL.
        isInMileageTracker = arguments?.getBoolean("isInMileageTracker", false) ?: false
        baseUrl = arguments?.getString("baseUrl", "") ?: ""

        // Scoped to this fragment. The factory runs only when this owner has no existing view
        // model, so a recreated fragment keeps the earlier instance and its URL and flag.
        viewModel = ViewModelProvider(
            this,
            AccountBottomSheetViewModelFactory(requireContext(), baseUrl, isInMileageTracker)
        )[AccountBottomSheetViewModel::class.java]

        // Observers use the fragment as lifecycle owner rather than its view, so they are active
        // from creation until destruction and are registered once per instance.
        setObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The safe cast yields null instead of throwing when the activity lacks the interface.
        jumpViewPresenter = (activity as? JumpViewPresenter)
    }

    private fun setObservers() {
        // A browser-switch result hands control to another app component and finishes the host.
        viewModel.browserSwitch.observe(this, Observer<JumpResultModel?> {
            if (it != null) {
                handleBrowserJump(it)
            }
        })

        // After the result is routed, the sheet is removed whichever branch was taken.
        viewModel.jumpResultModel.observe(this, Observer<JumpResultModel?> {
            if (it != null) {
                handleJumpResult(it)
                close()
            }
        })

        viewModel.errorState.observe(this, Observer<ErrorState?> {
            if (it != null) {
                handleError(it)
            }
        })

        // Declared non-null, so only the redirect flag decides. On true, the given intent starts
        // and the host activity finishes.
        viewModel.routeToLoginState.observe(this, Observer<RouteToLoginState> {
            if (it.redirect) {
                activity?.startActivity(it.intentAction)
                activity?.finish()
            }
        })

        viewModel.progressState.observe(this, Observer<ProgressState?> {
            if (it != null) {
                if (it.shouldShow) {
                    jumpViewPresenter?.showProgressIndicator()
                } else {
                    jumpViewPresenter?.hideProgressIndicator()
                }
            }
        })
    }

    private fun handleJumpResult(jumpResultModel: JumpResultModel) {
        // Order matters: an online jump wins even if the SSO flag is also set. Only when both
        // flags are false does the result become a URL redirect.
        when {
            jumpResultModel.useOnlineJump -> jumpViewPresenter?.showOnlineJumpView()
            jumpResultModel.useSsoJump -> jumpViewPresenter?.showSsoView(jumpResultModel.ssoUrl)
            else -> redirect(jumpResultModel)
        }
    }

    private fun handleBrowserJump(jumpResultModel: JumpResultModel) {
        // Only `AccountType.ESS` picks the employee action; every other type, including `MSS`,
        // uses the client action.
        val action =
            if (jumpResultModel.accountType == AccountType.ESS) {
                "com.selredex.mobile.ess.redirect"
            } else {
                "com.selredex.mobile.client.redirect"
            }
        val intent =
            Intent(
                action
            ).apply {
                // The redirect value is passed as-is, without the `baseUrl` prefix that
                // `redirect()` adds.
                putExtra("redirect", jumpResultModel.redirect)
            }
        // Started before `close()` and `finish()` so the fragment is still attached when it
        // launches the intent.
        startActivity(intent)
        close()
        activity?.finish()
    }

    private fun handleError(errorState: ErrorState) {
        // Non-cancelable, so only OK closes it. OK starts the error's intent and finishes the
        // activity when one is present, then always removes the sheet.
        AlertDialog.Builder(context!!)
            .setTitle(errorState.titleRes)
            .setMessage(errorState.messageRes)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ ->
                errorState.intentAction?.let {
                    activity?.startActivity(it)
                    activity?.finish()
                }

                close()
            }
            .show()
    }

    private fun redirect(resultModel: JumpResultModel) {
        // Plain string concatenation: base "B" and redirect "/r" give "B/r", so the separator must
        // come from one of the two values.
        jumpViewPresenter?.redirect(baseUrl + resultModel.redirect, resultModel.accountType)
        close()
    }

    // Opens the sheet fully expanded instead of peeking.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener {
                // `design_bottom_sheet` is the Material bottom-sheet container. The `!!` throws if
                // that view is not found.
                val sheetDialog = it as BottomSheetDialog
                val frameLayout =
                    sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val sheetBehavior = BottomSheetBehavior.from(frameLayout!!)
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_accounts_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each setter reads view-model state once at this point. `resetLocaleIfInMSS` must run
        // last because it overwrites labels that `setCurrentLogin` and the layout set.
        setLoggedInAs()
        setCurrentLogin()
        setClientLogin()
        setEmployeeLogin()
        setMileageTracker()
        setManageAccount()
        setLogout()
        setCancel()

        resetLocaleIfInMSS()
    }

    private fun setLoggedInAs() {
        viewModel.currentlyLoggedInAs.let {
            // An empty name keeps the view but shrinks its text size to 0, collapsing the line
            // instead of changing visibility.
            if (it.isNotEmpty()) {
                view?.findViewById<TextView>(R.id.loggedInAsText)?.text = it
            } else {
                view?.findViewById<TextView>(R.id.loggedInAsText)?.textSize = 0f
            }
        }
    }

    private fun setCurrentLogin() {
        // Inside the mileage tracker the label always names the tracker. Otherwise `MSS` shows the
        // mss label and any other session type shows ess.
        if (!isInMileageTracker) {

            val userType =
                if (viewModel.sessionType == AccountType.MSS) R.string.mss else R.string.ess

            view?.findViewById<TextView>(R.id.currentLoginText)?.text =
                getString(R.string.current_view, getString(userType))

        } else {

            view?.findViewById<TextView>(R.id.currentLoginText)?.text =
                getString(R.string.current_view, getString(R.string.mileage_tracker))

        }
    }

    private fun setClientLogin() {
        view?.findViewById<ConstraintLayout>(R.id.clientLoginButton)?.apply {
            // The row is removed from layout (`GONE`) when the user has no client accounts.
            visibility = if (viewModel.hasClAccounts()) View.VISIBLE else View.GONE
        }

        view?.findViewById<ConstraintLayout>(R.id.clientLoginButton)
            ?.setOnClickListener {
                // With exactly one account the view model jumps directly; otherwise a picker
                // activity lists the client accounts under `AccountType.MSS`.
                if (viewModel.hasSingleClAccount()) {
                    viewModel.clientJump()
                } else {
                    startJumpAccountActivity(AccountType.MSS)
                }
            }

        view?.findViewById<ImageView>(R.id.clientLoginProgressiveArrow)?.apply {
            // `INVISIBLE` hides the arrow but keeps its space, so row alignment does not shift
            // between the single-account and picker cases.
            visibility = if (viewModel.hasSingleClAccount()) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun setEmployeeLogin() {
        view?.findViewById<ConstraintLayout>(R.id.employeeLoginButton)?.apply {
            // Mirrors the client row, using the employee checks and `AccountType.ESS`.
            visibility = if (viewModel.hasEeAccounts()) View.VISIBLE else View.GONE
        }

        view?.findViewById<ConstraintLayout>(R.id.employeeLoginButton)
            ?.setOnClickListener {
                if (viewModel.hasSingleEeAccount()) {
                    viewModel.eeJump()
                } else {
                    startJumpAccountActivity(AccountType.ESS)
                }
            }

        view?.findViewById<ImageView>(R.id.employeeLoginProgressiveArrow)?.apply {
            visibility = if (viewModel.hasSingleEeAccount()) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun startJumpAccountActivity(accountType: AccountType) {
        // The picker needs the same base URL and tracker flag this sheet was created with to
        // resolve its own jump.
        val intent = Intent(activity, JumpAccountActivity::class.java).apply {
            putExtra("accountType", accountType)
            putExtra("baseUrl", baseUrl)
            putExtra("isInMileageTracker", isInMileageTracker)
        }

        // The sheet is removed first. The launch uses `activity`, so `RequestCode.JUMP` arrives at
        // the activity.
        close()
        activity?.startActivityForResult(intent, RequestCode.JUMP)
    }

    private fun setMileageTracker() {
        view?.findViewById<ConstraintLayout>(R.id.mileageTrackerButton)?.apply {
            // Both conditions are needed: access granted by the caller, and not already inside the
            // tracker.
            visibility =
                if (hasMileageTrackerAccess() && !isInMileageTracker) View.VISIBLE else View.GONE
        }

        view?.findViewById<ConstraintLayout>(R.id.mileageTrackerButton)
            ?.setOnClickListener {
                // When the view model refuses, the user gets an error dialog saying access is
                // restricted in incognito, and nothing navigates.
                if (viewModel.canUseMileageTracker()) {
                    val intent = Intent("com.selredex.mobile.mileagetracker.tracking")
                    close()
                    activity?.finish()
                    startActivity(intent)
                    activity?.finish()
                } else {
                    context?.let {
                        AlertDialog.Builder(it)
                            .setTitle(R.string.error)
                            .setMessage(R.string.incognito_access_restricted)
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show()
                    }
                }
            }
    }

    /**
     * Re-read from the arguments on each call, defaulting to false.
     */
    private fun hasMileageTrackerAccess(): Boolean =
        arguments?.getBoolean("hasMileageTracker", false) ?: false

    private fun setManageAccount() {
        view?.findViewById<ConstraintLayout>(R.id.manageAccountButton)?.apply {
            // Account management is hidden whenever the session is incognito.
            visibility = if (viewModel.isIncognito) View.GONE else View.VISIBLE
        }

        view?.findViewById<ConstraintLayout>(R.id.manageAccountButton)
            ?.setOnClickListener {
                val intent = Intent("com.selredex.mobile.ess.settings.account")
                close()
                startActivity(intent)
            }
    }

    private fun setLogout() {
        // Called on every view creation, not on click, so merely opening the sheet sets the
        // quick-login icon flag.
        viewModel.setQuickLoginDisplayIcon(true)
        view?.findViewById<ConstraintLayout>(R.id.logoutButton)
            ?.setOnClickListener {
                close()
                // The sheet is removed before the logout intent starts.
                startActivity(viewModel.logoutIntent)
            }
    }

    private fun setCancel() {
        view?.findViewById<ConstraintLayout>(R.id.cancelButton)
            ?.setOnClickListener { close() }
    }

    /**
     * Removes via the activity's fragment manager instead of `dismiss()`; `commit` is
     * asynchronous. Both `!!` calls throw if the fragment is already detached, so this must run
     * while attached.
     */
    private fun close() {
        activity!!.supportFragmentManager
            .beginTransaction()
            .remove(this@AccountsBottomSheetFragment)
            .commit()

        LocalBroadcastManager.getInstance(context!!)
            .sendBroadcast(Intent("com.selredex.mobile.app.reselect.home"))
    }

    // In the client (MSS) app with a Spanish locale, swap in the client-specific labels.
    private fun resetLocaleIfInMSS() {
        // `Locale("es").language` is "es", so the check matches only a locale value exactly equal
        // to that language code.
        isSpanish = (AppInfo.getLocale() == Locale("es").language)
        isInMSS = (arguments?.getBoolean("isInMSS", false) ?: false)

        if (isSpanish && isInMSS) {
            view?.findViewById<TextView>(R.id.cancelTextView)?.text = getString(R.string.cancel_cl)
            view?.findViewById<TextView>(R.id.logoutText)?.text = getString(R.string.logout_cl)
            view?.findViewById<TextView>(R.id.manageAccountText)?.text =
                getString(R.string.manage_account_cl)
            view?.findViewById<TextView>(R.id.mileageTrackerText)?.text =
                getString(R.string.mileage_tracker_cl)
            view?.findViewById<TextView>(R.id.currentLoginText)?.text =
                getString(R.string.current_login_cl, getString(R.string.mss))
        }
    }

    /**
     * Covers dismissal by back press or outside tap, which bypasses `close()`. It hides any
     * progress indicator and sends the same reselect-home broadcast.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        jumpViewPresenter?.hideProgressIndicator()
        LocalBroadcastManager.getInstance(context!!)
            .sendBroadcast(Intent("com.selredex.mobile.app.reselect.home"))
    }
}
