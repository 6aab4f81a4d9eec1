/*
 * Builds the mileage-tracker access service from a Context. It wires the HTTP implementation to
 * the app's default shared preferences, an API client and account storage, each created from that
 * context. Each getInstance call constructs a new service object.
 */
package com.selredex.mobile.lib.mileagetracker.data.factory

import com.selredex.mobile.mileagetracker.service.HttpMileageTrackerService
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService

import android.content.Context
import android.preference.PreferenceManager
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorageFactory
import kotlin.jvm.JvmStatic

object MileageTrackerAccessServiceFactory {

    @JvmStatic
    fun getInstance(context: Context) : MileageTrackerAccessService{
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return HttpMileageTrackerService(
            prefs, ApiServiceFactory.createInstance(context), MileageTrackerAccountStorageFactory.createInstance(context)
        )
    }
}
