package com.selredex.mobile.ess

import android.app.Application
import android.net.ConnectivityManager
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration

import com.selredex.mobile.ess.audit.LoggingInitializer
import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior
import com.selredex.mobile.lib.appinfo.resourceprovider.setApplicationContext
import com.selredex.mobile.lib.mileagetracker.data.trip.realm.RealmInitializer
import com.selredex.mobile.lib.network.data.NetworkConnectivityManager
import com.selredex.mobile.lib.network.data.NoNetworkAlertHelper
import com.selredex.mobile.lib.util.lifecycle.CurrentActivityMonitorLifecycleCallback
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/**
 * The application (android:name in the manifest) and the root of the Hilt component.
 */
@HiltAndroidApp(Application::class)
class EssApplication : Hilt_EssApplication(), Configuration.Provider {
    // Builds the app's @HiltWorker workers (push deregistration) with their injected collaborators.
    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    // Injected in onCreate: building it sets up Realm and its default (trip) configuration.
    @Inject
    lateinit var realmInitializer: RealmInitializer

    // Injected in onCreate: it is given its providers (the server's configuration, then remote config).
    @Inject
    lateinit var runtimeBehavior: RuntimeBehavior

    // Injected in onCreate (ess.di.AppModule), then run: the app's logging set-up.
    @Inject
    lateinit var loggingInitializer: LoggingInitializer

    override fun onCreate() {
        // First, so that whatever injection builds can read strings without a context of its own.
        setApplicationContext(this)
        super.onCreate()
        // The no-network alerts show on the screen the user sees, when connectivity goes and comes.
        registerActivityLifecycleCallbacks(CurrentActivityMonitorLifecycleCallback.instance)
        // The app's audit events are recorded for upload, errors reach the crash logger.
        loggingInitializer.init()
        NetworkConnectivityManager.createInstance(getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager, NoNetworkAlertHelper()).register()
    }
}
