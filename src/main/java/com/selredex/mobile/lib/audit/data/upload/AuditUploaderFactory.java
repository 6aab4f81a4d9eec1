/*
 * Creates a new AuditUploader on each call, wired to SharedPreferences user storage built from the
 * given context.
 */
package com.selredex.mobile.lib.audit.data.upload;

import android.content.Context;

import com.selredex.mobile.esslib.user.UserStorage;
import com.selredex.mobile.lib.user.data.UserStorageFactory;

public class AuditUploaderFactory {

    public static AuditUploader getInstance(Context context) {
        UserStorage userStorage = UserStorageFactory.getInstance(context);
        return new AuditUploader(context, userStorage);
    }
}
