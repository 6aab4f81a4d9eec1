/*
 * Builds the app chooser view model by gathering its fourteen dependencies from their factories,
 * storage singletons and helpers on each create call, then passing them to the constructor in
 * order. Most collaborators are obtained with the stored context. The session base URL is read
 * once from SessionBaseUrlStorage and handed to the jump use case and async jump router.
 */
package com.selredex.mobile.ess.appchooser.ui

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.selredex.mobile.ess.appchooser.helper.factory.QuickLoginAuthenticateHelperFactory
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.ess.login.jump.LinkJumpSessionUseCaseFactory
import com.selredex.mobile.lib.account.preferredlogin.service.AccountAvailabilityHelper
import com.selredex.mobile.ess.preferredlogin.service.PreferredLoginServiceFactory
import com.selredex.mobile.ess.preferredlogin.usecase.PreferredLoginUseCase
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.shared.account.jump.plugin.JumpUseCaseFactory
import com.selredex.mobile.shared.account.jump.plugin.handler.AsyncJumpRouter
import com.selredex.mobile.shared.account.quicklogin.QuickLoginErrorUseCaseFactory
import com.selredex.mobile.shared.account.storage.AccountStorageFactory
import com.selredex.mobile.shared.session.SessionStorageFactory
import com.selredex.mobile.shared.util.NetworkConnectivityHelper

/**
 * The context is kept for the whole factory lifetime and passed to most dependency factories, so
 * its lifetime bounds what those factories may hold onto.
 */
class AppChooserViewModelFactory(private var context: Context) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * Needed because the returned view model is cast to the generic T, which cannot be checked at
     * runtime due to type erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val sessionBaseUrlStorage = SessionBaseUrlStorage.getInstance()
        // The base URL is captured at this moment, so the jump use case and router built below see
        // the value current when create runs, not later changes.
        val baseUrl = sessionBaseUrlStorage.baseUrl
        val accountStorage = AccountStorageFactory.createInstance()
        val tokenStorage = TokenStorageFactory(context).createInstance()
        val mileageTrackerAccessService = MileageTrackerAccessServiceFactory.getInstance(context)
        val preferredLoginService = PreferredLoginServiceFactory.getInstance(context)
        val quickLoginAuthenticateHelper = QuickLoginAuthenticateHelperFactory.getInstance(context)
        val quickLoginErrorUseCase = QuickLoginErrorUseCaseFactory.createInstance(context)
        val sessionStorage = SessionStorageFactory.createInstance()
        val networkConnectivityHelper = NetworkConnectivityHelper(context)
        val jumpUseCase = JumpUseCaseFactory.createInstance(context, baseUrl)
        val asyncJumpRouter = AsyncJumpRouter.Factory.createInstance(context, baseUrl)
        val linkJumpSessionUseCase = LinkJumpSessionUseCaseFactory.createInstance(context)
        // The storage object itself also goes to the view model, separate from the URL string
        // already read from it.
        val baseUrlStorage = SessionBaseUrlStorage.getInstance()
        val accountAvailabilityHelper = AccountAvailabilityHelper.Factory.getInstance(context)
        val preferredLoginUseCase = PreferredLoginUseCase.createInstance(context)

        // Arguments are positional, so their order must match the AppChooserViewModel constructor
        // parameters exactly.
        return AppChooserViewModel(
            accountStorage,
            tokenStorage,
            mileageTrackerAccessService,
            preferredLoginService,
            quickLoginAuthenticateHelper,
            quickLoginErrorUseCase,
            sessionStorage,
            networkConnectivityHelper,
            jumpUseCase,
            asyncJumpRouter,
            linkJumpSessionUseCase,
            baseUrlStorage,
            accountAvailabilityHelper,
            preferredLoginUseCase
        ) as T
    }

}
