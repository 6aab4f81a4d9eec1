package com.selredex.mobile.lib.mileagetracker.data.json

import android.content.Context

/**
 * A factory for creating [SyncServiceStartHelper] instances
 */
object SyncServiceStartHelperFactory {

    /**
     * Create a [SyncServiceStartHelper] instance with [context]
     *
     * @param context The application context
     * @return SyncServiceStartHelper An instance of [SyncServiceStartHelper] with [context]
     */
    @JvmStatic
    fun createInstance(context: Context): SyncServiceStartHelper =
        SyncServiceStartHelper(context)
}
