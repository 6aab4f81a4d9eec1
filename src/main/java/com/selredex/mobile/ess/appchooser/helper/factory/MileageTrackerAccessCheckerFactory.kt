/*
 * Builds a MileageTrackerAccessChecker from an access service and token storage obtained from
 * their factories, plus a connectivity helper bound to the given context.
 */
package com.selredex.mobile.ess.appchooser.helper.factory

import android.content.Context
import com.selredex.mobile.ess.appchooser.helper.viewmodel.MileageTrackerAccessChecker
import com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.MileageTrackerTokenStorageFactory
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper

object MileageTrackerAccessCheckerFactory {
    fun getInstance(context: Context): MileageTrackerAccessChecker {
        // A new connectivity helper is constructed on every call, so separate checkers never share
        // one.
        return MileageTrackerAccessChecker(
            MileageTrackerAccessServiceFactory.getInstance(context),
            MileageTrackerTokenStorageFactory.createInstance(),
            NetworkConnectivityHelper(context)
        )
    }
}
