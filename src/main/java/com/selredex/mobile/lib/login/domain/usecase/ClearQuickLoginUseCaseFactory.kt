/*
 * Builds a ClearQuickLoginUseCase outside dependency injection, from any Context. Its
 * collaborators come from three kinds of source: Hilt entry points reached through the
 * application, static factory methods keyed by the context, and direct constructor calls. Every
 * dependency is created fresh or looked up on each call to createInstance, so callers get a new
 * use case each time rather than a shared one.
 */
package com.selredex.mobile.lib.login.domain.usecase

import android.content.Context

import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.appinfo.domain.languagepreference.AppLanguagePreferenceRepository
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.FailedAuthStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinAuthLockTimeStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherEntryPoint
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.mesh.data.datasource.local.QuickLoginRegistrationStorage
import com.selredex.mobile.lib.mesh.di.libMeshEntryPoint
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.lib.mileagetracker.domain.usecase.ClearMileageTrackerSettingsUseCase
import com.selredex.mobile.lib.navigation.shortcutAndWidget.di.ShortcutAndWidgetModule
import com.selredex.mobile.lib.pushnotifications.di.libPushNotificationsEntryPoint
import com.selredex.mobile.lib.rateapp.domain.util.ExperienceFactorService
import com.selredex.mobile.lib.resources.ClearImageCacheUseCase
import com.selredex.mobile.lib.user.data.UserStorageFactory

import dagger.hilt.android.EntryPointAccessors

object ClearQuickLoginUseCaseFactory {

    /**
     * JvmStatic lets Java callers write ClearQuickLoginUseCaseFactory.createInstance(context)
     * without going through INSTANCE.
     */
    @JvmStatic
    fun createInstance(context: Context): ClearQuickLoginUseCase {
        // The pin cipher manager is looked up twice through the same entry point, once for each
        // storage; the pre-mesh storage is passed as the older pin cipher storage.
        val oldPinCipherStorage = EntryPointAccessors.fromApplication(
            context,
            PinCipherEntryPoint::class.java
        ).getPinCipherManager()
            .preMeshPinCipherStorage
        val newPinCipherStorage = EntryPointAccessors.fromApplication(
            context,
            PinCipherEntryPoint::class.java
        ).getPinCipherManager()
            .meshTokenStorageV3PinCipherStorage
        // EntryPointAccessors.fromApplication resolves the application component from whatever
        // context it is given, so using the application context here selects the same component as
        // the plain context used above.
        val applicationContext = context.applicationContext
        val shortcutUseCase = EntryPointAccessors.fromApplication(
            applicationContext,
            ShortcutAndWidgetModule.ShortcutUseCaseEntryPoint::class.java
        ).shortcutUseCase
        // Arguments are positional, so their order must match the ClearQuickLoginUseCase
        // constructor exactly; the old pin cipher storage must stay ahead of the new one, or the
        // two would be swapped.
        return ClearQuickLoginUseCase(
            QuickLoginStorageFactory.getInstance(context),
            OAuthTokenRepository.createInstance(context),
            FailedAuthStorageFactory.createInstance(context),
            PinAuthLockTimeStorageFactory.getInstance(context),
            UserStorageFactory.getInstance(context),
            PreferredLoginStorageFactory.getInstance(context),
            AccountStorageFactory.createInstance(context),
            libMeshEntryPoint(context).meshTokenStorage,
            MileageTrackerAccessServiceFactory.getInstance(context),
            context.libPushNotificationsEntryPoint().deregisterPushNotificationService,
            ExperienceFactorService.createInstance(context),
            QuickLoginRegistrationStorage(context),
            AppLanguagePreferenceRepository(context),
            oldPinCipherStorage,
            newPinCipherStorage,
            ClearMileageTrackerSettingsUseCase.createInstance(context),
            ClearImageCacheUseCase(context),
            shortcutUseCase
        )
    }
}
