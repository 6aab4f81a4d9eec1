/*
 * Builds a SecurityNotificationView by pairing the given context with a CheckQuickLoginUseCase
 * that is created from that same context.
 */
package com.selredex.mobile.mileagetracker.service.securitynotification

import android.content.Context

import com.selredex.mobile.lib.auth.quicklogin.data.repository.CheckQuickLoginUseCase

object SecurityNotificationViewPluginFactory {
    fun getInstance(context: Context): SecurityNotificationView {
        return SecurityNotificationViewPlugin(
            context,
            CheckQuickLoginUseCase.createInstance(
                context
            )
        )
    }
}
