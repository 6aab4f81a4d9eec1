package com.selredex.mobile.lib.mileagetracker.data.network.service

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.uploadtrip.factory.UploadTripServiceFactory

/**
 * A [SyncService] for handling the logic necessary to
 * start the sync process. Leverages the
 * [UploadTripService] to perform all operations.
 */
internal class SyncService : JobIntentService() {

    /**
     * Set in onCreate, which runs before any onHandleWork call, so it is always initialized when
     * work arrives.
     */
    private lateinit var uploadTripService: UploadTripService

    override fun onCreate() {
        super.onCreate()
        uploadTripService = UploadTripServiceFactory.createInstance(applicationContext)
    }

    override fun onHandleWork(intent: Intent) {
        uploadTripService.handleIntent(intent)
    }

    companion object {
        /**
         * JobIntentService expects one fixed job ID per service class; every enqueue for this
         * service must reuse this value.
         */
        private const val JOB_ID = 23494

        fun start(context: Context, intent: Intent) =
            enqueueWork(context, SyncService::class.java, JOB_ID, intent)
    }
}
