package com.selredex.mobile.ess.browser.interfaces.usecase

import android.content.Context
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.ess.browser.interfaces.helper.WebTimerFactory
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.session.service.SessionServiceFactory

object WebSessionTimerUseCaseFactory {
    /**
     * Each call builds a new timer whose count begins now, and reads the current shared base URL
     * once.
     */
    fun createInstance(context: Context, accountType: AccountType): WebSessionTimerUseCase {
        return WebSessionTimerUseCase(
            SessionServiceFactory.createInstance(
                context,
                SessionBaseUrlStorage.getInstance().baseUrl,
                accountType),
            WebTimerFactory.createInstance())
    }
}
