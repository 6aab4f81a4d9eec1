/*
 * Assembles a QuickLoginViewModel by creating each of its collaborators from one context and
 * passing all 25 of them to its constructor in a fixed positional order. QuickLoginActivity calls
 * createInstance from a ViewModelFactory lambda. ViewModelProvider only invokes that lambda when
 * it holds no stored view model, so this whole graph is built once per stored view model, not on
 * every recreation of the activity. Some collaborators come from createInstance calls and others
 * from getInstance calls, and a few take no context at all.
 */
package com.selredex.mobile.quicklogin.ui.viewmodel

import android.content.Context

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.selredex.mobile.core.flow.MeshRoutingUseCase
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory
import com.selredex.mobile.lib.account.domain.utils.AccountHelper
import com.selredex.mobile.lib.account.preferredlogin.service.PreferredLoginServiceFactory
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.TokenEncryptionService
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.devicemigrations.migration.domain.usecase.PreClMigrationUseCase
import com.selredex.mobile.lib.devicemigrations.migration.domain.usecase.PreMeshMigrationUseCase
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.login.data.helper.LoginHelper
import com.selredex.mobile.lib.login.data.ping.PingCalculatorFactory
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCaseFactory
import com.selredex.mobile.lib.login.domain.usecase.MeshQuickLoginUseCase
import com.selredex.mobile.lib.login.domain.usecase.MeshSessionSetupUseCase
import com.selredex.mobile.lib.login.domain.usecase.UpdateDeviceInfoUseCase
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorageFactory
import com.selredex.mobile.lib.rateapp.data.RateAppSettingsFactory
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.lib.updateprompt.domain.usecase.ShowUpdatePrompt
import com.selredex.mobile.lib.updateprompt.storage.AppVersionStorage

object QuickLoginViewModelFactory {

    /**
     * Most collaborators get the context as passed, while the migration use case and resource
     * provider explicitly get the application context.
     */
    fun createInstance(context: Context): QuickLoginViewModel {
        val preMeshMigrationUseCase = PreMeshMigrationUseCase.createInstance(context)
        // Builds its own OAuthTokenRepository through createInstance, as the encryption service
        // below also does.
        val preClMigrationUseCase = PreClMigrationUseCase(
            context.applicationContext, PushNotificationStorageFactory.createInstance(context), OAuthTokenRepository.createInstance(context))
        val clearQuickLoginUseCase = ClearQuickLoginUseCaseFactory.createInstance(context)
        val meshQuickLoginUseCase = MeshQuickLoginUseCase.createInstance(context)
        // The quick-login and manual OAuth storages are separate instances, and they fill two
        // different constructor slots in that order.
        val oAuthQuickLoginStorage = OAuthStorageFactory.createQuickLoginInstance(context)
        val oAuthStorage = OAuthStorageFactory.createManualInstance(context)
        // Typed as the BaseUrlStorage interface, while the session-scoped implementation is
        // obtained without any context.
        val baseUrlStorage: BaseUrlStorage = SessionBaseUrlStorage.getInstance()
        val resourceProvider = ResourceProvider.Factory.createInstance(context.applicationContext)
        // The token repository's post-CL token storage backs the encryption service, so quick
        // login tokens are encrypted against that store and not the manual one.
        val encryptionService = TokenEncryptionService(OAuthTokenRepository.createInstance(context))
        val accountStorage = AccountStorageFactory.createInstance()
        val preferredLoginService = PreferredLoginServiceFactory.getInstance(context)
        val preferredLoginStorage = PreferredLoginStorageFactory.getInstance(context)
        val loginHelper = LoginHelper.createInstance(context)
        val accountHelper = AccountHelper.Factory.getInstance(context)
        val clearSessionUseCase = ClearSessionUseCase.createInstance(context)
        val routeToCorrectVersionUseCase = MeshRoutingUseCase.createInstance(context)
        val meshSessionSetupUseCase = MeshSessionSetupUseCase.createInstance(context)
        val rateAppSettings = RateAppSettingsFactory.getInstance(context)
        val loginNavigator = LoginNavigator.Factory.createInstance(context)
        val pingCalculator = PingCalculatorFactory.createInstance(context)
        val updateDeviceInfoUseCase = UpdateDeviceInfoUseCase.Factory.createInstance(context)
        val buildEndpointStorage = BuildEndpointStorage.getInstance(context)
        val showUpdatePrompt = ShowUpdatePrompt.createInstance(context)
        // The Play Core update manager is created from the given context and handed to the view
        // model with the update-prompt collaborators.
        val appUpdateManager = AppUpdateManagerFactory.create(context)
        val appVersionStorage = AppVersionStorage.createInstance(context)

        // All arguments are positional, so their order must match the constructor. If two
        // parameters share a type, swapping them would still compile but wire the wrong object.
        return QuickLoginViewModel(
            preMeshMigrationUseCase,
            preClMigrationUseCase,
            clearQuickLoginUseCase,
            meshQuickLoginUseCase,
            oAuthQuickLoginStorage,
            oAuthStorage,
            baseUrlStorage,
            resourceProvider,
            encryptionService,
            accountStorage,
            preferredLoginService,
            preferredLoginStorage,
            loginHelper,
            accountHelper,
            clearSessionUseCase,
            routeToCorrectVersionUseCase,
            meshSessionSetupUseCase,
            rateAppSettings,
            loginNavigator,
            pingCalculator,
            updateDeviceInfoUseCase,
            buildEndpointStorage,
            showUpdatePrompt,
            appUpdateManager,
            appVersionStorage
        )
    }

}
