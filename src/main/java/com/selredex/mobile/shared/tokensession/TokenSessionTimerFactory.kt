/*
 * Builds a SessionTimer backed by Timer, wiring in session storage from its factory and the job
 * scheduler obtained for the given context.
 */
package com.selredex.mobile.shared.tokensession

import android.content.Context

import com.selredex.mobile.shared.jobscheduler.factory.JobSchedulerFactory
import com.selredex.mobile.shared.session.SessionStorageFactory

object TokenSessionTimerFactory {
    @JvmStatic
    fun createInstance(context: Context): SessionTimer {
        return Timer(SessionStorageFactory.createInstance(), JobSchedulerFactory.getInstance(context))
    }
}
