/*
 * Turns an AppIntent.Login into the login screen's intent.
 */
package com.selredex.mobile.lib.navigation.data.factory

import android.content.Intent
import com.selredex.mobile.lib.navigation.data.intent.AppIntent
import com.selredex.mobile.lib.navigation.domain.Actions

object MultiLoginActivityFactory {
    fun createIntent(loginIntent: AppIntent.Login): Intent {
        return Actions.getLoginIntent().also {
            // The restore flag is always written, including when it is false.
            it.putExtra("isAppBackupRestore", loginIntent.isAppBackupRestore)
            if (loginIntent.isScreenFlowReset) {
                // On a flow reset, the screen starts a fresh task and drops every activity the app
                // had open.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }
    }
}
