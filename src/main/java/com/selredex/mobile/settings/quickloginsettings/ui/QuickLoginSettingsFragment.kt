/*
 * Shows the quick login settings screen from an XML preference resource and attaches click
 * handlers to two of its preferences. The reset entry gets a confirmation dialog: accepting it
 * clears quick login, starts the login screen and finishes the hosting activity. The login tips
 * entry opens a login tips intent. The dialog is built once in onCreatePreferences, and only while
 * the fragment has an activity, so without one the reset entry gets no listener.
 */
package com.selredex.mobile.settings.quickloginsettings.ui

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.selredex.mobile.lib.extensions.findPreference
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCaseFactory
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.data.navigator.model.LoginNavigationDetail
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.settings.R

class QuickLoginSettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Inflation comes first because setPreferences looks up the inflated preferences by key.
        addPreferencesFromResource(R.xml.quick_login_settings)

        setPreferences()
    }

    private fun setPreferences(){
        setResetQuickLogin()
        setLoginTips()
    }

    private fun setResetQuickLogin(){
        //Prepare the Confirm dialog
        val quickLoginConfirmDialog = buildResetQuickLoginDialog()

        if(quickLoginConfirmDialog != null){
            //Click listener for reset quick login
            val preference: Preference? = findPreference(this, R.string.pref_reset_quick_login)
            preference?.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    // The isShowing check keeps repeated taps from showing the same dialog again
                    // while it is open.
                    if(!quickLoginConfirmDialog.isShowing)
                        quickLoginConfirmDialog.show()

                    // Returning true marks the click as handled.
                    true
                }
        }
    }

    private fun buildResetQuickLoginDialog() : AlertDialog?{

        //Result
        val result : AlertDialog?

        //Get the activity
        val activity = activity

        if(activity != null) {
            result = AlertDialog.Builder(activity as Context)
                .setTitle(R.string.confirm)
                .setMessage(R.string.reset_quick_login_message)
                .setPositiveButton(R.string.ok) { _, _ ->
                    resetQuickLogin()   //Clear quick login
                    // Finishing removes this settings screen after resetQuickLogin has started the
                    // login activity.
                    this@QuickLoginSettingsFragment.activity?.finish()   //Close activity
                }
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
        }
        else{
            result = null
        }

        return result
    }

    private fun resetQuickLogin(){
        val activity = activity

        // If the fragment has no activity by the time OK is pressed, neither the clear nor the
        // navigation runs.
        if(activity != null) {
            val context = activity as Context

            //Clear quick login
            ClearQuickLoginUseCaseFactory.createInstance(context).clearQuickLogin()

            //Navigate to Login activity
            val loginNavigationDetail =
                LoginNavigationDetail(accountTypeWarning = AccountType.ESS, autoLoginWarning = true)
            // The detail asks the login screen to show an ESS account type warning and an
            // auto-login warning.
            val intent =
                LoginNavigator.Factory.createInstance(context).getLoginIntent(loginNavigationDetail)
            startActivity(intent)
        }
    }

    private fun setLoginTips(){
        val preference: Preference? = findPreference(this, R.string.pref_login_tips)

        preference?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                startActivity(Actions.getLoginTipsIntent())
                true
            }
    }
}
