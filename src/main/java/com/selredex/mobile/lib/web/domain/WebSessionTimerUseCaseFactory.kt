package com.selredex.mobile.lib.web.domain

import android.content.Context
import com.selredex.mobile.lib.auth.session.data.service.SessionServiceFactory
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.web.domain.timer.WebTimerFactory

object WebSessionTimerUseCaseFactory {
    /**
     * Each call builds a new timer whose count begins now; the session service reads the shared
     * base URL and session at each check.
     */
    fun createInstance(context: Context): WebSessionTimerUseCase {
        return WebSessionTimerUseCase(
            SessionServiceFactory.createInstance(
                SessionBaseUrlStorage.getInstance(),
                SessionStorageFactory.createInstance()),
            WebTimerFactory.createInstance())
    }
}
