/*
 * Starts AuditUploadService with an intent carrying the given value and the stored username, for
 * non-guest users only.
 */
package com.selredex.mobile.lib.audit.data.upload;

import android.content.Context;
import android.content.Intent;

import com.selredex.mobile.esslib.user.UserStorage;

public class AuditUploader {

    private UserStorage userStorage;
    private Context context;

    AuditUploader(Context context, UserStorage userStorage) {
        this.context = context;
        this.userStorage = userStorage;
    }

    public void uploadEvents(String eNum) {
        // Nothing is started for a null argument or while the stored guest flag is true, which is
        // also its default.
        if (eNum == null || userStorage.readIsGuestUser())
            return;

        Intent auditUploadServiceIntent = new Intent();
        auditUploadServiceIntent.setAction(AuditUploadService.ACTION_TRIGGER_AUDIT_UPLOAD_SERVICE);
        // The argument is put under the baseUrl extra key, next to the stored username under the
        // username key.
        auditUploadServiceIntent.putExtra("baseUrl", eNum);
        auditUploadServiceIntent.putExtra("username", userStorage.readUsername());
        AuditUploadService.start(this.context, auditUploadServiceIntent);
    }
}
