/*
 * Builds the session timer used for OAuth tokens. It is a TokenSessionTimer wired to the shared
 * session storage, the meshManualInstance token storage and a job scheduler whose task carries the
 * shared scheduling action, request code 7000 and SessionTokenJobSchedulingReceiver.
 */
package com.selredex.mobile.lib.auth.session.data.timer

import android.content.Context
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.session.domain.timer.ACTION_JOB_SCHEDULING_SERVICE
import com.selredex.mobile.lib.auth.session.domain.timer.SessionTimer
import com.selredex.mobile.lib.auth.session.domain.timer.SessionTokenJobSchedulingReceiver
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory
import com.selredex.mobile.lib.tasks.data.factory.JobSchedulerFactory
import com.selredex.mobile.lib.tasks.domain.model.Task

object OAuthSessionTimeFactory {
    @JvmStatic
    fun createInstance(context: Context): SessionTimer {
        return TokenSessionTimer(
            SessionStorageFactory.createInstance(),
            TokenStorageFactory(context).meshManualInstance,
            JobSchedulerFactory.getInstance(context, Task(ACTION_JOB_SCHEDULING_SERVICE, REQUEST_CODE_JOB_SCHEDULER_OAUTH_TOKEN_SESSION_TIMER, SessionTokenJobSchedulingReceiver::class.java))
        )
    }

    /**
     * SessionTokenJobSchedulingReceiver matches this code to send a fired job down the OAuth path,
     * so it must differ from 6700.
     */
    const val REQUEST_CODE_JOB_SCHEDULER_OAUTH_TOKEN_SESSION_TIMER = 7000
}
