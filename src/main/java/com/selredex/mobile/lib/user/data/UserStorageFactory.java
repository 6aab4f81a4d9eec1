/*
 * Builds a SharedPreferencesUserStorage over the private preferences file named userStorage. Each
 * call makes a new wrapper, but every wrapper sees the same stored values because the file name is
 * fixed.
 */
package com.selredex.mobile.lib.user.data;

import com.selredex.mobile.esslib.user.SharedPreferencesUserStorage;
import com.selredex.mobile.esslib.user.UserStorage;

import android.content.Context;
import android.content.SharedPreferences;

public class UserStorageFactory {

    public static UserStorage getInstance(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userStorage", Context.MODE_PRIVATE);
        return new SharedPreferencesUserStorage(sharedPreferences);
    }
}
