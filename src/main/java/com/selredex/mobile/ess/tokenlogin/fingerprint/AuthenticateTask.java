/*
 * Builds a fingerprint-bound Cipher off the main thread while a modal progress dialog is shown,
 * then hands the outcome to an AuthenticationResultHandler on the main thread. onPreExecute checks
 * the weakly held Context and shows the dialog. doInBackground picks encrypt or decrypt
 * initialization by purpose and parks any exception in a field. onPostExecute or onCancelled then
 * dismisses the dialog. A non-null cipher counts as success; otherwise the stored exception is
 * reported as the failure.
 */
package com.selredex.mobile.ess.tokenlogin.fingerprint;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.OperationCanceledException;

import androidx.annotation.RequiresApi;

import com.selredex.mobile.ess.R;
import com.selredex.mobile.ess.tokenlogin.encryption.FingerprintCipherInitializer;
import com.selredex.mobile.ess.tokenlogin.quicklogin.QuickLoginAuthFragment;
import com.selredex.mobile.shared.logging.ErrorLogger;

import java.lang.ref.WeakReference;

import javax.crypto.Cipher;

/**
 * Initializes the fingerprint cipher in a background thread. Will call authenticationResultHandler
 * with either an initialized cipher or the failure. authPurpose and
 * FingerprintCipherInitializer must be preset.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
class AuthenticateTask extends AsyncTask<Void, Void, Cipher> {

    private FingerprintCipherInitializer fingerprintCipherInitializer;
    private FingerprintAuthFragment.AuthenticationResultHandler authenticationResultHandler;
    private QuickLoginAuthFragment.AuthPurpose authPurpose;
    /**
     * Set on the background thread and read in onPostExecute, and AsyncTask makes such writes
     * visible to its main-thread callbacks. It stays null when initialization succeeds.
     */
    private Exception backgroundException;
    /**
     * Held weakly. If it has been cleared by the time onPreExecute runs, the task reports a
     * NullPointerException failure instead of showing the dialog.
     */
    private WeakReference<Context> context;
    private WeakReference<ProgressDialog> progress;

    /**
     * Constructs the task to initialize the Fingerprint Cipher.
     *
     * @param fingerprintCipherInitializer initializes cipher for use with fingerprint
     * @param authenticationResultHandler  interface for the result to be returned
     * @param authPurpose                  tells the FingerprintCipherInitializer to create a cipher in encrypt or decrypt mode
     */
    AuthenticateTask(FingerprintCipherInitializer fingerprintCipherInitializer,
                     FingerprintAuthFragment.AuthenticationResultHandler authenticationResultHandler,
                     QuickLoginAuthFragment.AuthPurpose authPurpose, Context context) {
        this.fingerprintCipherInitializer = fingerprintCipherInitializer;
        this.authenticationResultHandler = authenticationResultHandler;
        this.authPurpose = authPurpose;
        this.context = new WeakReference<>(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Cancelling here means doInBackground never runs and onCancelled follows. Because
        // progress is still null at that point, the call in dismissProgressDialog throws and is
        // only logged.
        if (context.get() == null) {
            authenticationResultHandler.failure(new NullPointerException());
            cancel(true);
            return;
        }
        showProgressDialog();
    }

    private void showProgressDialog() {
        progress = new WeakReference<>(new ProgressDialog(context.get()));
        ProgressDialog progress = this.progress.get();
        progress.setTitle(context.get().getString(R.string.init_fingerprint_cipher));
        progress.setMessage(context.get().getString(R.string.init_fingerprint_cipher_message));
        progress.setCanceledOnTouchOutside(false);
        // Outside taps are ignored, but other dismissals such as the back key reach this listener.
        // A dismissal while the task is still pending or running cancels it and reports
        // OperationCanceledException, which the fragment turns into a restart screen.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getStatus() != Status.FINISHED) {
                    AuthenticateTask.this.cancel(true);
                    authenticationResultHandler.failure(new OperationCanceledException());
                }
            }
        });
        progress.show();
    }

    @Override
    protected Cipher doInBackground(Void... params) {
        // Any exception, including the RuntimeException for an unhandled purpose, is kept for
        // onPostExecute, which treats the null return as a failure.
        Cipher c = null;
        try {
            c = getInitializedCipher(fingerprintCipherInitializer, authPurpose);
        } catch (Exception e) {
            backgroundException = e;
        }
        return c;
    }

    private Cipher getInitializedCipher(FingerprintCipherInitializer initializer, QuickLoginAuthFragment.AuthPurpose purpose) throws Exception {
        Cipher cipher;
        // A null purpose makes the switch throw NullPointerException, which doInBackground also
        // captures.
        switch (purpose) {
            case ENCRYPT:
                cipher = initializer.initEncrypt();
                break;
            case DECRYPT:
                cipher = initializer.initDecrypt();
                break;
            default:
                throw new RuntimeException("Cipher type must be specified in getAuthPurpose()");
        }
        return cipher;
    }

    @Override
    protected void onPostExecute(Cipher cipher) {
        dismissProgressDialog();
        if (cipher != null) {
            authenticationResultHandler.success(cipher);
        } else {
            authenticationResultHandler.failure(backgroundException);
        }
    }

    @Override
    protected void onCancelled() {
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        // Exceptions here, such as when progress is null or the weak reference has been cleared,
        // are logged at debug level so they never stop the result from being delivered.
        try {
            progress.get().dismiss();
        } catch (Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG);
        }
    }

}
