package com.selredex.mobile.mileagetracker.tracking.plugin.ui

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selredex.mobile.lib.mileagetracker.data.measurements.getMeters
import com.selredex.mobile.lib.mileagetracker.domain.notification.NotificationSender
import com.selredex.mobile.lib.mileagetracker.domain.notification.model.SelredexNotification
import com.selredex.mobile.lib.mileagetracker.domain.tracking.MileageTrackerUnitsStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Checkpoint
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.mileagetracker.domain.usecase.MileageTrackerAccountValidator
import com.selredex.mobile.lib.mileagetracker.ui.SafetyMessageService
import com.selredex.mobile.lib.mileagetracker.ui.notification.NotificationBuilderFactory
import com.selredex.mobile.lib.view.dialog.SelredexDialog
import com.selredex.mobile.lib.resources.databinding.BottomNavLayoutBinding
import com.selredex.mobile.lib.view.theme.SelredexTheme
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.activity.helper.LocationPermissionsHelper
import com.selredex.mobile.mileagetracker.navbar.MileageTrackerBottomNavBarHelper
import com.selredex.mobile.mileagetracker.navbar.MileageTrackerBottomNavBarHelperFactory
import com.selredex.mobile.mileagetracker.service.ITrackingListener
import com.selredex.mobile.mileagetracker.service.NotificationService
import com.selredex.mobile.mileagetracker.tracking.address.lookup.FetchAddressBroadcastReceiver
import com.selredex.mobile.mileagetracker.tracking.address.lookup.FetchAddressIntentService
import com.selredex.mobile.mileagetracker.tracking.application.TrackingListenerMonitor
import com.selredex.mobile.mileagetracker.tracking.application.TrackingUseCase
import com.selredex.mobile.mileagetracker.tracking.application.TripHolder
import com.selredex.mobile.mileagetracker.tracking.plugin.TrackingUseCaseFactory
import com.selredex.mobile.mileagetracker.tracking.plugin.location.AndroidLocationProviderService
import com.selredex.mobile.mileagetracker.tracking.plugin.location.PermissionsRequester
import com.selredex.mobile.mileagetracker.tracking.service.DeveloperOptionsCheckService
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import javax.inject.Inject

/**
 * The trip tracking screen (action com.selredex.mobile.mileagetracker.tracking, START_TRIP, or a
 * trip notification). It opens only for a user with mileage-tracker access; a trip starts after
 * the developer-options, location and permission checks and the safety message, takes a checkpoint
 * from each location update, and can be paused, resumed and ended here or from its notification.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class TrackingActivity : Hilt_TrackingActivity(), ITrackingListener {

    @Inject lateinit var developerOptionsCheckService: DeveloperOptionsCheckService
    @Inject lateinit var mileageTrackerUnitsStorage: MileageTrackerUnitsStorage

    private val tripHolder = TripHolder()
    private val trackingListenerMonitor = TrackingListenerMonitor()
    private val locationPermissionsHelper = LocationPermissionsHelper()
    private lateinit var trackingUseCase: TrackingUseCase
    private lateinit var locationProviderService: AndroidLocationProviderService
    private lateinit var notificationService: NotificationService

    private var status by mutableStateOf(Status.STOPPED)
    private var meters by mutableStateOf(0f)
    private var durationInMs by mutableStateOf(0L)
    private var startLocation by mutableStateOf<String?>(null)
    private var endLocation by mutableStateOf<String?>(null)

    private val locationListener = LocationListener { trackingUseCase.onLocationChanged(it) }
    private val notificationActionHandler = NotificationService.ActionHandler { action ->
        when (action) {
            SelredexNotification.ACTION_PAUSE -> pauseTrip()
            SelredexNotification.ACTION_RESUME -> resumeTrip()
            SelredexNotification.ACTION_END -> endTrip()
        }
    }
    private val notificationReceiver by lazy { notificationService.getNotificationReceiver(notificationActionHandler) }
    private val actionReceiver by lazy { notificationService.getActionReceiver(notificationActionHandler) }
    private val addressReceiver = FetchAddressBroadcastReceiver { start, end ->
        startLocation = start
        endLocation = end
    }

    private enum class Status { STOPPED, TRACKING, PAUSED }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackingUseCase = TrackingUseCaseFactory.getInstance(
            applicationContext, tripHolder, trackingListenerMonitor, NotificationSender(this)
        )
        trackingListenerMonitor.listener = this
        locationProviderService = AndroidLocationProviderService(getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        notificationService = NotificationService(this)
        registerReceivers()
        setContent { SelredexTheme { TrackingScreen() } }
        checkAccess()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent()
    }

    override fun onDestroy() {
        if (trackingUseCase.isTripRunning) endTrip()
        trackingListenerMonitor.listener = null
        LocalBroadcastManager.getInstance(this).apply {
            unregisterReceiver(notificationReceiver)
            unregisterReceiver(addressReceiver)
        }
        unregisterReceiver(notificationReceiver)
        unregisterReceiver(actionReceiver)
        super.onDestroy()
    }

    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(this).apply {
            registerReceiver(notificationReceiver, IntentFilter(NotificationService.NOTIFICATION_INTENT))
            registerReceiver(addressReceiver, IntentFilter(FetchAddressIntentService.ACTION_ADDRESS_LOOKUP))
        }
        ContextCompat.registerReceiver(
            this, notificationReceiver, IntentFilter(NotificationService.NOTIFICATION_INTENT), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this, actionReceiver, IntentFilter(NotificationService.ACTION_INTENT), ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /** Opens the screen for a user with access; anyone else is told so and the screen closes. */
    private fun checkAccess() {
        val validator = MileageTrackerAccountValidator.createInstance(applicationContext)
        val sessionType = SessionStorageFactory.createInstance().sessionType
        lifecycleScope.launch {
            if (withContext(Dispatchers.IO) { validator.hasMileageTrackerAccount(sessionType) }) {
                handleIntent()
            } else {
                SelredexDialog(this@TrackingActivity).apply {
                    setCancelable(false)
                    setTitle(getString(R.string.error))
                    setMessage(getString(R.string.mt_no_access))
                    setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                }.show()
            }
        }
    }

    private fun handleIntent() {
        notificationService.handleStartIntent(intent)
        if (intent.action == ACTION_START_TRIP) startTrip()
    }

    /** Starts a trip once developer options are off, location is on and permitted, and the safety message is read. */
    private fun startTrip() {
        if (trackingUseCase.isTripRunning) return
        when {
            developerOptionsCheckService.isDeveloperOptionsEnabled() -> developerOptionsCheckService.sendNotification(true)
            !locationProviderService.hasLocationEnabled() ->
                EnableLocationDialogFragment().show(supportFragmentManager, EnableLocationDialogFragment::class.java.simpleName)
            !locationPermissionsHelper.areLocationPermissionsGranted(this) ->
                locationPermissionsHelper.requestLocationPermissions(this, object : PermissionsRequester {
                    override fun requestPermission() = ActivityCompat.requestPermissions(
                        this@TrackingActivity, locationPermissionsHelper.permissions, LOCATION_PERMISSION_REQUEST_CODE
                    )
                })
            !SafetyMessageService(this).showSafetyMessage { beginTrip() } -> beginTrip()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && locationPermissionsHelper.areLocationPermissionsGranted(grantResults)) {
            startTrip()
        }
    }

    private fun beginTrip() {
        trackingUseCase.startTrip()
        locationProviderService.requestLocationUpdates(locationListener)
    }

    private fun pauseTrip() {
        trackingUseCase.pauseTrip()
        status = Status.PAUSED
        showTrackingNotification()
    }

    private fun resumeTrip() = trackingUseCase.resumeTrip()

    private fun endTrip() {
        locationProviderService.removeLocationUpdates(locationListener)
        trackingUseCase.endTrip()
    }

    /** The tray notification of a running trip, with pause or resume and end buttons. */
    private fun showTrackingNotification() {
        val paused = status == Status.PAUSED
        val notification = SelredexNotification(
            getString(R.string.app_name_mileage_tracker),
            getString(if (paused) R.string.mt_trip_paused else R.string.mt_tracking_trip),
            getString(if (paused) R.string.mt_resume_trip else R.string.mt_pause_trip),
            if (paused) SelredexNotification.ACTION_RESUME else SelredexNotification.ACTION_PAUSE,
            getString(R.string.mt_end_trip),
            SelredexNotification.ACTION_END
        )
        notificationManager().notify(
            TRACKING_NOTIFICATION_ID,
            NotificationBuilderFactory.getInstance(this).buildNotification(notification, TRACKING_NOTIFICATION_ID)
        )
    }

    private fun notificationManager() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun update(checkpoint: Checkpoint) {
        meters = tripHolder.trip?.totalMeters ?: meters
    }

    override fun updateDuration(durationInMS: Long) {
        durationInMs = durationInMS
    }

    override fun tripStarted() {
        meters = 0f
        durationInMs = 0
        startLocation = null
        endLocation = null
        status = Status.TRACKING
        showTrackingNotification()
    }

    override fun tripEnded() {
        status = Status.STOPPED
        notificationManager().cancel(TRACKING_NOTIFICATION_ID)
    }

    override fun tripResumed() {
        status = Status.TRACKING
        showTrackingNotification()
    }

    @Composable
    private fun TrackingScreen() {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) { Column {
            Column(Modifier.padding(16.dp).weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(stringResource(R.string.app_name_mileage_tracker), style = MaterialTheme.typography.h5)
                Text(
                    stringResource(
                        when (status) {
                            Status.STOPPED -> R.string.mt_not_tracking
                            Status.TRACKING -> R.string.mt_tracking_trip
                            Status.PAUSED -> R.string.mt_trip_paused
                        }
                    )
                )
                val imperial = mileageTrackerUnitsStorage.isImperialUnits
                Text(
                    stringResource(
                        if (imperial) R.string.mt_distance_miles else R.string.mt_distance_kilometers,
                        String.format(Locale.getDefault(), "%,.2f", getMeters(meters).toDisplay(imperial))
                    )
                )
                Text(stringResource(R.string.mt_duration, formatDuration(durationInMs / 1000)))
                startLocation?.let { Text(stringResource(R.string.mt_start_location, it)) }
                endLocation?.let { Text(stringResource(R.string.mt_end_location, it)) }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    when (status) {
                        Status.STOPPED -> Button(onClick = ::startTrip) { Text(stringResource(R.string.mt_start_trip)) }
                        Status.TRACKING -> Button(onClick = ::pauseTrip) { Text(stringResource(R.string.mt_pause_trip)) }
                        Status.PAUSED -> Button(onClick = ::resumeTrip) { Text(stringResource(R.string.mt_resume_trip)) }
                    }
                    if (status != Status.STOPPED) Button(onClick = ::endTrip) { Text(stringResource(R.string.mt_end_trip)) }
                }
            }
            AndroidView(factory = {
                BottomNavLayoutBinding.inflate(layoutInflater, null, false).also {
                    MileageTrackerBottomNavBarHelperFactory.createInstance(this@TrackingActivity, MileageTrackerBottomNavBarHelper.TRACK_ITEM_ID)
                        .buildBottomNavigationView(it.bottomNavigationView)
                }.root
            })
        } }
    }

    private fun formatDuration(seconds: Long) =
        String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)

    companion object {
        const val ACTION_START_TRIP = "com.selredex.mobile.mileagetracker.START_TRIP"
        private const val LOCATION_PERMISSION_REQUEST_CODE = 10
        private const val TRACKING_NOTIFICATION_ID = 65195
    }
}
