/*
 * Handles scheduled broadcasts and clears the token session timer when the request code extra
 * matches the timer's code; other codes are ignored.
 */
package com.selredex.mobile.shared.jobscheduler

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.selredex.mobile.shared.jobscheduler.providers.EXTRA_JOB_SCHEDULING_REQUEST_CODE
import com.selredex.mobile.shared.tokensession.TokenSessionTimerFactory

const val ACTION_JOB_SCHEDULING_SERVICE = "com.selredex.mobile.shared.jobscheduler"

private const val TOKEN_SESSION_TIMER_REQUEST_CODE = 6700

class JobSchedulingReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A missing extra reads as 0 and a null intent yields null, so neither one matches and
        // nothing is cleared.
        if (intent?.getIntExtra(EXTRA_JOB_SCHEDULING_REQUEST_CODE, 0) == TOKEN_SESSION_TIMER_REQUEST_CODE) {
            handleTokenSessionTimerJob(context)
        }
    }

    private fun handleTokenSessionTimerJob(context: Context) {
        TokenSessionTimerFactory.createInstance(context).clear()
    }
}
