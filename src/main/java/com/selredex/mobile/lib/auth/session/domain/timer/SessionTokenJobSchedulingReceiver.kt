/*
 * Handles the broadcast sent when a scheduled session-timer job fires. It reads the request code
 * from the intent, rebuilds the matching timer through its factory and calls clear on it. The
 * OAuth path also sends OAUTH_TOKEN_EXPIRED through the in-process LocalBroadcastManager, so other
 * components of the app can react.
 */
package com.selredex.mobile.lib.auth.session.domain.timer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selredex.mobile.lib.auth.session.data.timer.OAuthSessionTimeFactory
import com.selredex.mobile.lib.auth.session.data.timer.TokenSessionTimerFactory

class SessionTokenJobSchedulingReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        intent?.let {
            // A missing extra reads as 0, which matches neither code, so the broadcast is ignored.
            val requestCode = it.getIntExtra("EXTRA_JOB_SCHEDULING_REQUEST_CODE", 0)
            when (requestCode) {
                TokenSessionTimerFactory.REQUEST_CODE_JOB_SCHEDULER_TOKEN_SESSION_TIMER -> handleTokenSessionTimerJob(context)
                OAuthSessionTimeFactory.REQUEST_CODE_JOB_SCHEDULER_OAUTH_TOKEN_SESSION_TIMER -> handleOAuthTokenSessionTimerJob(context)
            }
        }
    }

    private fun handleTokenSessionTimerJob(context: Context) {
        TokenSessionTimerFactory.createInstance(context).clear()
    }

    private fun handleOAuthTokenSessionTimerJob(context: Context) {
        OAuthSessionTimeFactory.createInstance(context).clear()
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(OAUTH_TOKEN_EXPIRED))
    }
}
