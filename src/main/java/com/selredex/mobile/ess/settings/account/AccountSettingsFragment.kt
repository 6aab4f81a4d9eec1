/*
 * Builds the account settings screen: it wires each row to an action, watches the view model's
 * LiveData, and turns state objects into dialogs, visibility changes or a jump to the login flow.
 * Clicks either call the view model, open a list fragment stacked over the activity's content, or
 * start a new task and finish this activity. The view model pushes default account names, error
 * text and AccountSettingsState values back through observers that are registered on every view
 * creation. The same view model instance serves this screen and the dialogs it opens.
 */
package com.selredex.mobile.ess.settings.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.login.helper.LogoutHelper
import com.selredex.mobile.ess.settings.account.model.AccountSettingsState
import com.selredex.mobile.ess.settings.account.model.PreferredLoginMethodButtonState
import com.selredex.mobile.ess.settings.account.model.ResetLoginState
import com.selredex.mobile.ess.settings.account.model.ShowPreferredLoginMethodDialogState
import com.selredex.mobile.ess.settings.account.model.ShowResetQuickLoginDialogState
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.extensions.setSafeOnClickListener

import kotlinx.android.synthetic.main.fragment_account_settings.view.*

class AccountSettingsFragment : Fragment() {

    // Scoped to the host activity, so the same instance survives view rebuilds and is shared with
    // anything else in that activity that asks for this class.
    private lateinit var viewModel: AccountSettingsViewModel
    // Replaced with a new builder each time the preferred login dialog is shown.
    private lateinit var preferredLoginMethodDialogBuilder: PreferredLoginMethodDialogBuilder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity(), AccountSettingsViewModelFactory(requireContext()))
            .get(AccountSettingsViewModel::class.java)
        // The fragment instance is kept across configuration changes, so onCreate is skipped then.
        // onViewCreated still runs each time, which re-registers the observers.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbar()
        setUi()
        setObservers()
        setPreferredLoginMethodDialogState()
    }

    // Opens the preferred login dialog right away when the screen was launched for it
    private fun setPreferredLoginMethodDialogState() {
        // The dialog opens only when the launch argument is present and true. If arguments is
        // null, or the key is missing, nothing happens.
        arguments?.let { args ->
            if (args.containsKey("showPreferredLoginFromLaunch") &&
                args.getBoolean("showPreferredLoginFromLaunch")
            ) {
                // Even when asked for at launch, the dialog is skipped if the view model reports
                // the setting as unavailable.
                if (viewModel.isPreferredLoginSettingAvailable())
                    viewModel.showPreferredLoginMethodDialog()
            }
        }
    }

    private fun setToolbar() {
        requireView().toolbar.setNavigationIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back_white_24dp))
        requireView().toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
    }

    private fun setUi() {

        requireView().resetQuickLogin.setSafeOnClickListener {
            showResetQuickLoginDialog(object : ResetQuickLoginDialogHandler {
                override fun onPositiveButtonClick() {
                    resetQuickLoginAndRouteToLoginScreen()
                }
            })
        }

        // The result comes back as a PreferredLoginMethodButtonState through the state observer.
        // LiveData delivers its latest value once that observer becomes active, so calling this
        // before setObservers is fine.
        viewModel.setPreferredLoginButtonVisibility()
        requireView().preferredLogin.setOnClickListener {
            viewModel.showPreferredLoginMethodDialog()
        }

        // Each fragment instance is created once per view and reused on every click of its row.
        requireView().essAccounts.loadFragmentOnClick(AccountListFragment.newInstance(AccountType.ESS), "EssAccountList")
        requireView().defaultEssAccount.loadFragmentOnClick(DefaultAccountListFragment.newInstance(AccountType.ESS), "EssDefaultAccounts")
        requireView().loginAsOtherUser.setSafeOnClickListener {
            // Copies the view model's intent, so the flags and extras set here do not change the
            // original.
            val intent = Intent(viewModel.getIntentForLoginAsOtherUser())
            // Clearing the task makes the started screen the only activity left. finish() also
            // closes this one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            // The accountType extra is added only when the feature flag is off.
            if (!viewModel.isFeatureFlagEnabled()) {
                intent.putExtra("accountType", AccountType.ESS)
            }
            startActivity(intent)
            activity?.finish()
        }
        // With the flag off, the CL rows get no click handlers and clAccounts keeps its layout
        // visibility.
        if (viewModel.isFeatureFlagEnabled()) {
            requireView().clAccounts.visibility = View.VISIBLE
            requireView().clAccounts.loadFragmentOnClick(AccountListFragment.newInstance(AccountType.MSS), "ClAccountList")
            requireView().defaultClAccount.loadFragmentOnClick(DefaultAccountListFragment.newInstance(AccountType.MSS), "ClDefaultAccounts")
        }
    }

    interface ResetQuickLoginDialogHandler {
        fun onPositiveButtonClick()
    }

    fun showResetQuickLoginDialog(clickHandler: ResetQuickLoginDialogHandler) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.pref_reset_quick_login_title)
            .setMessage(R.string.reset_quick_login_message)
            .setPositiveButton(R.string.ok) { _, _ ->
                clickHandler.onPositiveButtonClick()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    // Null or empty text shows nothing. After a dialog is shown, the error is set to "" so that a
    // rebuilt view does not show it again. The observer fires again for that "", and this check
    // ignores it.
    private fun showError(error: String?) {
        error?.let {
            if (it.isNotEmpty()) {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.error).setMessage(error).setPositiveButton(R.string.ok, null).show()
                viewModel.errors.value = ""
            }
        }
    }

    private fun setObservers() {
        // Observers are tied to the view lifecycle, so each view rebuild replaces them rather
        // than adding more under the retained fragment.
        viewModel.defaultEssAccount.observe(viewLifecycleOwner) { account ->
            account.let {
                // A null account gives a null name, which hides the subtitle.
                setDefaultAccountText(requireView().findViewById(R.id.defaultEssAccountSubtitle), account?.toString())
            }
        }

        viewModel.defaultClAccount.observe(viewLifecycleOwner) { clAccount ->
            clAccount.let {
                setDefaultAccountText(requireView().findViewById(R.id.defaultClAccountSubtitle), clAccount?.toString())
            }
        }

        viewModel.errors.observe(viewLifecycleOwner) { error ->
            showError(error)
        }

        viewModel.state.observe(viewLifecycleOwner) { state ->
            state?.let {
                handleState(it)
            }
        }
    }

    // The view is hidden first, so a null or empty name also clears stale text left from an
    // earlier value.
    private fun setDefaultAccountText(textView: TextView, displayName: String?) {
        textView.visibility = View.GONE
        displayName?.let { name ->
            if (name.isNotEmpty()) {
                textView.text = name
                textView.visibility = View.VISIBLE
            }
        }
    }

    // The other rows are disabled while the transaction runs. Because showFragment executes it at
    // once, the rows are enabled again as soon as the list fragment has been added.
    private fun View.loadFragmentOnClick(fragment: Fragment, name: String) {
        setSafeOnClickListener {
            disableButtons()
            showFragment(fragment, name)
            enableButtons()
        }
    }

    // add rather than replace leaves this fragment underneath. The back stack entry named here
    // lets back navigation remove the list and return to this screen.
    private fun showFragment(fragment: Fragment, name: String) {
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            ?.add(android.R.id.content, fragment)
            ?.addToBackStack(name)
            ?.commit()

        // Forces the commit to run now, so it is finished before enableButtons runs.
        activity?.supportFragmentManager?.executePendingTransactions()
    }

    // Each state carries showObject. For most branches, false means nothing happens. The button
    // state instead uses it to choose between visible and gone.
    private fun handleState(state: AccountSettingsState) {
        when (state) {
            is ShowResetQuickLoginDialogState -> {
                if (state.showObject) {
                    showResetQuickLoginDialog(object : ResetQuickLoginDialogHandler {
                        override fun onPositiveButtonClick() {
                            // Both deletions can apply to one confirmation. The single account at
                            // position is deleted first, then the selected accounts.
                            if (state.position != null) {
                                viewModel.deleteAccount(state.position!!.toInt(), true)
                            }
                            if (state.deleteAllAccounts) {
                                viewModel.deleteSelectedAccounts(true)
                            }
                        }
                    })
                }
            }
            is ResetLoginState -> {
                if (state.showObject) {
                    resetQuickLoginAndRouteToLoginScreen()
                }
            }
            is ShowPreferredLoginMethodDialogState -> {
                if (state.showObject) {
                    // The list of methods is turned into an array for the dialog builder, along
                    // with the position from the state.
                    showPreferredLoginMethodDialog(state.position, state.preferredLoginMethods.toTypedArray())
                }
            }
            is PreferredLoginMethodButtonState -> {
                requireView().preferredLogin.visibility = if (state.showObject) View.VISIBLE else View.GONE
            }
        }
    }

    // Quick login is reset before the logout intent starts. That intent always carries the ESS
    // account type and clears the task, and this activity then finishes.
    fun resetQuickLoginAndRouteToLoginScreen() {
        viewModel.resetQuickLogin()
        val intent = LogoutHelper.getIntent(requireContext())
        intent.putExtra("accountType", AccountType.ESS)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        activity?.finish()
    }

    private fun enableButtons() {
        setButtonsIsEnabled(true)
    }

    private fun disableButtons() {
        setButtonsIsEnabled(false)
    }

    // preferredLogin is not in this set, so it stays clickable while a list fragment is being
    // added.
    private fun setButtonsIsEnabled(isEnabled: Boolean) {
        requireView().resetQuickLogin.isEnabled = isEnabled
        requireView().essAccounts.isEnabled = isEnabled
        requireView().clAccounts.isEnabled = isEnabled
        requireView().defaultEssAccount.isEnabled = isEnabled
        requireView().defaultClAccount.isEnabled = isEnabled
        requireView().loginAsOtherUser.isEnabled = isEnabled
    }

    // The builder gets the view model, so choices made in the dialog go back to the same instance
    // this screen observes.
    private fun showPreferredLoginMethodDialog(position: Int, availablePreferredLoginMethods: Array<Int>) {
        preferredLoginMethodDialogBuilder = PreferredLoginMethodDialogBuilder(requireContext(), viewModel)
        preferredLoginMethodDialogBuilder.buildDialog(availablePreferredLoginMethods, position).show()
    }
}
