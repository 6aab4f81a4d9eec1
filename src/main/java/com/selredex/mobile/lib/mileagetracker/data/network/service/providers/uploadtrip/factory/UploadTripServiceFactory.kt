/*
 * Builds the upload-trip service used by mileage tracking. createInstance passes the given Context
 * to each collaborator's factory or constructor, then hands all fifteen results to
 * MeshUploadTripApiService. Nothing is cached here, but some arguments come from shared sources,
 * such as LocalBroadcastManager.getInstance and the app's default SharedPreferences, so callers
 * should not assume every dependency is new.
 */
package com.selredex.mobile.lib.mileagetracker.data.network.service.providers.uploadtrip.factory

import android.content.Context

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager

import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.lib.mileagetracker.data.network.service.UploadTripService
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.safetymessageaudit.MeshSafetyMessageAuditService
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.syncstatus.MeshCheckSyncStatusService
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.tripalerts.MeshTripAlertSyncService
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.uploadreceipt.MeshUploadTripReceiptService
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.uploadtrip.MeshUploadTripApiService
import com.selredex.mobile.lib.mileagetracker.data.settings.MileageTrackerSettingsStorageFactory
import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripStorageFactory
import com.selredex.mobile.lib.mileagetracker.ui.notification.NotificationBuilder
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorageFactory

object UploadTripServiceFactory {

    @JvmStatic
    fun createInstance(context: Context): UploadTripService {
        // Arguments are positional, so adding or reordering one means matching the
        // MeshUploadTripApiService constructor's parameter order. TripStorageFactory.instance is
        // the only argument that does not take the context.
        return MeshUploadTripApiService(
            ApiServiceFactory.createInstance(context),
            TripStorageFactory.instance,
            MeshCheckSyncStatusService.createInstance(context),
            ResourceProvider.Factory.createInstance(context),
            NotificationBuilder(context),
            LocalBroadcastManager.getInstance(context),
            MeshUploadTripReceiptService.createInstance(context),
            MileageTrackerAccountStorageFactory.createInstance(context),
            MileageTrackerAccessServiceFactory.getInstance(context),
            MileageTrackerSettingsStorageFactory.createInstance(context),
            NetworkConnectivityHelper(context),
            MeshTripAlertSyncService.createInstance(context),
            MeshSafetyMessageAuditService.createInstance(context),
            PreferenceManager.getDefaultSharedPreferences(context),
            OAuthStorageFactory.createManualInstance(context))
    }

}
