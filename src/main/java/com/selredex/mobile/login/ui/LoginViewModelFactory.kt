/*
 * Builds a LoginViewModel for the login screen from a Context and the launching Intent, wiring
 * each collaborator by hand through that dependency's own factory, createInstance or getInstance
 * call. Only the account type comes from the Intent; every other dependency comes from the Context
 * or from accessors that take no arguments. The object holds no fields and caches nothing, so each
 * call builds a new view model from whatever those factories return at that moment.
 */
package com.selredex.mobile.login.ui

import android.content.Context
import android.content.Intent

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.selredex.mobile.core.eula.EulaServiceFactory
import com.selredex.mobile.lib.account.data.RememberMeStorage
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory
import com.selredex.mobile.lib.account.domain.utils.AccountHelper
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.data.repository.CheckQuickLoginUseCase
import com.selredex.mobile.lib.auth.token.domain.util.PreClTokenMigrationCheckerFactory
import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage
import com.selredex.mobile.lib.extensions.getSafeSerializableExtra
import com.selredex.mobile.lib.featureflag.data.factory.FeatureServiceFactory
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.login.data.helper.LoginHelper
import com.selredex.mobile.lib.login.data.ping.PingCalculatorFactory
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCaseFactory
import com.selredex.mobile.lib.mileagetracker.domain.usecase.MileageTrackerAccountValidator
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import com.selredex.mobile.lib.rateapp.data.RateAppSettingsFactory
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.lib.updateprompt.domain.usecase.ShowUpdatePrompt
import com.selredex.mobile.lib.updateprompt.storage.AppVersionStorage
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import com.selredex.mobile.login.domain.ManualMeshLoginUseCase
import com.selredex.mobile.lib.account.preferredlogin.service.AccountAvailabilityHelper
import com.selredex.mobile.shared.account.jump.plugin.LazyJumpFactory
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorageFactory
import com.selredex.mobile.login.domain.RememberMeUseCase
import com.selredex.mobile.login.domain.factory.SsoLoginUseCaseFactory

/**
 * Stateless holder for the single construction method, so callers never need an instance of it.
 */
internal object LoginViewModelFactory {

    /**
     * JvmStatic lets Java callers write LoginViewModelFactory.createInstance(context, intent)
     * instead of going through INSTANCE.
     */
    @JvmStatic
    fun createInstance(context: Context, intent: Intent): LoginViewModel {

        // The safe cast turns a missing extra, or an extra of another type, into null instead of
        // throwing, so the view model has to cope with a null account type.
        val accountType = intent.getSafeSerializableExtra("accountType") as? AccountType
        // AccountHelper gets its own RememberMeStorage.createInstance call, separate from the
        // rememberMeStorage built further down for the view model.
        val accountHelper = AccountHelper(
            AccountStorageFactory.createInstance(),
            PreferredLoginStorageFactory.getInstance(context),
            RememberMeStorage.createInstance(context)
        )
        val loginHelper = LoginHelper.createInstance(context)
        val checkQuickLoginUseCase =
            CheckQuickLoginUseCase.Factory.getInstance(context)
        val preClTokenMigrationChecker = PreClTokenMigrationCheckerFactory.createInstance(context)
        // The cast is checked at runtime and throws ClassCastException if the instance returned
        // there does not implement BaseUrlStorage.
        val baseUrlStorage =
            SessionBaseUrlStorage.getInstance() as BaseUrlStorage
        val quickLoginStorage = QuickLoginStorageFactory.getInstance(context)
        val ssoLoginUseCase = SsoLoginUseCaseFactory.createInstance(context)
        val resourceProvider = ResourceProvider(context)
        val eulaService = EulaServiceFactory.getInstance(context)
        val featureService = FeatureServiceFactory.createInstance(context)
        // ApiServiceFactory supplies the HTTP API client that the view model receives as httpApi.
        val httpApi = ApiServiceFactory.createInstance(context)
        val deepLinkUrlStorage = DeepLinkUrlStorage.getInstance()
        val clearQuickLoginUseCase = ClearQuickLoginUseCaseFactory.createInstance(context)
        val clearSessionUseCase = ClearSessionUseCase.createInstance(context)
        val userConfigUseCase = UserConfigUseCase.createInstance(context)
        val rememberMeStorage = RememberMeStorage.createInstance(context)
        // Uses the manual variant of the OAuth storage factory rather than any other one it may
        // offer.
        val oAuthStorage = OAuthStorageFactory.createManualInstance(context)
        val manualMeshLoginUseCase = ManualMeshLoginUseCase.createInstance(context)
        val rememberMeUseCase = RememberMeUseCase.createInstance(context)
        val rateAppSettings = RateAppSettingsFactory.getInstance(context)
        val navigator = LoginNavigator.createInstance(context)
        val pingCalculator = PingCalculatorFactory.createInstance(context)
        val accountValidator = MileageTrackerAccountValidator.createInstance(context)
        // Built directly with the Context rather than through a factory, as ResourceProvider is.
        val networkConnectivityHelper = NetworkConnectivityHelper(context)
        val buildEndpointStorage = BuildEndpointStorage.getInstance(context)
        val showUpdatePrompt = ShowUpdatePrompt.createInstance(context)
        // Play Core's factory returns an AppUpdateManager, which the view model can use to check
        // for and start in-app updates, alongside ShowUpdatePrompt and AppVersionStorage.
        val appUpdateManager = AppUpdateManagerFactory.create(context)
        val appVersionStorage = AppVersionStorage.createInstance(context)

        // The arguments are positional and must stay in the order of LoginViewModel's constructor.
        // The last four are built inline, and the fully qualified FeatureServiceFactory is a
        // different type from the imported one used for featureService, so the two names do not
        // clash.
        return LoginViewModel(
            accountType,
            accountHelper,
            loginHelper,
            checkQuickLoginUseCase,
            preClTokenMigrationChecker,
            baseUrlStorage,
            quickLoginStorage,
            ssoLoginUseCase,
            resourceProvider,
            eulaService,
            featureService,
            httpApi,
            deepLinkUrlStorage,
            clearQuickLoginUseCase,
            clearSessionUseCase,
            userConfigUseCase,
            rememberMeStorage,
            oAuthStorage,
            manualMeshLoginUseCase,
            rememberMeUseCase,
            rateAppSettings,
            navigator,
            pingCalculator,
            accountValidator,
            networkConnectivityHelper,
            buildEndpointStorage,
            showUpdatePrompt,
            appUpdateManager,
            appVersionStorage,
            AccountAvailabilityHelper.getInstance(context),
            com.selredex.mobile.shared.account.service.FeatureServiceFactory.createInstance(context),
            FeatureFlagStorageFactory.createInstance(context),
            LazyJumpFactory.getFactory(context),
        )
    }
}
