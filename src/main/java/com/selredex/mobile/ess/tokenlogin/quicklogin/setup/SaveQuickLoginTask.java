/*
 * Runs QuickLoginSetupUseCase.saveQuickLogin with the given cipher, login method and account type
 * on AsyncTask's background thread, behind a progress dialog opened in onPreExecute.
 * doInBackground never throws: it returns the caught exception or null. onPostExecute then closes
 * the dialog and turns that value into one ResultHandler call, mapping known exception types to
 * localized messages. The Context and the dialog are reached only through weak references.
 * Dismissing the dialog while the task is still running cancels it and reports a generic failure
 * instead, because a cancelled AsyncTask skips onPostExecute.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.setup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.selredex.mobile.ess.R;
import com.selredex.mobile.ess.tokenlogin.encryption.CipherNotAuthenticatedException;
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLogin;
import com.selredex.mobile.ess.tokenlogin.token.TokenLoginDisabledException;
import com.selredex.mobile.lib.models.AccountType;
import com.selredex.mobile.shared.logging.ErrorLogger;
import com.selredex.mobile.lib.network.domain.error.BadResponseException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

import javax.crypto.Cipher;

/* Saves the quick login in the background while showing a progress dialog. */
class SaveQuickLoginTask extends AsyncTask<Void, Void, Exception> {

    /**
     * Outcome callbacks, called on the UI thread; handleError calls neither method when the
     * Context has already been collected.
     */
    interface ResultHandler {
        void success();

        void failure(String message);
    }

    /**
     * Weak so a pending task does not keep the Context alive; get() may return null once it is
     * collected.
     */
    private WeakReference<Context> context;
    private ResultHandler resultHandler;
    private QuickLoginSetupUseCase quickLoginSetupUseCase;

    private Cipher cipher;
    private QuickLogin.Method loginMethod;
    private AccountType accountType;

    /**
     * dismissProgressDialog reaches the dialog only through this reference.
     */
    private WeakReference<ProgressDialog> progress;

    SaveQuickLoginTask(Context context, ResultHandler resultHandler, Cipher cipher, QuickLogin.Method loginMethod,
                       AccountType accountType) {
        this.context = new WeakReference<>(context);
        this.resultHandler = resultHandler;
        // The use case is resolved once, here, from the Context passed in.
        quickLoginSetupUseCase = QuickLoginSetupUseCaseFactory.getInstance(context);

        this.cipher = cipher;
        this.loginMethod = loginMethod;
        this.accountType = accountType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog();
    }

    private void showProgressDialog() {
        progress = new WeakReference<>(new ProgressDialog(context.get()));
        ProgressDialog dialog = progress.get();
        dialog.setTitle(context.get().getString(R.string.get_token_title));
        dialog.setMessage(context.get().getString(R.string.get_token_body));
        // Taps outside cannot close the dialog; any other dismissal runs the listener below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only a dismissal while the task is pending or running counts as abandoning the
                // save.
                if (SaveQuickLoginTask.this.getStatus() != Status.FINISHED) {
                    // Cancel if the task is not finished yet
                    SaveQuickLoginTask.this.cancel(true);
                    // cancel(true) stops onPostExecute from running, so this is the only report
                    // for the run.
                    resultHandler.failure(context.get().getString(R.string.token_error_unknown));
                }
            }
        });
        dialog.show();
    }

    @Override
    protected Exception doInBackground(Void... voids) {
        // Every exception is returned rather than thrown so it reaches onPostExecute on the UI
        // thread; null means the save succeeded.
        try {
            quickLoginSetupUseCase.saveQuickLogin(cipher, loginMethod, accountType);
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Exception e) {
        dismissProgressDialog();
        if (e != null) {
            handleError(e);
        } else {
            resultHandler.success();
        }
    }

    /**
     * MalformedURLException extends IOException, so it must be tested first: a bad URL gets
     * error_unexpected, while any other IOException gets error_network_connection. Unmatched types
     * fall to error_unexpected and are logged only at DEBUG; the matched ones log at ERROR.
     */
    private void handleError(Exception e) {
        Context context = this.context.get();
        if (context != null) {
            if (e instanceof CipherNotAuthenticatedException) {
                resultHandler.failure(context.getString(R.string.cipher_key_not_authenticated));
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            } else if (e instanceof TokenLoginDisabledException) {
                resultHandler.failure(context.getString(R.string.quick_login_company_disabled));
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            } else if (e instanceof MalformedURLException) {
                resultHandler.failure(context.getString(R.string.error_unexpected));
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            } else if (e instanceof IOException) {
                resultHandler.failure(context.getString(R.string.error_network_connection));
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            } else if (e instanceof BadResponseException) {
                resultHandler.failure(context.getString(R.string.error_bad_json));
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            } else {
                resultHandler.failure(context.getString(R.string.error_unexpected));
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG);
            }
        }
    }

    private void dismissProgressDialog() {
        try {
            // A null from progress.get() raises a NullPointerException here, which the catch
            // absorbs.
            progress.get().dismiss();
        } catch (Exception e) {
            // Failures while dismissing are only logged at DEBUG.
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG);
        }
    }
}
