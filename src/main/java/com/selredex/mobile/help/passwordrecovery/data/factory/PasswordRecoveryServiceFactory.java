package com.selredex.mobile.help.passwordrecovery.data.factory;

import android.content.Context;

import com.selredex.mobile.help.passwordrecovery.data.HttpPasswordRecoveryApiService;
import com.selredex.mobile.help.passwordrecovery.domain.PasswordRecoveryApiService;
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage;
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory;
import com.selredex.mobile.lib.network.domain.BaseUrlStorage;

/**
 * A factory for password recovery services
 */
public class PasswordRecoveryServiceFactory {

    /**
     * A factory method for creating a new PasswordRecoveryService
     *
     * @param context           The context
     * @param baseUrlStorage The module to store the base url
     * @return A password recovery service used to check authentication data
     *          and to determine when/if the user may reset their password
     */
    public static PasswordRecoveryApiService getInstance(Context context,
                                                         BaseUrlStorage baseUrlStorage) {
        // The activity passed as baseUrlStorage keeps the base URL the service stores, so it
        // survives recreation through the saved instance state. The context and build endpoint
        // storage come from the same context.
        return new HttpPasswordRecoveryApiService(
                ApiServiceFactory.createInstance(context),
                baseUrlStorage,
                context,
                BuildEndpointStorage.Companion.getInstance(context));
    }
}
