/*
 * Builds AppChooserViewModel by hand for ViewModelProvider. Each collaborator comes from a static
 * getInstance or createInstance factory rather than from an injection graph. The context passed in
 * at construction is reused for every collaborator that needs one. The create method does not look
 * at modelClass and always returns an AppChooserViewModel cast to T.
 */
package com.selredex.mobile.landing.ui

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.selredex.mobile.landing.data.AppDiscoveryStorageFactory
import com.selredex.mobile.lib.account.preferredlogin.service.AccountAvailabilityHelper
import com.selredex.mobile.lib.account.preferredlogin.service.PreferredLoginServiceFactory
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import com.selredex.mobile.shared.account.jump.plugin.LazyJumpFactory

/**
 * Instantiates [AppChooserViewModel]. Context is used for getInstance methods.
 */
class AppChooserViewModelFactory(private var context: Context) :
        ViewModelProvider.NewInstanceFactory() {

    /**
     * Only request AppChooserViewModel from this factory; modelClass is not checked, and the
     * unchecked cast lets any T through until the result is used as that type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The argument order must match AppChooserViewModel's constructor; SessionStorageFactory
        // is the only collaborator here created without the context.
        return AppChooserViewModel(
                MileageTrackerAccessServiceFactory.getInstance(context),
                PreferredLoginServiceFactory.getInstance(context),
                SessionStorageFactory.createInstance(),
                NetworkConnectivityHelper(context),
                AccountAvailabilityHelper.Factory.getInstance(context),
                ResourceProvider.Factory.createInstance(context),
                ClearSessionUseCase.createInstance(context),
                UserConfigUseCase.createInstance(context),
                OAuthStorageFactory.createManualInstance(context),
                AppDiscoveryStorageFactory.createInstance(context),
                PreferredLoginStorageFactory.getInstance(context),
                LoginNavigator.Factory.createInstance(context),
                LazyJumpFactory.getFactory(context)
        ) as T
    }
}
