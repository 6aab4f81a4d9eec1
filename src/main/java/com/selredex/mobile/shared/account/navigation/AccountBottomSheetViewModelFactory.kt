/*
 * Builds an AccountBottomSheetViewModel by gathering its collaborators from their factories. It
 * uses the context, base URL and mileage-tracker flag given at construction. The session storage
 * is created once, and its session type feeds the account aggregator. Every other dependency comes
 * from its own factory call on each create.
 */
package com.selredex.mobile.shared.account.navigation

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.selredex.mobile.shared.account.LoginActionRouterFactory
import com.selredex.mobile.shared.account.jump.plugin.aggregate.AccountAggregatorFactory
import com.selredex.mobile.shared.account.jump.plugin.handler.AsyncJumpRouter
import com.selredex.mobile.shared.account.jump.storage.JumpAccountStorageFactory
import com.selredex.mobile.shared.account.quicklogin.QuickLoginErrorUseCaseFactory
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorageFactory
import com.selredex.mobile.shared.session.SessionStorageFactory
import com.selredex.mobile.shared.session.helper.QuickLoginDisplaySettingsFactory

class AccountBottomSheetViewModelFactory(
    private val context: Context,
    private val baseUrl: String,
    private val isInMileageTracker: Boolean
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * The cast is unchecked because create ignores modelClass and always returns an
     * AccountBottomSheetViewModel. A request for any other class fails with a ClassCastException
     * where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Created once so that the same instance goes to the view model and supplies the session
        // type read for the aggregator.
        val sessionStorage = SessionStorageFactory.createInstance()
        return AccountBottomSheetViewModel(
            sessionStorage = sessionStorage,
            jumpAccountStorage = JumpAccountStorageFactory.createInstance(),
            accountAggregator = AccountAggregatorFactory.createInstance(
                sessionStorage.sessionType,
                FeatureFlagStorageFactory.createInstance(context),
                isInMileageTracker
            ),
            featureFlagStorage = FeatureFlagStorageFactory.createInstance(context),
            asyncJumpRouter = AsyncJumpRouter.Factory.createInstance(context, baseUrl),
            quickLoginErrorUseCase = QuickLoginErrorUseCaseFactory.createInstance(context),
            accountStorage = AccountStorageFactory.createInstance(),
            loginActionRouter = LoginActionRouterFactory.createInstance(context),
            quickLoginDisplaySettings = QuickLoginDisplaySettingsFactory.getInstance()
        ) as T
    }
}
