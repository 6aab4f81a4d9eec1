package com.selredex.mobile.lib.account.preferredlogin.service

import android.content.Context

import com.selredex.mobile.lib.auth.quicklogin.data.repository.CheckQuickLoginUseCase

object PreferredLoginServiceFactory {
    /**
     * Gets the instance of the use case by providing the application context
     */
    @JvmStatic
    fun getInstance(context: Context): PreferredLoginAvailability =
        PreferredLoginAvailabilityUseCase(
            CheckQuickLoginUseCase.createInstance(context),
            AccountAvailabilityHelper.getInstance(context)
        )
}
