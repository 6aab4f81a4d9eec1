/*
 * Assembles a WebViewModel from its collaborators. createInstance gets each dependency from its
 * own factory or accessor, passing the caller's Context where one is needed. It then hands all of
 * them, plus the nullable OAuth token, to the constructor in one fixed positional order. No state
 * is kept between calls, so each call resolves every dependency again.
 */
package com.selredex.mobile.web.ui.viewmodel

import android.content.Context
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import com.selredex.mobile.lib.audit.data.upload.AuditUploaderFactory
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.session.data.timer.TokenSessionTimerFactory
import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCaseFactory
import com.selredex.mobile.lib.mesh.domain.datasource.ActiveMeshAccountLocalDataSource
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.lib.mileagetracker.domain.usecase.MileageTrackerAccountValidator
import com.selredex.mobile.lib.mileagetracker.domain.usecase.UploadTripsUseCase
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import com.selredex.mobile.lib.web.domain.WebSessionTimerUseCaseFactory

object WebViewModelFactory {
    /**
     * oAuthToken may be null; it is not checked here and reaches WebViewModel as given.
     */
    fun createInstance(context: Context, oAuthToken: OAuthToken?): WebViewModel {
        val wstuc = WebSessionTimerUseCaseFactory.createInstance(context)
        // These two calls receive context.applicationContext, whereas the other factories here get
        // the caller's Context as passed.
        val utuc = UploadTripsUseCase(context.applicationContext)
        val provider = ResourceProvider.Factory.createInstance(context.applicationContext)
        val ucuc = UserConfigUseCase.createInstance(context)
        val csuc = ClearSessionUseCase.createInstance(context)
        val cqluc = ClearQuickLoginUseCaseFactory.createInstance(context)
        val source = ActiveMeshAccountLocalDataSource.createInstance()
        val validator = MileageTrackerAccountValidator.createInstance(context)
        val access = MileageTrackerAccessServiceFactory.getInstance(context)
        val deepLink = DeepLinkUrlStorage.getInstance()
        val storage = SessionStorageFactory.createInstance()
        val navigator = LoginNavigator.createInstance(context)
        val sessionTimer = TokenSessionTimerFactory.createInstance(context)
        // The `as` cast gives the value the BaseUrlStorage interface type; if the returned object
        // were not a BaseUrlStorage, this line would throw ClassCastException.
        val baseUrlStorage = SessionBaseUrlStorage.getInstance() as BaseUrlStorage
        val uploader = AuditUploaderFactory.getInstance(context)

        // Arguments are positional, so their order must follow the WebViewModel constructor's
        // parameter list; the token goes between sessionTimer and baseUrlStorage.
        return WebViewModel(
            wstuc,
            utuc,
            provider,
            ucuc,
            csuc,
            cqluc,
            source,
            validator,
            access,
            deepLink,
            storage,
            navigator,
            sessionTimer,
            oAuthToken,
            baseUrlStorage,
            uploader
        )
    }
}
