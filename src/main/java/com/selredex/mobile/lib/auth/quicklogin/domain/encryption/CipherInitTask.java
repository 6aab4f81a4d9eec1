/*
 * Initializes a Cipher for encryption or decryption off the main thread while a progress dialog is
 * shown, then reports through ResultHandler. onPreExecute fails early if the context is gone;
 * otherwise it shows the dialog. doInBackground asks the CipherInitializer for the cipher matching
 * authPurpose and saves any exception. onPostExecute dismisses the dialog and reports either the
 * cipher or the saved exception. If the dialog is dismissed before the task finishes, the task is
 * cancelled and an OperationCanceledException is reported.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.encryption;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.OperationCanceledException;

import com.selredex.mobile.lib.auth.R;
import com.selredex.mobile.lib.auth.cipher.domain.encryption.CipherInitializer;
import com.selredex.mobile.lib.logger.data.ErrorLogger;

import java.lang.ref.WeakReference;

import javax.crypto.Cipher;

public class CipherInitTask extends AsyncTask<Void, Void, Cipher> {

    private CipherInitializer cipherInitializer;
    private QuickLoginAuthPurpose authPurpose;
    /**
     * Set on the background thread and read in onPostExecute. AsyncTask makes writes in
     * doInBackground visible to onPostExecute.
     */
    private Exception backgroundException;
    private ResultHandler resultHandler;

    /**
     * Held weakly so the task does not keep the dialog or context alive. get() can return null
     * once they are collected.
     */
    private WeakReference<ProgressDialog> progress;
    private WeakReference<Context> context;
    private String progressTitle;

    public CipherInitTask(CipherInitializer cipherInitializer, ResultHandler resultHandler, QuickLoginAuthPurpose authPurpose, Context context, String progressTitle) {
        this.cipherInitializer = cipherInitializer;
        this.resultHandler = resultHandler;
        this.authPurpose = authPurpose;
        this.context = new WeakReference<>(context);
        this.progressTitle = progressTitle;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // When the context is gone, failure is reported and the task cancelled without showing a
        // dialog. progress stays null, so the dismiss attempt in onCancelled throws and is caught
        // there.
        if(context.get() == null) {
            resultHandler.failure(new NullPointerException());
            this.cancel(true);
        } else {
            showProgressDialog();
        }
    }

    private void showProgressDialog() {
        progress = new WeakReference<>(new ProgressDialog(context.get()));
        progress.get().setTitle(progressTitle);
        progress.get().setMessage(context.get().getString(R.string.init_fingerprint_cipher_message));
        progress.get().setCanceledOnTouchOutside(false);
        progress.get().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The status check keeps a dismissal after the task has finished from being
                // reported as a cancellation.
                if (getStatus() != Status.FINISHED) {
                    CipherInitTask.this.cancel(true);
                    resultHandler.failure(new OperationCanceledException());
                }
            }
        });
        progress.get().show();
    }

    @Override
    protected Cipher doInBackground(Void... voids) {
        // A null result tells onPostExecute the initialization failed.
        Cipher result = null;
        try {
            result = this.getInitializedCipher(cipherInitializer, authPurpose);
        } catch(Exception e) {
            backgroundException = e;
        }
        return result;
    }

    private Cipher getInitializedCipher(CipherInitializer cipherInitializer, QuickLoginAuthPurpose authPurpose) throws Exception {
        Cipher cipher;
        // A null authPurpose makes the switch throw NullPointerException, and any purpose other
        // than ENCRYPT or DECRYPT throws RuntimeException. doInBackground captures both.
        switch (authPurpose) {
            case ENCRYPT:
                cipher = cipherInitializer.initEncrypt();
                break;
            case DECRYPT:
                cipher = cipherInitializer.initDecrypt();
                break;
            default:
                throw new RuntimeException("Cipher type must be specified in getAuthPurpose()");
        }
        return cipher;
    }

    @Override
    protected void onPostExecute(Cipher cipher) {
        dismissProgressDialog();
        if(cipher != null) {
            resultHandler.success(cipher);
        } else {
            // backgroundException can be null if the initializer returned null without throwing.
            resultHandler.failure(backgroundException);
        }
    }

    @Override
    protected void onCancelled() {
        // No handler call here: every cancellation path reports its own failure before cancelling.
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        // progress or its referent may be null when the dialog was never shown or was collected.
        // The exception is only logged at debug level.
        try {
            progress.get().dismiss();
        } catch(Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG);
        }
    }

    public interface ResultHandler {
        void success(Cipher cipher);
        void failure(Exception error);
    }
}
