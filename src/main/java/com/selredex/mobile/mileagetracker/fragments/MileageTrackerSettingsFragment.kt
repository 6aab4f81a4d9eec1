/*
 * Builds the mileage-tracker settings screen from an XML preference resource and connects each
 * preference to input checks, analytics logging and side effects. onCreate looks up the
 * preferences, creates the helpers and attaches the listeners. Turning on the auto-tracking switch
 * first passes a developer-options check, then a location-enabled check, then a
 * location-permission check. A permission request started there is finished in
 * onRequestPermissionsResult. onResume creates the schedule use case that toggleAutoTracking needs
 * and refreshes summaries, so toggling depends on the fragment having resumed. The auto-upload
 * account entry is kept only when multiple accounts exist, and its enabled state follows the
 * sync-after-login switch.
 */
package com.selredex.mobile.mileagetracker.fragments

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreferenceCompat
import com.selredex.mobile.lib.extensions.findPreference
import com.selredex.mobile.lib.extensions.setSafeOnPreferenceClickListener
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.UserActionLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.permissions.data.PermissionHelper
import com.selredex.mobile.lib.permissions.data.factory.PermissionHelperFactory
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorage
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorageFactory
import com.selredex.mobile.lib.userconfig.domain.extensions.toDisplayName
import com.selredex.mobile.lib.view.dialog.SelredexDialog
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.activity.AutoUploadAccountActivity
import com.selredex.mobile.mileagetracker.activity.helper.LocationPermissionsHelper
import com.selredex.mobile.mileagetracker.autotracking.setup.application.BusinessHoursType
import com.selredex.mobile.mileagetracker.autotracking.setup.application.SetAutoTrackingScheduleUseCase
import com.selredex.mobile.mileagetracker.autotracking.setup.plugin.SetAutoTrackingScheduleUseCaseFactory
import com.selredex.mobile.mileagetracker.autotracking.setup.plugin.ui.AutoTrackingHoursActivity
import com.selredex.mobile.mileagetracker.preference.SafePreferenceChangeListener
import com.selredex.mobile.mileagetracker.preference.validator.NotZeroOrBlankValidator
import com.selredex.mobile.mileagetracker.preference.validator.SpeedThresholdValidator
import com.selredex.mobile.mileagetracker.preference.validator.TimeThresholdValidator
import com.selredex.mobile.mileagetracker.service.PowerSaveModeService
import com.selredex.mobile.mileagetracker.tracking.plugin.location.AndroidLocationProviderService
import com.selredex.mobile.mileagetracker.tracking.plugin.location.PermissionsRequester
import com.selredex.mobile.mileagetracker.tracking.plugin.ui.EnableLocationDialogFragment
import com.selredex.mobile.mileagetracker.tracking.service.DeveloperOptionsCheckService
import com.selredex.mobile.mileagetracker.uploadaccounts.usecase.CheckMileageTrackerAccountsUseCase

/**
 * Most fields are only set inside onCreate when an activity is attached. If there is no activity,
 * the lateinit fields stay unset and no listener is attached.
 */
@LogCtrl(module = LogModule.MILEAGE_TRACKER)
class MileageTrackerSettingsFragment : PreferenceFragmentCompat() {

    /**
     * Assigned in onResume, not onCreate. toggleAutoTracking reads it, so it must not run before
     * the first resume.
     */
    private lateinit var setAutoTrackingScheduleUseCase: SetAutoTrackingScheduleUseCase
    private lateinit var mileageTrackerAccountStorage: MileageTrackerAccountStorage
    /**
     * Created on first use, which is the hasMultipleAccounts call made from setupAutoUploadAccount
     * during onCreate. A context must be attached by then.
     */
    private val checkMileageTrackerAccountsUseCase by lazy { CheckMileageTrackerAccountsUseCase.createInstance(requireContext()) }
    private lateinit var permissionHelper: PermissionHelper
    internal val logger = getLogger()
    private lateinit var powerSaveModeService: PowerSaveModeService
    /**
     * Nullable because findPreference may return null, or the as? cast may fail. Every use goes
     * through ?. for that reason.
     */
    private var syncTripsAfterESSLogin: SwitchPreferenceCompat? = null
    private var businessHours: Preference? = null
    private var autoTracking: SwitchPreferenceCompat? = null
    private var autoUploadAccount: Preference? = null
    internal lateinit var locationPermissionsHelper: LocationPermissionsHelper
    /**
     * Declared nullable but dereferenced with !! in the auto-tracking listener. This relies on
     * onCreate having set it.
     */
    internal var locationProviderService: AndroidLocationProviderService? = null

    companion object {
        /**
         * Must match the check in onRequestPermissionsResult so that only this fragment's location
         * request is handled there.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 10
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.mileage_tracker_preferences) //set preferences from xml
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // PreferenceFragmentCompat.onCreate calls onCreatePreferences, so the XML preferences
        // already exist when the findPreference calls below run.
        super.onCreate(savedInstanceState)

        val activity = activity
        if (activity != null) {
            // The root content view of the hosting window is handed to the permission helper
            // together with the activity.
            val view = ViewCompat.requireViewById<View>(activity.window.decorView, android.R.id.content)
            permissionHelper = PermissionHelperFactory.getInstance(activity, view)
            locationPermissionsHelper = LocationPermissionsHelper()
            mileageTrackerAccountStorage = MileageTrackerAccountStorageFactory.createInstance(activity)
            businessHours = findPreference(R.string.pref_business_hours)
            autoTracking = findPreference(R.string.pref_auto_tracking) as? SwitchPreferenceCompat
            val trackingNotifications = findPreference(R.string.pref_tracking_notifications) as? SwitchPreferenceCompat
            val syncNotifications = findPreference(R.string.pref_sync_notifications) as? SwitchPreferenceCompat
            val purgeSyncedTrips = findPreference(R.string.pref_purge_synced_trips) as? SwitchPreferenceCompat
            val exportReceipts = findPreference(R.string.pref_export_receipts) as? SwitchPreferenceCompat
            syncTripsAfterESSLogin = findPreference(R.string.pref_sync_trips_after_ess_login) as? SwitchPreferenceCompat
            val speedThreshold = findPreference(R.string.pref_start_resume_end_trip_speed_threshold) as? EditTextPreference
            val timeThreshold = findPreference(R.string.pref_start_resume_end_trip_time_threshold) as? EditTextPreference
            val unsyncedThreshold = findPreference(R.string.pref_unsynced_threshold) as? EditTextPreference
            val locationManager =
                activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            powerSaveModeService = PowerSaveModeService(activity)
            locationProviderService =
                AndroidLocationProviderService(locationManager)

            // Must stay after syncTripsAfterESSLogin is looked up, because setupAutoUploadAccount
            // reads that switch's checked state and attaches its click listener.
            setupAutoUploadAccount()

            businessHours?.setSafeOnPreferenceClickListener {
                showBusinessHours()
                true
            }

            val developerOptionsCheckService = DeveloperOptionsCheckService(activity)

            // Only enabling goes through the checks. Each failed check returns false, which vetoes
            // the change and leaves the switch off. Disabling skips straight to
            // toggleAutoTracking(false).
            autoTracking?.onPreferenceChangeListener =
                object : SafePreferenceChangeListener(activity) {
                    override fun onPreferenceChange(
                        preference: Preference,
                        newValue: Any
                    ): Boolean {
                        // Logged before any check, so every tap is recorded, including ones that
                        // end up rejected.
                        atAnalytics(logger).log(UserActionLogEvent.MileageTracker.autoTrackingSwitchTapped)

                        // If the base listener rejects the value, nothing below runs and the
                        // switch keeps its old state.
                        if (!super.onPreferenceChange(preference, newValue)) return false

                        if (newValue == true) {
                            if (developerOptionsCheckService.isDeveloperOptionsEnabled()) {
                                showDeveloperOptionsDialog()

                                // Developer options on means the dialog is shown and tracking is
                                // not enabled, whatever the location state is.
                                return false
                            }

                            // Location services off means a dialog is shown instead, under the tag
                            // "enable_location".
                            if (!locationProviderService!!.hasLocationEnabled()) {
                                EnableLocationDialogFragment()
                                    .show(
                                        (activity as AppCompatActivity).supportFragmentManager,
                                        "enable_location"
                                    )

                                return false
                            }

                            (context)?.let {
                                if (!locationPermissionsHelper.areLocationPermissionsGranted(it)) {
                                    // Below Android M there is no runtime request here, so missing
                                    // permissions fall through to enabling tracking.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        locationPermissionsHelper.requestLocationPermissions(it, object :
                                            PermissionsRequester {
                                            // Uses the fragment's own requestPermissions so the
                                            // result comes back to this fragment's
                                            // onRequestPermissionsResult with
                                            // LOCATION_PERMISSION_REQUEST_CODE.
                                            override fun requestPermission() {
                                                requestPermissions(locationPermissionsHelper.permissions, LOCATION_PERMISSION_REQUEST_CODE)
                                            }
                                        })

                                        // The switch stays off for now. On a grant,
                                        // onRequestPermissionsResult checks it and enables
                                        // tracking itself.
                                        return false
                                    }
                                }
                            }
                        }

                        // newValue is cast to Boolean here, so this listener assumes the switch
                        // always supplies a Boolean.
                        toggleAutoTracking(newValue as Boolean)
                        trackPreferenceChangeEvent(preference.title.toString(), newValue.toString())
                        atAnalytics(logger).log(AppBehaviorLogEvent.MileageTracker.aSettingInAutoTrackingChangedCustom)

                        return true
                    }
                }

            // One listener instance with no validator, shared by all five plain switches below.
            val genericListener = SafePreferenceChangeListener(activity)

            speedThreshold?.setDialogTitle(R.string.pref_tracking_speed_threshold_title_with_units)
            // The numbers 5 and 30 only fill the error message text. The actual acceptance test is
            // done by SpeedThresholdValidator.
            speedThreshold?.onPreferenceChangeListener = SafePreferenceChangeListener(
                getString(R.string.speed_invalid_input_message, 5, 30),
                activity,
                SpeedThresholdValidator()
            )

            timeThreshold?.setDialogTitle(R.string.pref_tracking_time_threshold_title_with_units)
            // In the same way, 2 and 20 are only message arguments. TimeThresholdValidator decides
            // validity.
            timeThreshold?.onPreferenceChangeListener = SafePreferenceChangeListener(
                getString(R.string.time_invalid_input_message, 2, 20),
                activity,
                TimeThresholdValidator()
            )

            unsyncedThreshold?.setDialogTitle(R.string.pref_upload_trips_notification_threshold_title_with_units)
            unsyncedThreshold?.onPreferenceChangeListener = SafePreferenceChangeListener(
                getString(R.string.invalid_input_message), activity, NotZeroOrBlankValidator()
            )

            trackingNotifications?.onPreferenceChangeListener = genericListener
            syncNotifications?.onPreferenceChangeListener = genericListener
            exportReceipts?.onPreferenceChangeListener = genericListener
            purgeSyncedTrips?.onPreferenceChangeListener = genericListener
            syncTripsAfterESSLogin?.onPreferenceChangeListener = genericListener

            // These click handlers only log analytics and return true. The value itself is handled
            // by genericListener.
            purgeSyncedTrips?.setSafeOnPreferenceClickListener {
                atAnalytics(logger).log(UserActionLogEvent.MileageTracker.purgeOlderSyncedTripsSwitchTapped)

                return@setSafeOnPreferenceClickListener true
            }

            syncNotifications?.setSafeOnPreferenceClickListener {
                atAnalytics(logger).log(UserActionLogEvent.MileageTracker.sendTripsToEssNotificationSwitchTapped)

                return@setSafeOnPreferenceClickListener true
            }

            exportReceipts?.setSafeOnPreferenceClickListener {
                atAnalytics(logger).log(UserActionLogEvent.MileageTracker.storeReceiptCopiesSwitchTapped)

                return@setSafeOnPreferenceClickListener true
            }

            trackingNotifications?.setSafeOnPreferenceClickListener {
                atAnalytics(logger).log(UserActionLogEvent.MileageTracker.trackingNotificationsSwitchTapped)

                return@setSafeOnPreferenceClickListener true
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Rebuilt on every resume from the application context. That happens before any user
        // interaction can reach toggleAutoTracking.
        setAutoTrackingScheduleUseCase = SetAutoTrackingScheduleUseCaseFactory.getInstance(activity?.applicationContext)

        // Only BusinessHoursType.ALL_DAY shows "all day". Every other type shows "custom". This
        // refreshes the summary after returning from AutoTrackingHoursActivity.
        businessHours?.summary = if (setAutoTrackingScheduleUseCase.getAutoTrackingHoursConfiguration().businessHoursType == BusinessHoursType.ALL_DAY)
            getString(R.string.all_day)
        else
            getString(R.string.custom)

        // Only checked when multiple accounts exist, because setupAutoUploadAccount removes the
        // account entry otherwise.
        if (hasMultipleAccounts()) {
            val accountStorage = mileageTrackerAccountStorage.findDefaultAccount()
            if (accountStorage != null)
                autoUploadAccount?.summary = accountStorage.toDisplayName()
            else {
                // With no default account stored, syncing after login is switched off and the
                // account entry disabled. Setting isChecked in code does not call the preference's
                // change listener.
                syncTripsAfterESSLogin?.isChecked = false
                autoUploadAccount?.isEnabled = false
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if(requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Checks the granted results of the request rather than querying the context again.
            if (locationPermissionsHelper.areLocationPermissionsGranted(grantResults)) {
                // The listener vetoed the earlier tap, so the switch is checked in code here.
                // Tracking is then enabled directly, because setting isChecked does not call the
                // listener.
                autoTracking?.isChecked = true
                toggleAutoTracking(true)
            }
            else {
                // On Android Q and later a different explanation text is used. On both paths the
                // denied permissions are passed on.
                val explanationMessage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    getString(R.string.permisssion_explanation_auto_track_all_the_time)
                } else {
                    getString(R.string.permission_explanation_auto_track)
                }
                permissionHelper.handlePermissionDenied(explanationMessage, *permissions)
            }
        }
    }

    internal fun toggleAutoTracking(state: Boolean) {
        // Power save mode only triggers a notification. Tracking is still enabled. Turning
        // tracking off never sends the notification.
        if (state && powerSaveModeService.isPowerSaveMode())
            powerSaveModeService.sendPowerSaveModeNotification()

        setAutoTrackingScheduleUseCase.toggleAutoTracking(state)
    }

    private fun showBusinessHours() {
        // The business hours summary is refreshed by onResume when the user returns from this
        // screen.
        startActivity(Intent(activity?.applicationContext, AutoTrackingHoursActivity::class.java))
    }

    /**
     * With one account or none, the account entry is removed from the upload category and none of
     * the listeners below are attached.
     */
    private fun setupAutoUploadAccount() {
        val rootCategory = findPreference(R.string.pref_category_upload_trips) as? PreferenceGroup
        autoUploadAccount = findPreference(R.string.pref_auto_upload_account)

        if (hasMultipleAccounts()) {
            autoUploadAccount?.setSafeOnPreferenceClickListener {
                showAutoUploadAccount()

                true
            }

            // The starting enabled state follows the sync switch. A missing switch (null) leaves
            // the entry as it is.
            if (syncTripsAfterESSLogin?.isChecked == false)
                autoUploadAccount?.isEnabled = false

            syncTripsAfterESSLogin?.setSafeOnPreferenceClickListener {
                atAnalytics(logger).log(UserActionLogEvent.MileageTracker.syncTripsAfterEssLoginSwitchTapped)
                // A checked switch enables the account entry, and the account picker opens right
                // away when no default account exists yet. An unchecked switch disables the entry
                // again.
                if (syncTripsAfterESSLogin?.isChecked == true) {
                    autoUploadAccount?.isEnabled = true
                    if (mileageTrackerAccountStorage.findDefaultAccount() == null)
                        showAutoUploadAccount()
                } else {
                    autoUploadAccount?.isEnabled = false
                }

                true
            }
        }
        else
            autoUploadAccount?.let { rootCategory?.removePreference(it) }
    }

    private fun showAutoUploadAccount() {
        startActivity(Intent(activity?.applicationContext, AutoUploadAccountActivity::class.java))
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap; only the dismiss button closes it.
     * Nothing else changes, because the listener has already returned false.
     */
    internal fun showDeveloperOptionsDialog() {
        context?.let {
            SelredexDialog(it).apply {
                setCancelable(false)
                setTitle(getString(R.string.error))
                setMessage(getString(R.string.disable_developer_options))
                setPositiveButton(getString(R.string.dismiss)) { dialog, _ ->
                    dialog.dismiss()
                }
            }.show()
        }
    }

    /**
     * The first call creates the lazy use case, so this method needs an attached context.
     */
    private fun hasMultipleAccounts(): Boolean {
        return checkMileageTrackerAccountsUseCase.hasMultipleAccounts()
    }
}
