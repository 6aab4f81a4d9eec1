package com.selredex.mobile.ess.tokenlogin.pin;

import android.content.Context;

public class FailedAuthStorageFactory {

    public static FailedAuthStorage getInstance(Context appContext) {
        return new SharedPrefsFailedAuthStorage(appContext.getSharedPreferences("failed_pin_auth", Context.MODE_PRIVATE));
    }

}
