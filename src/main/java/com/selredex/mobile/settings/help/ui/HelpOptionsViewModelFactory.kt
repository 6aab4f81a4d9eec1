/*
 * Builds a HelpOptionsViewModel from a Context by creating each collaborator through its own
 * factory or constructor. HelpOptionsFragment passes createInstance as a lambda to
 * ViewModelFactory, so the NewInstanceFactory behaviour this object inherits is not the path used
 * there.
 */
package com.selredex.mobile.settings.help.ui

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import com.selredex.mobile.settings.domain.GetContactUs
import com.selredex.mobile.settings.domain.GetManagerHelp

object HelpOptionsViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    fun createInstance(context: Context): HelpOptionsViewModel {
        val getContactUs = GetContactUs.createInstance(context)
        val getManagerHelp = GetManagerHelp.createInstance(context)
        val userConfigUseCase = UserConfigUseCase.createInstance(context)
        // Arguments are positional, so their order must follow the view model's constructor: the
        // contact-us use case goes first and the manager-help use case fifth.
        return HelpOptionsViewModel(
            getContactUs,
            LoginNavigator.Factory.createInstance(context),
            NetworkConnectivityHelper(context),
            userConfigUseCase,
            getManagerHelp,
            MileageTrackerAccessServiceFactory.getInstance(context)
        )
    }
}
