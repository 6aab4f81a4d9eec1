/*
 * Assembles a LoginViewModel from a Context and an Intent. Three launch extras are read from the
 * intent, and every collaborator comes from its own factory or constructor. The account storage
 * and the preferred-login storage are each obtained once and passed both to the AccountHelper and
 * directly to the view model, so both work on the same objects. Each call wires a new view model.
 */
package com.selredex.mobile.ess.login.view.model

import android.content.Context
import android.content.Intent
import com.selredex.mobile.ess.appchooser.helper.factory.MileageTrackerAccessCheckerFactory
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.ess.eula.EulaServiceFactory
import com.selredex.mobile.ess.login.helper.AccountHelper
import com.selredex.mobile.lib.login.data.helper.LoginHelper
import com.selredex.mobile.ess.login.usecase.SsoLoginUseCaseFactory
import com.selredex.mobile.ess.login.usecase.StandardLoginUseCaseFactory
import com.selredex.mobile.lib.account.preferredlogin.service.AccountAvailabilityHelper
import com.selredex.mobile.ess.preferredlogin.service.PreferredLoginServiceFactory
import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.ess.preferredlogin.usecase.PreferredLoginUseCase
import com.selredex.mobile.ess.tokenlogin.fingerprint.FingerprintHelper
import com.selredex.mobile.ess.tokenlogin.pin.LockTimeStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory
import com.selredex.mobile.ess.tokenlogin.quicklogin.login.QuickLoginUseCaseFactory
import com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration.PreClTokenMigrationCheckerFactory
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.user.data.UserStorageFactory
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.LoginActionRouterFactory
import com.selredex.mobile.shared.account.jump.plugin.LazyJumpFactory
import com.selredex.mobile.shared.account.quicklogin.QuickLoginErrorUseCaseFactory
import com.selredex.mobile.shared.account.service.FeatureServiceFactory
import com.selredex.mobile.shared.account.storage.AccountStorageFactory
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorageFactory
import com.selredex.mobile.lib.extensions.getSafeSerializableExtra
import com.selredex.mobile.lib.extensions.getSafeStringExtra
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory
import com.selredex.mobile.shared.session.SessionStorageFactory
import com.selredex.mobile.shared.session.helper.SessionHelper
import com.selredex.mobile.shared.session.helper.SsoUserStorageFactory
import com.selredex.mobile.shared.util.ResourceProvider

/**
 * A stateless holder for the construction logic, so callers need neither a factory instance nor
 * any setup order.
 */
object LoginViewModelFactory {
    @JvmStatic
    fun createInstance(context: Context, intent: Intent): LoginViewModel {
        // Shared between the account helper and the view model
        val accountStorage = AccountStorageFactory.createInstance()
        // Kept in a local for the same reason as accountStorage: the same object goes into
        // AccountHelper and into the view model's preferredLoginStorage argument. Reusing the
        // local keeps both on one instance regardless of what getInstance returns.
        val preferredLoginStorage = PreferredLoginStorageFactory.getInstance(context)
        // Reads the extras keyed "addAccount" and "notificationID" through getSafeStringExtra, and
        // "accountType" through getSafeSerializableExtra. The as? cast turns a missing or
        // non-AccountType value into null instead of throwing. By contrast, the
        // SessionBaseUrlStorage instance is cast with a plain as, so it throws ClassCastException
        // if that object is not a BaseUrlStorage. Every argument is passed by name, so reordering
        // the constructor's parameters cannot silently swap collaborators of the same type. Adding
        // a required parameter still needs a matching entry here.
        return LoginViewModel(
            addAccount = intent.getSafeStringExtra("addAccount"),
            externalNotificationId = intent.getSafeStringExtra("notificationID"),
            preferredAccountType = intent.getSafeSerializableExtra("accountType") as? AccountType,
            accountHelper = AccountHelper(context, accountStorage, preferredLoginStorage),
            loginHelper = LoginHelper.createInstance(context),
            userStorage = UserStorageFactory.getInstance(context),
            tokenStorage = TokenStorageFactory(context),
            fingerprintHelper = FingerprintHelper(context),
            preClTokenMigrationChecker = PreClTokenMigrationCheckerFactory.createInstance(context),

            baseUrlStorage = SessionBaseUrlStorage.getInstance() as BaseUrlStorage,

            quickLoginStorage = QuickLoginStorageFactory.getInstance(context),
            quickLoginUseCase = QuickLoginUseCaseFactory.getInstance(context),
            standardLoginUseCase = StandardLoginUseCaseFactory.createInstance(context),
            ssoLoginUseCase = SsoLoginUseCaseFactory.createInstance(context),

            resourceProvider = ResourceProvider(context),
            eulaService = EulaServiceFactory.getInstance(context),
            sessionStorage = SessionStorageFactory.createInstance(),
            lockTimeStorage = LockTimeStorageFactory.getInstance(context),
            featureService = FeatureServiceFactory.createInstance(context),
            featureFlagStorage = FeatureFlagStorageFactory.createInstance(context),
            lazyJumpFactory = LazyJumpFactory.getFactory(context),
            quickLoginErrorUseCase = QuickLoginErrorUseCaseFactory.createInstance(context),
            accountStorage = accountStorage,
            mileageTrackerAccessChecker = MileageTrackerAccessCheckerFactory.getInstance(context),
            loginActionRouter = LoginActionRouterFactory.createInstance(context),
            sessionHelper = SessionHelper.createInstance(),
            apiService = ApiServiceFactory.createInstance(context),
            ssoUserStorage = SsoUserStorageFactory.createInstance(),
            preferredLoginStorage = preferredLoginStorage,
            preferredLoginService = PreferredLoginServiceFactory.getInstance(context),
            preferredLoginUseCase = PreferredLoginUseCase.createInstance(context),
            accountAvailabilityHelper = AccountAvailabilityHelper.Factory.getInstance(context))
    }
}
