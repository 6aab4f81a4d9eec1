/*
 * Supplies the failed-attempt store backed by the private "failed_pin_auth" preferences. Each call
 * wraps the same file, so counts carry across instances and restarts.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.pin;

import com.selredex.mobile.ess.tokenlogin.pin.FailedAuthStorage;
import com.selredex.mobile.ess.tokenlogin.pin.SharedPrefsFailedAuthStorage;

import android.content.Context;

public class FailedAuthStorageFactory {

    public static FailedAuthStorage createInstance(Context appContext) {
        return new SharedPrefsFailedAuthStorage(appContext.getSharedPreferences("failed_pin_auth", Context.MODE_PRIVATE));
    }

}
