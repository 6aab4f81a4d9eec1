/*
 * Builds the HTTP-backed PasswordRecoveryService from an API client, the given base URL storage,
 * the context, and user endpoint storage over the default shared preferences. Each call returns a
 * new instance.
 */
package com.selredex.mobile.ess.passwordrecovery;

import android.content.Context;
import android.preference.PreferenceManager;

import com.selredex.mobile.ess.login.storage.UserEndpointStorageSharedPrefs;
import com.selredex.mobile.lib.network.domain.BaseUrlStorage;
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory;

public class PasswordRecoveryServiceFactory {

    public static PasswordRecoveryService getInstance(Context context, BaseUrlStorage baseUrlStorage) {
        return new HttpPasswordRecoveryService(ApiServiceFactory.createInstance(context), baseUrlStorage, context, new UserEndpointStorageSharedPrefs(PreferenceManager.getDefaultSharedPreferences(context)));
    }
}
