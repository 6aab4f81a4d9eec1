/*
 * Runs one fixed sequence of clear calls over every injected store, logging the requester first.
 * The steps run in order on the caller's thread with no error handling, so an exception in one
 * step leaves every later store untouched. Calling the method again repeats every step from the
 * top. The class holds no state besides its injected collaborators.
 */
package com.selredex.mobile.lib.login.domain.usecase

import com.selredex.mobile.ess.tokenlogin.pin.FailedAuthStorage
import com.selredex.mobile.esslib.user.UserStorage
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorage
import com.selredex.mobile.lib.appinfo.domain.languagepreference.AppLanguagePreferenceRepository
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorage
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinAuthLockTimeStorage
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherStorage
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.mesh.data.MeshTokenStorage
import com.selredex.mobile.lib.mesh.data.datasource.local.QuickLoginRegistrationStorage
import com.selredex.mobile.lib.mileagetracker.domain.usecase.ClearMileageTrackerSettingsUseCase
import com.selredex.mobile.lib.navigation.shortcutAndWidget.usecase.ShortcutUseCase
import com.selredex.mobile.lib.pushnotifications.data.service.DeregisterPushNotificationService
import com.selredex.mobile.lib.rateapp.domain.util.ExperienceFactorService
import com.selredex.mobile.lib.resources.ClearImageCacheUseCase
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService

/**
 * Wipes everything stored for quick login of the signed-in account, so the next login starts
 * from scratch: tokens, PIN data and lock state, accounts, registrations and what hangs on them.
 */
class ClearQuickLoginUseCase(
    private val quickLoginStorage: QuickLoginStorage,
    private val oAuthTokenRepository: OAuthTokenRepository,
    private val failedAuthStorage: FailedAuthStorage,
    private val pinAuthLockTimeStorage: PinAuthLockTimeStorage,
    private val userStorage: UserStorage,
    private val preferredLoginStorage: PreferredLoginStorage,
    private val accountStorage: AccountStorage,
    private val meshTokenStorage: MeshTokenStorage,
    private val mileageTrackerAccessService: MileageTrackerAccessService,
    private val deregisterPushNotificationService: DeregisterPushNotificationService,
    private val experienceFactorService: ExperienceFactorService,
    private val quickLoginRegistrationStorage: QuickLoginRegistrationStorage,
    private val appLanguagePreferenceRepository: AppLanguagePreferenceRepository,
    private val oldPinCipherStorage: PinCipherStorage,
    private val newPinCipherStorage: PinCipherStorage,
    private val clearMileageTrackerSettingsUseCase: ClearMileageTrackerSettingsUseCase,
    private val clearImageCacheUseCase: ClearImageCacheUseCase,
    private val shortcutUseCase: ShortcutUseCase,
) {
    /**
     * @param auditCallSite where the clearing was asked for, for the log
     */
    fun clearQuickLogin(auditCallSite: String) {
        // The logger's tag is this class's simple name, and getLogger makes a new logger on each
        // call. auditCallSite can be a getTraceTag string such as
        // "PrePieMigrationUseCase.handleFailedPrePieMigration".
        getLogger().info("Clearing quick login, asked by {}", auditCallSite)
        quickLoginStorage.clearQuickLogin()
        // Token and cipher stores are cleared before account and registration data, so those calls
        // have already run if a later step throws.
        oAuthTokenRepository.clearTokens()
        meshTokenStorage.clear()
        // Both PIN cipher stores are cleared; the old and the new instance are separate
        // collaborators of the same type.
        oldPinCipherStorage.clear()
        newPinCipherStorage.clear()
        failedAuthStorage.reset()
        pinAuthLockTimeStorage.unlock()
        // The guest flag is set to false rather than cleared.
        userStorage.saveIsGuestUser(false)
        preferredLoginStorage.clearPreferredLoginAccount()
        accountStorage.removeAllAccounts()
        // The pending registration request is dropped by assigning null to the property.
        quickLoginRegistrationStorage.request = null
        appLanguagePreferenceRepository.clearLanguagePreference()
        mileageTrackerAccessService.removeAccess()
        clearMileageTrackerSettingsUseCase.clearSettings()
        // Deregistration runs inside this sequence, so if it throws, experience factors, the image
        // cache and shortcuts are not cleared.
        deregisterPushNotificationService.deregister()
        experienceFactorService.clearExperienceFactors()
        clearImageCacheUseCase.clearImageCache()
        shortcutUseCase.removeAllShortcuts()
    }
}
