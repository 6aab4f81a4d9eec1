/*
 * Assembles a QuickLoginAuthenticateHelper from an authenticate service created for the context, a
 * session storage and the session base URL storage.
 */
package com.selredex.mobile.ess.appchooser.helper.factory

import android.content.Context
import com.selredex.mobile.ess.appchooser.helper.viewmodel.QuickLoginAuthenticateHelper
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.shared.account.service.QuickLoginAuthenticateServiceFactory
import com.selredex.mobile.shared.session.SessionStorageFactory

object QuickLoginAuthenticateHelperFactory {
    /**
     * The cast narrows the object from SessionBaseUrlStorage.getInstance() to the BaseUrlStorage
     * type the constructor takes.
     */
    fun getInstance(context: Context) = QuickLoginAuthenticateHelper(
        QuickLoginAuthenticateServiceFactory.createInstance(context),
        SessionStorageFactory.createInstance(),
        SessionBaseUrlStorage.getInstance() as BaseUrlStorage
    )
}
