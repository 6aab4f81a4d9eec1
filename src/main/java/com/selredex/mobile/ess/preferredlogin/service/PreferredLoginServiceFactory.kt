/*
 * Builds a PreferredLoginServiceImpl from four collaborators created from the given Context: token
 * storage, the PreClTokenMigrationChecker, the notification service and the account availability
 * helper.
 */
package com.selredex.mobile.ess.preferredlogin.service

import android.content.Context

import com.selredex.mobile.ess.preferredlogin.notification.PreferredLoginNotificationServiceImpl
import com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration.PreClTokenMigrationCheckerFactory
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory

object PreferredLoginServiceFactory {
    @JvmStatic
    fun getInstance(
        context: Context,
    ): PreferredLoginService {
        // Nothing is cached here: every getInstance call creates new collaborators and a new
        // service, so callers wanting one shared instance must keep it themselves.
        val tokenStorage = TokenStorageFactory(context).createInstance()
        val preclTokenMigrationChecker = PreClTokenMigrationCheckerFactory.createInstance(context)
        val preferredLoginNotificationService = PreferredLoginNotificationServiceImpl.createInstance(context)
        val accountAvailabilityHelper = AccountAvailabilityHelper.getInstance(context)
        return PreferredLoginServiceImpl(
            tokenStorage,
            preclTokenMigrationChecker,
            preferredLoginNotificationService,
            accountAvailabilityHelper
        )
    }
}
