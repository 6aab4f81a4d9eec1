/*
 * Runs the quick-login call off the main thread. onPreExecute may show a waiting dialog, and
 * doInBackground calls QuickLoginUseCase.login with the cipher and account id, recording any
 * exception instead of throwing. onPostExecute then runs on the main thread: it either stores the
 * cipher for the session and reports success, or maps the recorded exception to a ResultHandler
 * callback. Error texts are resolved from resources in the constructor, so no Context is needed
 * afterwards, and the dialog is held only weakly.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.selredex.mobile.ess.R;
import com.selredex.mobile.ess.login.cipher.SessionCipherStorage;
import com.selredex.mobile.lib.login.data.helper.LoginHelper;
import com.selredex.mobile.ess.tokenlogin.encryption.CipherNotAuthenticatedException;
import com.selredex.mobile.ess.tokenlogin.encryption.TokenCorruptException;
import com.selredex.mobile.ess.tokenlogin.quicklogin.QuickLoginNoConnectivityException;
import com.selredex.mobile.shared.account.service.QuickLoginAuthException;
import com.selredex.mobile.shared.logging.ErrorLogger;
import com.selredex.mobile.lib.network.domain.error.BadResponseException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

import javax.crypto.Cipher;

public class QuickLoginTask extends AsyncTask<Void, Void, Boolean> {

    private QuickLoginUseCase quickLoginUseCase;
    private Cipher cipher;
    private String accountId;
    private ResultHandler resultHandler;
    private Boolean offlineLoginForMT;
    private boolean showProgress;
    /**
     * Held weakly so the task does not keep the dialog alive; get() can return null once the
     * dialog is collected.
     */
    private WeakReference<ProgressDialog> progressDialog;
    /**
     * Set by doInBackground and read by handleError after a false result. It stays null when login
     * simply returns false, and that case reaches the generic branch.
     */
    private Exception exception;


    private String lostConnectionErrorMessage;
    private String genericErrorMessage;

    private String cipherNotAuthenticatedErrorMessage;
    private String tokenCorruptErrorMessage;
    private String deviceNotRegisteredErrorMessage;
    private String serverInvalidResponseErrorMessage;

    public QuickLoginTask(QuickLoginUseCase quickLoginUseCase, Context context, Cipher cipher, String accountId, ResultHandler resultHandler, boolean showProgress, boolean offlineLoginForMT) {
        this.quickLoginUseCase = quickLoginUseCase;
        this.cipher = cipher;
        this.accountId = accountId;
        this.resultHandler = resultHandler;
        this.showProgress = showProgress;
        this.progressDialog = new WeakReference<>(LoginHelper.Companion.getWaitingDialog(this, context));
        this.offlineLoginForMT = offlineLoginForMT;
        this.progressDialog.get().setCanceledOnTouchOutside(false);

        // Strings are resolved now, on the constructing thread, so the later callbacks need no
        // Context.
        cipherNotAuthenticatedErrorMessage = context.getString(R.string.cipher_key_not_authenticated);
        tokenCorruptErrorMessage = context.getString(R.string.token_corrupt);
        deviceNotRegisteredErrorMessage = context.getString(R.string.token_not_valid);
        genericErrorMessage = context.getString(R.string.token_error_unknown);
        lostConnectionErrorMessage = context.getString(R.string.error_network_connection);
        serverInvalidResponseErrorMessage = context.getString(R.string.error_bad_json);
    }

    @Override
    protected void onPreExecute() {
        ProgressDialog dialog = progressDialog.get();
        // Shown only when the caller asked for progress and the dialog is still reachable.
        if (showProgress && dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected void onCancelled() {
        dismissProgressDialog();
        resultHandler.cancelled();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // Any exception is caught and stored, and false routes to handleError. For example, an
            // IOException gives false and then the lost-connection message.
            return quickLoginUseCase.login(cipher, accountId);
        } catch (Exception e) {
            exception = e;
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            dismissProgressDialog();
            if (result) {
                // The cipher is kept in session storage only after a successful login.
                SessionCipherStorage.getInstance().storeCipher(cipher);
                resultHandler.success();
            } else {
                handleError();
            }
        } catch (IllegalStateException e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG);
        }
    }

    /**
     * The checks run in order and the first match wins. MalformedURLException extends IOException,
     * so it must be tested first; otherwise a bad URL would show the lost-connection text.
     */
    private void handleError() {
        if (this.exception instanceof CipherNotAuthenticatedException) {
            // Cipher, corrupt-token and unregistered-device errors go to permanentFailure, while
            // network and server errors go to failure with a message.
            resultHandler.permanentFailure(cipherNotAuthenticatedErrorMessage);
        } else if (this.exception instanceof TokenCorruptException) {
            ErrorLogger.Log(this.exception, ErrorLogger.ErrorLevel.ERROR);
            resultHandler.permanentFailure(tokenCorruptErrorMessage);
        } else if (this.exception instanceof DeviceNotRegisteredException) {
            ErrorLogger.Log(this.exception, ErrorLogger.ErrorLevel.ERROR);
            resultHandler.permanentFailure(deviceNotRegisteredErrorMessage);
        } else if (this.exception instanceof MalformedURLException) {
            ErrorLogger.Log(this.exception, ErrorLogger.ErrorLevel.ERROR);
            resultHandler.failure(genericErrorMessage);
        } else if (this.exception instanceof IOException) {
            ErrorLogger.Log(this.exception, ErrorLogger.ErrorLevel.DEBUG);
            resultHandler.failure(lostConnectionErrorMessage);
        } else if (this.exception instanceof BadResponseException) {
            ErrorLogger.Log(this.exception, ErrorLogger.ErrorLevel.ERROR);
            resultHandler.failure(serverInvalidResponseErrorMessage);
        } else if (this.exception instanceof QuickLoginAuthException) {
            ErrorLogger.Log(this.exception, ErrorLogger.ErrorLevel.ERROR);
            resultHandler.customFailure(this.exception);
        } else if (this.exception instanceof QuickLoginNoConnectivityException) {
            resultHandler.customFailure(this.exception);
        } else {
            ErrorLogger.Log(this.exception, ErrorLogger.ErrorLevel.ERROR);
            resultHandler.failure(genericErrorMessage);
        }
    }

    private void dismissProgressDialog() {
        try {
            // Any exception here, including a collected dialog, is logged at debug level and
            // otherwise ignored.
            progressDialog.get().dismiss();
            progressDialog.get().setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG);
        }
    }

    /**
     * Outcome callbacks, made on the main thread from onPostExecute or onCancelled.
     */
    public interface ResultHandler {

        void success();

        void failure(String errorMessage);

        void cancelled();

        void permanentFailure(String errorMessage);

        void customFailure(Exception e);
    }
}
