/*
 * Runs fingerprint authentication for quick login and restyles its view from the auth purpose and
 * from optional arguments. On each resume it checks the permission and the enrolled fingerprints,
 * builds a cipher initializer, and initialises the cipher in a background CipherInitTask that is
 * tied to the activity's fragment manager through AsyncTaskFragment. When the cipher is ready, it
 * passes the cipher to FingerprintManager.authenticate inside a CryptoObject. AuthCallback then
 * reports the outcome through the inherited resultHandler, or shows errors inline or on the
 * restart error fragment. On success, the cipherInitializer written in startAuth is stored in
 * CipherStorage. The cancellationSignal is cancelled on pause and read by the callback.
 */
package com.selredex.mobile.quicklogin.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.OperationCanceledException;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selredex.mobile.lib.auth.cipher.data.storage.CipherStorage;
import com.selredex.mobile.lib.auth.cipher.domain.encryption.CipherInitializer;
import com.selredex.mobile.lib.auth.cipher.domain.errors.BadKeyConfigurationException;
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.CipherInitTask;
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.FingerprintCipherInitializerFactory;
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.QuickLoginAuthPurpose;
import com.selredex.mobile.lib.logger.data.ErrorLogger;
import com.selredex.mobile.lib.logger.data.LoggerFactory;
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent;
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent;
import com.selredex.mobile.lib.logger.domain.LogCtrl;
import com.selredex.mobile.lib.logger.domain.LogEvent;
import com.selredex.mobile.lib.logger.domain.LogModule;
import com.selredex.mobile.lib.logger.domain.Logger;
import com.selredex.mobile.lib.networkbanner.interfaces.NetworkAlertActions;
import com.selredex.mobile.quicklogin.R;

import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import static com.selredex.mobile.lib.logger.data.AnalyticsLoggerKt.atAnalytics;

@LogCtrl(module = LogModule.LOGIN)
public class FingerprintAuthFragment extends QuickLoginAuthFragment implements NetworkAlertActions {

    private final static Logger logger = LoggerFactory.getLogger(FingerprintAuthFragment.class);
    private FingerprintManager fingerprintManager;
    /**
     * Replaced on every startAuth. The success callback stores this instance in CipherStorage, so
     * it must be the initializer that produced the authenticated cipher.
     */
    private CipherInitializer cipherInitializer;
    /**
     * Created in onCreate and passed to authenticate, so the callbacks arrive on the thread that
     * created it.
     */
    private Handler uiHandler;
    private TextView fingerprintAuthErrorTextView;
    /**
     * Null until the first cipher init succeeds. endAuth cancels it, and onAuthenticationError
     * checks whether it is cancelled to tell a pause-driven cancel from any other cancel.
     */
    private CancellationSignal cancellationSignal;
    //todo look into this context appropriate way to handle this? Can we do this better?
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so cipherInitializer, uiHandler and
        // cancellationSignal survive. onAttach still refreshes fingerprintManager and context from
        // the new host.
        setRetainInstance(true);
        uiHandler = new Handler();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.fingerprintManager = (FingerprintManager)
                context.getSystemService(Context.FINGERPRINT_SERVICE);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_fingerprint,
                container,
                false);
        fingerprintAuthErrorTextView = (TextView) view.findViewById(R.id.fingerprintNotRecognizedErrorText);
        ImageView fingerPrintImageView = view.findViewById(R.id.fingerprintIconQuickLogin);

        // The DECRYPT purpose tints the icon and error text and centres the icon horizontally. Any
        // other purpose keeps the layout defaults.
        if (resultHandler.getAuthPurpose() == QuickLoginAuthPurpose.DECRYPT) {
            fingerPrintImageView.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
            fingerprintAuthErrorTextView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            fingerPrintImageView.setLayoutParams(params);
        }

        // Arguments are optional, and a missing key reads as false, so with no bundle neither
        // restyle runs. The dark styling runs after the decrypt tint, so its grey overrides the
        // primary colours on the icon and the error text.
        Bundle bundle = getArguments();
        if(bundle !=null){

            boolean darkUi = bundle.getBoolean("darkUi");
            boolean dialogUi = bundle.getBoolean("dialog");

            if (darkUi) formatFingerprintIconQuickLoginDarkUi(fingerPrintImageView, view);
            if (dialogUi) formatFingerprintIconQuickLoginForDialog(fingerPrintImageView);

        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Auth starts on every resume and is cancelled on every pause, so coming back to the
        // screen runs cipher init again and makes a fresh authenticate call.
        startAuth();
    }

    @Override
    public void onPause() {
        super.onPause();

        endAuth();
    }

    @Override
    public void retryOnNetworkAvailability() {

    }

    @Override
    public void dismissAlert() {

    }

    private void formatFingerprintIconQuickLoginDarkUi(ImageView fingerPrintImageView, View view){
        fingerPrintImageView.setColorFilter(ContextCompat.getColor(context, R.color.color_dark_grey), PorterDuff.Mode.SRC_IN);
        TextView fingerprintTextView = view.findViewById(R.id.fingerprintIconLabelText);
        fingerprintTextView.setTextColor(ContextCompat.getColor(context, R.color.color_dark_grey));
        fingerprintAuthErrorTextView.setTextColor(ContextCompat.getColor(context, R.color.color_dark_grey));
    }

    private void formatFingerprintIconQuickLoginForDialog(ImageView fingerPrintImageView) {
        // LayoutParams sizes are in pixels, so the icon becomes a 140 by 140 pixel box whatever
        // the screen density, and centre-crop fills that box.
        fingerPrintImageView.getLayoutParams().width = 140;
        fingerPrintImageView.getLayoutParams().height = 140;
        fingerPrintImageView.setAdjustViewBounds(true);
        fingerPrintImageView.setCropToPadding(true);
        fingerPrintImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void startAuth() {
        // Without the USE_FINGERPRINT permission, auth does not start and nothing is logged or
        // shown.
        if (!hasFingerprintPermission()) return;

        // No enrolled fingerprints is treated as a permanent failure, the same outcome as an
        // invalid key in the init task's failure path.
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            atAnalytics(logger).log(new ErrorLogEvent.QuickLogin.loginFailed("Fingerprint login invalidated",
                    "No enrolled fingerprints", LogEvent.LoginMethodParam.FINGERPRINT));
            resultHandler.permanentAuthFailure(getString(R.string.cipher_key_invalidated));
            ErrorLogger.Log(new KeyPermanentlyInvalidatedException(), ErrorLogger.ErrorLevel.ERROR);

        } else {
            try {
                cipherInitializer = FingerprintCipherInitializerFactory.createInstance(context);

                CipherInitTask task = new CipherInitTask(cipherInitializer, new CipherInitTask.ResultHandler() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void success(Cipher cipher) {
                        // A new signal for each attempt. It is kept in the field so that endAuth
                        // on pause can cancel this authenticate call. The flags argument is 0.
                        cancellationSignal = new CancellationSignal();
                        fingerprintManager.authenticate(
                                new FingerprintManager.CryptoObject(cipher),
                                cancellationSignal,
                                0,
                                new AuthCallback(),
                                uiHandler);
                    }

                    @Override
                    public void failure(Exception e) {
                        // Bad key configuration and unknown errors are shown inline and logged. An
                        // invalid key is reported to resultHandler as a permanent failure. A
                        // cancelled init sends the host to the restart error page without logging.
                        if (e instanceof BadKeyConfigurationException) {
                            showError(getString(R.string.cipher_config_error));
                            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
                        } else if (e instanceof InvalidKeyException) {
                            atAnalytics(logger).log(new ErrorLogEvent.QuickLogin.loginFailed(e.toString(),
                                    e.getMessage(), LogEvent.LoginMethodParam.FINGERPRINT));
                            resultHandler.permanentAuthFailure(getString(R.string.cipher_key_invalidated));
                            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
                        } else if (e instanceof OperationCanceledException) {
                            showErrorNeedsRestart(getString(R.string.fingerprint_cipher_init_cancelled));
                        } else {
                            showError(getString(R.string.token_error_unknown));
                            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
                        }
                    }
                },
                        resultHandler.getAuthPurpose(),
                        getContext(),
                        getString(R.string.init_fingerprint_cipher));

                // With an activity, the task is cancelled when its helper fragment pauses. Without
                // one, the task still runs but is not tied to anything. The task is executed in
                // both cases.
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity != null) {
                    AsyncTaskFragment.attach(task, fragmentActivity.getSupportFragmentManager());
                }
                task.execute();
            } catch (KeyStoreException e) {
                // A KeyStoreException from the try block is only logged, so the user sees neither
                // a prompt nor an inline error.
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            }
        }
    }

    /**
     * If the error view was never created, the message is dropped and a NullPointerException is
     * logged in its place.
     */
    private void showError(String error) {
        if (fingerprintAuthErrorTextView != null) {
            fingerprintAuthErrorTextView.setVisibility(View.VISIBLE);
            fingerprintAuthErrorTextView.setText(error);
            fingerprintAuthErrorTextView.startAnimation(
                    AnimationUtils.loadAnimation(getContext(), R.anim.shake));
        } else {
            ErrorLogger.Log(new NullPointerException(), ErrorLogger.ErrorLevel.ERROR);
        }
    }

    private boolean hasFingerprintPermission() {
        return ActivityCompat.checkSelfPermission(context, android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Once cancelled, isCanceled returns true, so onAuthenticationError ignores any cancel code
     * that follows and does not close the host.
     */
    private void endAuth() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    private boolean isFingerprintCanceled(int errorCode) {
        // && binds tighter than ||. Code 5 counts as a cancel on every SDK, while code 10 counts
        // only on SDK 27 and above. For example, on SDK 26 a code 10 falls through to the
        // logged-error branch instead.
        return errorCode == 5 || Build.VERSION.SDK_INT >= 27 && errorCode == 10;
    }

    /**
     * Only code 10 can reach redirectOnFingerprintCanceled. A code 5 with no parent fragment does
     * nothing. Removing the parent uses commitAllowingStateLoss, so it goes ahead even after the
     * activity has saved its state.
     */
    private void close(int errorCode) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            //if the fragment is nested in a parent fragment, remove the parent
            Fragment parent = this.getParentFragment();
            if (parent != null) {
                fragmentActivity.getSupportFragmentManager().beginTransaction()
                        .remove(parent)
                        .commitAllowingStateLoss();
            }
            //the fragment is loaded directly into an activity; on user cancel
            //redirect to restart the quicklogin or quicklogin setup flow
            else if (errorCode == 10) {
                redirectOnFingerprintCanceled();
            }
        }
    }

    //show the restart error when Cancel is pressed inside a QuickLogin or QuickLoginSetup activity
    private void redirectOnFingerprintCanceled() {
        // Any other host activity gets no message on cancel.
        FragmentActivity fragmentActivity = getActivity();
        if ((fragmentActivity instanceof QuickLoginActivity) ||
                (fragmentActivity instanceof QuickLoginSetupActivity)) {
            showErrorNeedsRestart(getString(R.string.quick_login_error));
        }
    }

    //redirect user to the error fragment for errors that
    // require a restart of the quicklogin or quicklogin setup flow
    private void showErrorNeedsRestart(String quickLoginErrorMessage){
        // Hosts that are not QuickLoginAbstractActivity, or a missing activity, leave the request
        // with no effect.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if(activity instanceof QuickLoginAbstractActivity){
                ((QuickLoginAbstractActivity)activity).loadFragment(
                        QuickLoginErrorFragment.createInstance(quickLoginErrorMessage));
            }
        }
    }

    /**
     * An inner class, so the callbacks can read the fragment's cancellationSignal,
     * cipherInitializer and resultHandler. Its methods run on uiHandler's thread.
     */
    private class AuthCallback extends FingerprintManager.AuthenticationCallback {

        @Override
        public void onAuthenticationFailed() {
            // A rejected finger logs both a failure and an attempt and shows the shake message.
            // authenticate is not called again here, and the system keeps listening after a
            // non-terminal failure.
            atAnalytics(logger).log(new ErrorLogEvent.QuickLogin.loginFailed("Authentication Error",
                    "Callback: Failed", LogEvent.LoginMethodParam.FINGERPRINT));
            atAnalytics(logger).log(new AppBehaviorLogEvent.Login.loginAttempt(LogEvent.LoginMethodParam.FINGERPRINT));

            super.onAuthenticationFailed();

            showError(getResources().getString(R.string.fingerprint_not_recognized));
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            atAnalytics(logger).log(new AppBehaviorLogEvent.Login.loginAttempt(LogEvent.LoginMethodParam.FINGERPRINT));

            super.onAuthenticationSucceeded(result);

            // The initializer is in CipherStorage before resultHandler receives the cipher from
            // the CryptoObject that startAuth built.
            CipherStorage.Factory.getInstance().setCipherInitializer(cipherInitializer);
            resultHandler.authSuccess(result.getCryptoObject().getCipher(), LogEvent.LoginMethodParam.FINGERPRINT);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);

            // Cancels not raised by endAuth go to close. Every other error is logged with its code
            // and text, then shown both inline and on the restart page.
            if (isFingerprintCanceled(errMsgId)) {
                // A null signal, or one not yet cancelled, means the cancel did not come from
                // endAuth, so close decides between removing the parent and redirecting.
                if (cancellationSignal == null || !cancellationSignal.isCanceled()) {
                    close(errMsgId);
                }
            } else {
                Map<String, String> data = new HashMap<>();
                // The code and text travel as strings in the event's extra data. For example, code
                // 7 is stored as errorCode "7".
                data.put("errorCode", Integer.toString(errMsgId));
                data.put("errorString", errString.toString());

                atAnalytics(logger).log(new ErrorLogEvent.QuickLogin.loginFailed("Authentication Error",
                        "Callback: Error", LogEvent.LoginMethodParam.FINGERPRINT, data));
                atAnalytics(logger).log(new AppBehaviorLogEvent.Login.loginAttempt(LogEvent.LoginMethodParam.FINGERPRINT));

                showError(errString.toString());
                // The inline message is set first, then the host loads the error fragment with the
                // same text.
                showErrorNeedsRestart(errString.toString());
            }
        }
    }
}
