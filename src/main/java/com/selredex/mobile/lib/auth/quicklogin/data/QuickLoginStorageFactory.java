/*
 * Builds a QuickLoginStorage backed by the private "quickLoginStorage" preferences file, creating
 * a new wrapper on each call.
 */
package com.selredex.mobile.lib.auth.quicklogin.data;

import android.content.Context;

public class QuickLoginStorageFactory {
    public static QuickLoginStorage getInstance(Context context) {
        return new SharedPreferencesQuickLoginStorage(
                context.getSharedPreferences("quickLoginStorage", Context.MODE_PRIVATE)
        );
    }
}
