/*
 * Builds an AccountBottomSheetViewModel for a ViewModelProvider, creating all seven of its
 * collaborators from the stored Context on each create call. Each dependency comes from a static
 * factory or constructor, so view models built here share nothing beyond what those factories
 * themselves share.
 */
package com.selredex.mobile.lib.account.ui

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.selredex.mobile.lib.account.preferredlogin.service.AccountAvailabilityHelper
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.mesh.domain.datasource.ActiveMeshAccountLocalDataSource
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase

class AccountBottomSheetViewModelFactory(private val context: Context) :
    ViewModelProvider.NewInstanceFactory() {

    /**
     * Whatever modelClass is passed, the result is an AccountBottomSheetViewModel cast to T, so
     * callers must request that class; the suppression covers this unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val storage: SessionStorage = SessionStorageFactory.createInstance()
        val csuc = ClearSessionUseCase.createInstance(context)
        val userConfigUseCase = UserConfigUseCase.createInstance(context)
        val dao = ActiveMeshAccountLocalDataSource.Factory.createInstance()
        val navigator = LoginNavigator.Factory.createInstance(context)
        // This one is built directly with its constructor, unlike the factory-created dependencies
        // around it.
        val networkConnectivityHelper =
            NetworkConnectivityHelper(context)
        val accountAvailabilityHelper = AccountAvailabilityHelper.Factory.getInstance(context)
        return AccountBottomSheetViewModel(
            storage,
            csuc,
            userConfigUseCase,
            dao,
            navigator,
            networkConnectivityHelper,
            accountAvailabilityHelper
        ) as T
    }
}
