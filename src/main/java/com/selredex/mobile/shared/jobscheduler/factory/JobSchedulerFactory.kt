/*
 * Builds a new JobSchedulerProvider for the given context on every call, with a static entry point
 * for Java callers.
 */
package com.selredex.mobile.shared.jobscheduler.factory

import android.content.Context
import com.selredex.mobile.shared.jobscheduler.providers.JobSchedulerProvider

object JobSchedulerFactory {
    @JvmStatic
    fun getInstance(context: Context): JobSchedulerProvider =
        JobSchedulerProvider(context)
}
