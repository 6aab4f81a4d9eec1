/*
 * Tracks the activity lifecycle to decide when to show the share sheet and the direct-response
 * bottom sheet over the screen in front. Starts and stops adjust a count of started activities
 * that drives isAppInBackground. Each stop also records the stopped screen's class in topActivity,
 * dismisses both sheets and clears the shown flag. Each resume then re-checks global state: a
 * notification URL in DirectResponseStateManager brings up the direct-response sheet. Shared URIs
 * in ShareSheetData bring up the share sheet only for a logged-in, non-incognito session holding a
 * QL token, with an error dialog otherwise. As a singleton it keeps one reference per sheet kind
 * across all activities.
 */
package com.selredex.mobile.lib.sharesheet.domain.lifecycle

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.arch.viewstate.DirectResponseStateManager
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.rateapp.domain.OverrideDirectResponseBehaviorActivity
import com.selredex.mobile.lib.rateapp.ui.DirectResponseBottomSheetFragment
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.sharesheet.data.ShareSheetData
import com.selredex.mobile.lib.sharesheet.domain.OverrideShareSheetBehaviorActivity
import com.selredex.mobile.lib.sharesheet.ui.ShareSheetFragment
import com.selredex.mobile.lib.util.activity.DismissibleActivity
import com.selredex.mobile.lib.util.lifecycle.BaseActivityLifecycleMonitor
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@LogCtrl(module = LogModule.GUI)
class TopActivityMonitor @Inject constructor(private val oAuthTokenRepository: OAuthTokenRepository,
                                             private val sessionStorage: SessionStorage) :
    BaseActivityLifecycleMonitor {

    /**
     * Written from stop, start and destroy: it becomes true only when a stop brings the count to
     * zero, and any start or destroy sets it back to false.
     */
    var isAppInBackground = false
    /**
     * Example: A starts (1), B starts (2), A stops (1, still foreground), B stops (0, background);
     * a destroy does not change the count.
     */
    private var startedActivities = 0

    /**
     * True from the moment showBottomSheet shows the sheet until the next stop; while it is true,
     * a resume does not show another sheet.
     */
    private var shouldShowShareSheet: Boolean = false
    private var shareSheetFragment: ShareSheetFragment? = null
    private var directResponseFragment: DirectResponseBottomSheetFragment? = null
    /**
     * Class of the last stopped activity, skipping any whose simple name contains
     * ActionEntryPointActivity; any destroy clears it.
     */
    var topActivity: Class<out Activity>? = null

    override fun onActivityStopped(activity: Activity) {
        if (!activity.javaClass.simpleName.contains("ActionEntryPointActivity")) {
            topActivity = activity::class.java
        }
        // The app is backgrounded once none of its activities is started: moving from one screen
        // to the next, the previous one stops after the next one has started. A destroy resets the
        // flag.
        isAppInBackground = --startedActivities == 0
        // Both sheets are dismissed and their references dropped on every stop, so the next resume
        // decides afresh whether to show them.
        shareSheetFragment?.dismiss()
        shareSheetFragment = null
        // Clearing the flag lets the next resume show the sheet again while the shared files wait.
        shouldShowShareSheet = false
        directResponseFragment?.dismiss()
        directResponseFragment = null
    }

    override fun onActivityDestroyed(activity: Activity) {
        topActivity = null
        isAppInBackground = false
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        isAppInBackground = false
    }

    override fun onActivityResumed(activity: Activity) {
        // Checked on every resume: while a notification URL is set, each resumed screen gets the
        // direct-response sheet; once it is null, any sheet still showing is dismissed.
        if(DirectResponseStateManager.notificationUrl != null){
            showBottomSheetForDirectResponse(activity)
        }else{
            directResponseFragment?.let {
                it.dismiss()
                directResponseFragment = null
            }
        }
        // With no shared URIs there is nothing to share, so the sheet is closed and every later
        // share check is skipped.
        if(ShareSheetData.uriList == null) {
            shareSheetFragment?.dismiss()
            shareSheetFragment = null
            return
        }

        // A missing QL token or an incognito session shows the reason and drops the shared data,
        // so later resumes take the early return above instead of showing the dialog again.
        if (!oAuthTokenRepository.containsQLOAuthToken() || sessionStorage.isIncognito) {
            showErrorDialogInManualLoginOrIsIncognito(activity)
            clearShareSheetData()
            return
        }
        // A logged-out session keeps the shared URIs, so the sheet can still appear on a later
        // resume once isLoggedIn is true.
        if (!sessionStorage.isLoggedIn) {
            return
        }
        showBottomSheetIfRequired(activity)
    }

    /**
     * Relies on shouldShowShareSheet, which showBottomSheet sets and a stop clears, so the sheet is
     * shown once on each screen that resumes while the shared files wait.
     */
    private fun showBottomSheetIfRequired(activity: Activity) {
        // Show unless the sheet is already shown
        if (!shouldShowShareSheet && shareSheetFragment == null) {
            showBottomSheet(activity)
        }
    }

    /**
     * Same guard order as showBottomSheet: opt-out activities are skipped, DismissibleActivity
     * screens are finished instead, and an existing fragment blocks a second one.
     */
    private fun showBottomSheetForDirectResponse(activity: Activity){
        if (activity is OverrideDirectResponseBehaviorActivity) {
            return
        }

        if (activity is DismissibleActivity) {
            activity.finish()
            return
        }

        if(directResponseFragment != null){
            return
        }

        val newDirectResponseFragment = DirectResponseBottomSheetFragment()
        // The activity must be a FragmentActivity; otherwise the cast throws ClassCastException.
        newDirectResponseFragment.show(
            (activity as FragmentActivity).supportFragmentManager,
            "DirectResponseBottomSheetFragment"
        )
        directResponseFragment = newDirectResponseFragment

    }

    private fun showBottomSheet(activity: Activity) {
        if (activity is OverrideShareSheetBehaviorActivity) {
            return
        }

        if (activity is DismissibleActivity) {
            activity.finish()
            return
        }

        if (shareSheetFragment == null) {
            val newShareSheetFragment = ShareSheetFragment()
            // Same FragmentActivity requirement as the direct-response sheet.
            newShareSheetFragment.show(
                (activity as FragmentActivity).supportFragmentManager,
                "shareSheetFragmentTag"
            )
            shareSheetFragment = newShareSheetFragment
            // Set together with the fragment reference; onActivityStopped clears both.
            shouldShowShareSheet = true
        }
    }

    /**
     * Drops the shared URIs and closes each open file descriptor before releasing the list. It
     * then posts false so observers of isInShareSheet learn that sharing ended.
     */
    private fun clearShareSheetData() {
        ShareSheetData.uriList = null
        ShareSheetData.fileDescriptorList?.forEach {
            it.close()
        }
        ShareSheetData.fileDescriptorList = null
        ShareSheetData.isInShareSheet().postValue(false)
    }

    private fun showErrorDialogInManualLoginOrIsIncognito(activity: Activity) {
        val okButton = activity.getResourceProvider().getString(R.string.ok_alert_action)
        val title: String
        val message: String
        // Incognito decides the text first, even when the QL token is also missing; otherwise the
        // message string depends on whether a manual OAuth token is present.
        if (sessionStorage.isIncognito) {
            title =  activity.getResourceProvider().getString(com.selredex.mobile.lib.sharesheet.R.string.share_sheet_log_in_as_other_user_title)
            message =  activity.getResourceProvider().getString(com.selredex.mobile.lib.sharesheet.R.string.share_sheet_log_in_as_other_user_message)
        } else {
            title =  activity.getResourceProvider().getString(com.selredex.mobile.lib.sharesheet.R.string.share_sheet_login_and_ql_enable_title)
            message = if (oAuthTokenRepository.containsManualOAuthToken()) {
                 activity.getResourceProvider().getString(com.selredex.mobile.lib.sharesheet.R.string.share_sheet_ql_enable_require)
            } else {
                 activity.getResourceProvider().getString(com.selredex.mobile.lib.sharesheet.R.string.share_sheet_login_and_ql_enable_require)
            }
        }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(okButton) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // On OK the URI list is cleared and the descriptors closed again; unlike
                // clearShareSheetData, nothing is posted to isInShareSheet.
                ShareSheetData.uriList = null
                ShareSheetData.fileDescriptorList?.forEach {
                    it.close()
                }
                ShareSheetData.fileDescriptorList = null
            }
            .create()
            .show()
    }

}
