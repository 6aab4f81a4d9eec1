/*
 * Shows the help preference screen, removing or wiring the mileage tracker, client help and
 * contact-us entries from checks made once at creation. Taps on the two web entries go to the view
 * model when online, or show a no-network alert otherwise. The view model answers through LiveData
 * that the fragment observes once its view exists: an open-web-view state starts the web settings
 * activity, while session-expiry and error states show a dialog that can launch an intent when
 * dismissed.
 */
package com.selredex.mobile.settings.help.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceFragmentCompat
import com.selredex.mobile.lib.extensions.findPreference
import com.selredex.mobile.lib.extensions.setSafeOnPreferenceClickListener
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.lib.navigation.data.factory.MeshSettingsWebActivityFactory
import com.selredex.mobile.lib.navigation.data.intent.AppIntent
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.network.data.NetworkAlertUtil
import com.selredex.mobile.lib.view.viewmodel.ViewModelFactory
import com.selredex.mobile.settings.R

class HelpOptionsFragment : PreferenceFragmentCompat() {

    /**
     * Assigned in onCreatePreferences, which runs before onViewCreated, so setObservers can read
     * it.
     */
    private lateinit var viewModel: HelpOptionsViewModel

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.help_preferences)

        viewModel = ViewModelProvider(
            this,
            ViewModelFactory { HelpOptionsViewModelFactory.createInstance(requireContext()) }
        ).get(HelpOptionsViewModel::class.java)

        // Runs after the XML is inflated and the view model exists, because every lookup and check
        // inside needs both.
        setPreferences()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers bind to viewLifecycleOwner, which is only available once the view exists, so
        // they are registered here rather than in onCreatePreferences.
        setObservers()
    }

    private fun setPreferences() {
        setMileageTracker()
        // Decided once per creation; a later change to the user config does not re-show or hide
        // these entries.
        if (viewModel.doesUserConfigHasHelpData()) {
            setClientHelp()
        } else {
            hideClientHelp()
        }

        if (viewModel.doesUserConfigHasContactUsData()) {
            setContactUs()
        } else {
            hideContactUs()
        }
    }

    private fun setMileageTracker() {
        // With no attached activity nothing happens, leaving the entry visible but without a click
        // listener.
        activity?.let {
            val isAuthorizationExpired = MileageTrackerAccessServiceFactory.getInstance(it).isAuthorizationExpired()
            if (isAuthorizationExpired) {
                // An expired authorization removes the entry from the screen instead of leaving it
                // inert.
                findPreference(R.string.pref_mileage_tracker_help)?.let { pref -> preferenceScreen.removePreference(pref) }
            } else {
                findPreference(R.string.pref_mileage_tracker_help)?.setSafeOnPreferenceClickListener {
                    val intent = Actions.getHelpPageIntent()
                    startActivity(intent)
                    true
                }
            }
        }
    }

    private fun hideContactUs() {
        findPreference(R.string.pref_contact_us)?.let { preferenceScreen.removePreference(it) }
    }

    private fun hideClientHelp() {
        findPreference(R.string.pref_client_help)?.let { preferenceScreen.removePreference(it) }
    }

    private fun setClientHelp() {
        findPreference(R.string.pref_client_help)?.setSafeOnPreferenceClickListener {
            // Offline taps only show the alert and never reach the view model.
            if (connectedToInternet()) {
                viewModel.openWebView(HelpOptions.ManagerOnTheGoHelp)
            } else {
                NetworkAlertUtil.showNoNetworkAlert(activity, true)
            }
            true
        }
    }

    private fun connectedToInternet(): Boolean = viewModel.isConnectedToInternet()

    private fun setContactUs() {
        findPreference(R.string.pref_contact_us)?.setOnPreferenceClickListener {
            if (connectedToInternet()) {
                viewModel.openWebView(HelpOptions.ManagerContactUs)
            } else {
                NetworkAlertUtil.showNoNetworkAlert(activity, true)
            }
            true
        }
    }

    private fun setObservers() {
        // A value already held when observing began belongs to an earlier view and is not
        // opened again.
        var retainedWebViewState = viewModel.openWebViewState.value
        // The first delivery of a recreated view may be the value the view model kept, which the
        // check below filters out.
        viewModel.openWebViewState.observe(
            viewLifecycleOwner, Observer { openWebViewState ->
                val retained = retainedWebViewState
                // Cleared on the first callback, so the skip covers one delivery only, even if the
                // same object is posted again later.
                retainedWebViewState = null
                // Worked case: after a rotation the view model still holds state S, so the new
                // view first receives S, which equals retained and is skipped; retained is then
                // null, so a later state S2 opens the activity.
                openWebViewState?.takeIf { it !== retained }?.let {
                    // If the fragment is detached when the state arrives, the state is dropped and
                    // nothing opens.
                    activity?.run {
                        val intent = MeshSettingsWebActivityFactory.createIntent(
                            AppIntent.MeshSettings(
                                openWebViewState.oAuthToken,
                                openWebViewState.url
                            )
                        )
                        this@HelpOptionsFragment.startActivity(intent)
                    }
                }
            }
        )

        // Session expiry reuses the alert with a fixed title; its intent, if any, starts when the
        // dialog is dismissed.
        viewModel.sessionExpiredState.observe(viewLifecycleOwner, Observer { returnToLoginError(it.message, it.intent) })

        viewModel.error.observe(
            viewLifecycleOwner,
            Observer { errorData ->
                showAlert(errorData.title, errorData.message, errorData.errorActionIntent)
            }
        )
    }

    private fun showAlert(title: String, message: String, intent: Intent?) {
        // Without a context no dialog appears and the intent never starts.
        context?.run {
            val b = AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .apply {
                    intent?.run {
                        // The listener runs on any dismissal, by the OK button or otherwise, so
                        // the intent starts either way.
                        setOnDismissListener {
                            this@HelpOptionsFragment.startActivity(this)
                        }
                    }
                }
            b.show()
        }
    }

    private fun returnToLoginError(message: String, intent: Intent?) {
        showAlert(getString(R.string.session_expired_title), message, intent)
    }
}
