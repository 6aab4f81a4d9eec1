/*
 * Builds a LocalViewModel from the app's manifest meta-data, two endpoint-config use cases and the
 * local build setting, all derived from one Context.
 */
package com.selredex.mobile.local.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.localendpoint.storage.LocalBuildConfigSetting
import com.selredex.mobile.local.domain.usecase.SetCustomConfig
import com.selredex.mobile.local.domain.usecase.SetLiveConfig

object LocalViewModelFactory {
    /**
     * Can throw PackageManager.NameNotFoundException
     */
    fun createInstance(context: Context): LocalViewModel {
        val metaData: Bundle = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // Both use cases write through BuildEndpointStorage; the live one also reads the manifest
        // meta-data bundle.
        val setCustomConfig = SetCustomConfig(BuildEndpointStorage.getInstance(context))
        val setLiveConfig = SetLiveConfig(metaData, BuildEndpointStorage.getInstance(context))
        val localBuildConfigSetting = LocalBuildConfigSetting.createInstance(context)
        return LocalViewModel(metaData, setCustomConfig, setLiveConfig, localBuildConfigSetting)
    }
}
