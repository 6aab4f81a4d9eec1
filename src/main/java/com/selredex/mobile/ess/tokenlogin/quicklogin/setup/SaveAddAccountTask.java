/*
 * Runs AddAccountSetupUseCase off the main thread while a progress dialog is shown, then reports
 * to a ResultHandler. The use case is built in the constructor, and doInBackground returns any
 * exception instead of throwing it. onPostExecute then dismisses the dialog and maps that
 * exception to a user message.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.setup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.selredex.mobile.ess.R;
import com.selredex.mobile.ess.tokenlogin.encryption.CipherNotAuthenticatedException;
import com.selredex.mobile.lib.models.AccountType;
import com.selredex.mobile.shared.logging.ErrorLogger;
import com.selredex.mobile.lib.network.domain.error.BadResponseException;

import java.io.IOException;
import java.lang.ref.WeakReference;

import javax.crypto.Cipher;

public class SaveAddAccountTask extends AsyncTask<Void, Void, Exception> {

    /**
     * Called on the main thread from onPostExecute. failure receives an already localised message.
     */
    public interface ResultHandler {
        void success();

        void failure(String errorMessage);
    }

    /**
     * Held weakly so a pending task does not keep the Context or the dialog from being collected.
     */
    private WeakReference<Context> context;
    private WeakReference<ProgressDialog> progress;
    private ResultHandler resultHandler;
    private Cipher cipher;
    private AccountType account;

    private AddAccountSetupUseCase addAccountSetupUseCase;


    public SaveAddAccountTask(Context c, ResultHandler resultHandler, Cipher cipher, AccountType accountType) {
        this.context = new WeakReference<>(c);
        this.resultHandler = resultHandler;

        // Built on the calling thread when the task is created, not in doInBackground.
        this.addAccountSetupUseCase = AddAccountUseCaseFactory.getInstance(c);

        this.cipher = cipher;
        this.account = accountType;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog();
    }

    private void showProgressDialog() {
        // Runs on the main thread before doInBackground, using the Context that was passed to the
        // constructor.
        this.progress = new WeakReference<>(new ProgressDialog(this.context.get()));
        ProgressDialog d = this.progress.get();
        d.setTitle(this.context.get().getString(R.string.add_account_title));
        d.setMessage(this.context.get().getString(R.string.get_token_body));
        d.setCanceledOnTouchOutside(false);
        d.show();
    }

    @Override
    protected Exception doInBackground(Void... params) {
        // Every exception is returned, so null means success, and the result reaches onPostExecute
        // on the main thread.
        try {
            addAccountSetupUseCase.saveQuickLogin(this.cipher, this.account);
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Exception e) {
        // The dialog is dismissed before either callback, on success and failure alike.
        dismissProgressDialog();

        if (e != null) {
            handleError(e);
        } else {
            this.resultHandler.success();
        }
    }

    private void handleError(Exception e) {
        Context c = this.context.get();
        // If the Context has been collected, no message is built, so failure is not called and the
        // error is not logged.
        if (c != null) {
            // Cipher, network and bad-response errors each get a specific message and are logged
            // at ERROR. Any other exception falls through to the generic message and is logged at
            // DEBUG.
            if (e instanceof CipherNotAuthenticatedException ) {
                this.resultHandler.failure(c.getString(R.string.cipher_key_not_authenticated));
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            } else if (e instanceof IOException) {
                this.resultHandler.failure(c.getString(R.string.error_network_connection));
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            } else if (e instanceof BadResponseException) {
                this.resultHandler.failure(c.getString(R.string.error_bad_json));
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            } else {
                this.resultHandler.failure(c.getString(R.string.error_unexpected));
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG);
            }
        }
    }

    private void dismissProgressDialog() {
        // A cleared reference makes get() return null, so dismiss throws NullPointerException.
        // That and any other exception are logged at DEBUG and ignored.
        try {
            this.progress.get().dismiss();
        } catch (Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG);
        }
    }
}
