/*
 * Drives a fingerprint scan that unlocks a Cipher for the quick-login flow and reports the outcome
 * through the inherited resultHandler. Each onResume calls startAuth, which checks the permission
 * and enrolled fingerprints, assembles a FingerprintCipherInitializer and runs AuthenticateTask.
 * The task's success callback stores a fresh CancellationSignal and starts
 * FingerprintManager.authenticate with the cipher. AuthCallback then maps scan results to
 * authSuccess, inline errors, closing the container or a restart screen. onPause cancels the
 * stored signal, and AuthCallback reads that same signal to tell a pause apart from any other
 * cancel.
 */
package com.selredex.mobile.ess.tokenlogin.fingerprint;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selredex.mobile.ess.R;
import com.selredex.mobile.ess.login.LoginActivity;
import com.selredex.mobile.ess.tokenlogin.encryption.BadKeyConfigurationException;
import com.selredex.mobile.ess.tokenlogin.encryption.CipherService;
import com.selredex.mobile.ess.tokenlogin.encryption.FingerprintCipherInitializer;
import com.selredex.mobile.ess.tokenlogin.encryption.FingerprintCipherInitializerFactory;
import com.selredex.mobile.ess.tokenlogin.encryption.LoginKeystoreFactory;
import com.selredex.mobile.ess.tokenlogin.quicklogin.QuickLoginAbstractActivity;
import com.selredex.mobile.ess.tokenlogin.quicklogin.QuickLoginAuthFragment;
import com.selredex.mobile.ess.tokenlogin.quicklogin.QuickLoginErrorFragment;
import com.selredex.mobile.ess.tokenlogin.quicklogin.login.QuickLoginLockoutActivity;
import com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration.PreClTokenMigrationChecker;
import com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration.PreClTokenMigrationCheckerFactory;
import com.selredex.mobile.lib.auth.token.data.TokenStorage;
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory;
import com.selredex.mobile.shared.AsyncTaskFragment;
import com.selredex.mobile.shared.logging.ErrorLogger;

import java.security.InvalidKeyException;
import java.security.KeyStoreException;

import javax.crypto.Cipher;

import org.jetbrains.annotations.NotNull;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintAuthFragment extends QuickLoginAuthFragment {

    /**
     * Replaced on every successful cipher initialization and null until the first scan starts, so
     * endAuth and the cancel check in AuthCallback both allow for null.
     */
    private CancellationSignal cancellationSignal;
    private FingerprintManager fingerprintManager;
    private TextView fingerprintAuthErrorTextView;
    private Handler uiHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true); // Retained across configuration changes.
        uiHandler = new Handler(); // Fingerprint callbacks are delivered on this thread.
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Looked up on each attach so it comes from the current host context; startAuth relies on
        // it being set before onResume.
        this.fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_fingerprint, container, false);
        fingerprintAuthErrorTextView = parent.findViewById(R.id.fingerprintNotRecognizedErrorText);
        ImageView fingerprintIconQuickLogin = parent.findViewById(R.id.fingerprintIconQuickLogin);

        // Decrypt mode tints the icon and error text and centres the icon. The dark UI styling
        // below runs afterwards and replaces the icon tint and the error colour.
        if (resultHandler.getAuthPurpose() == AuthPurpose.DECRYPT) {
            fingerprintIconQuickLogin.setColorFilter(getResources().getColor(R.color.colorPrimary));
            fingerprintAuthErrorTextView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            fingerprintIconQuickLogin.setLayoutParams(iconParams);
        }

        // getArguments must be non-null. A missing key reads as false, which leaves the default
        // look.
        if (getArguments().getBoolean("darkUi")) {
            formatFingerprintIconQuickLoginDarkUi(fingerprintIconQuickLogin, parent);
        }
        if (getArguments().getBoolean("dialog")) {
            formatFingerprintIconQuickLoginForDialog(fingerprintIconQuickLogin);
        }
        return parent;
    }

    @Override
    public void onResume() {
        super.onResume();
        startAuth();
    }

    @Override
    public void onPause() {
        super.onPause();
        endAuth();
    }

    private void formatFingerprintIconQuickLoginDarkUi(ImageView fingerprintIconQuickLogin, View coreView) {
        fingerprintIconQuickLogin.setColorFilter(getResources().getColor(R.color.color_dark_grey),
                PorterDuff.Mode.SRC_IN);
        ((TextView) coreView.findViewById(R.id.fingerprintIconLabelText))
                .setTextColor(getResources().getColor(R.color.color_dark_grey));
        fingerprintAuthErrorTextView.setTextColor(getResources().getColor(R.color.color_dark_grey));
    }

    private void formatFingerprintIconQuickLoginForDialog(ImageView fingerprintIconQuickLogin) {
        // These are pixel values. They overwrite whatever layout params the icon has at this
        // point, including the centred ones set for decrypt mode.
        fingerprintIconQuickLogin.getLayoutParams().width = 140;
        fingerprintIconQuickLogin.getLayoutParams().height = 140;
        fingerprintIconQuickLogin.setAdjustViewBounds(true);
        fingerprintIconQuickLogin.setCropToPadding(true);
        fingerprintIconQuickLogin.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void startAuth() {
        // Without the permission nothing starts and no result is reported; the next onResume tries
        // again.
        if (!hasFingerprintPermission()) {
            return;
        }

        // Having no enrolled fingerprints is treated as a permanent failure and reported with the
        // key-invalidated message.
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            resultHandler.permanentAuthFailure(getString(R.string.cipher_key_invalidated));
            ErrorLogger.Log(new KeyPermanentlyInvalidatedException(), ErrorLogger.ErrorLevel.ERROR);
        } else {
            try {
                PreClTokenMigrationChecker migrationChecker = PreClTokenMigrationCheckerFactory.createInstance(getContext());

                TokenStorage tokenStorage =
                        new TokenStorageFactory(getContext()).createInstance();

                final FingerprintCipherInitializer fingerprintCipherInitializer =
                        FingerprintCipherInitializerFactory.createInstance(LoginKeystoreFactory.getInstance(migrationChecker),
                                new CipherService(), tokenStorage, migrationChecker);

                AuthenticateTask task = new AuthenticateTask(fingerprintCipherInitializer, new FingerprintAuthFragment.AuthenticationResultHandler() {
                    @Override
                    public void success(Cipher cipher) {
                        // A fresh signal per scan lets endAuth cancel exactly the scan in
                        // progress.
                        cancellationSignal = new CancellationSignal();
                        // Flags are 0 and callbacks are posted through uiHandler. The CryptoObject
                        // ties the scan to this cipher, which AuthCallback gets back on success.
                        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0,
                                new AuthCallback(), uiHandler);
                    }

                    @Override
                    public void failure(Exception ex) {
                        // A key configuration problem stays on this screen as an inline error. An
                        // InvalidKeyException, KeyPermanentlyInvalidatedException among them, ends
                        // fingerprint login as a permanent failure. A cancelled progress dialog
                        // sends the user to the restart screen without logging. Anything else,
                        // including a null exception, shows the generic error.
                        if (ex instanceof BadKeyConfigurationException) {
                            showError(getString(R.string.cipher_config_error));
                            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
                        } else if (ex instanceof InvalidKeyException) {
                            resultHandler.permanentAuthFailure(getString(R.string.cipher_key_invalidated));
                            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
                        } else if (ex instanceof OperationCanceledException) {
                            showErrorNeedsRestart(getString(R.string.fingerprint_cipher_init_cancelled));
                        } else {
                            showError(getString(R.string.token_error_unknown));
                            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
                        }
                    }
                }, resultHandler.getAuthPurpose(), getContext());

                // The task is registered through AsyncTaskFragment only when a fragment manager is
                // available; it is executed either way.
                if (getFragmentManager() != null) {
                    AsyncTaskFragment.attach(task, getFragmentManager());
                }
                task.execute();

            } catch (KeyStoreException e) {
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            }
        }
    }

    private void showError(String s) {
        // The view is null before onCreateView or after the view is torn down. In that case the
        // message is dropped and a NullPointerException is logged instead.
        if (fingerprintAuthErrorTextView != null) {
            fingerprintAuthErrorTextView.setVisibility(View.VISIBLE);
            fingerprintAuthErrorTextView.setText(s);
            Animation shake = AnimationUtils.loadAnimation(getContext(),
                    R.anim.shake);
            fingerprintAuthErrorTextView.startAnimation(shake);
        } else {
            ErrorLogger.Log(new NullPointerException(), ErrorLogger.ErrorLevel.ERROR);
        }
    }

    private boolean hasFingerprintPermission() {
        int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    private void endAuth() {
        // Before the first successful initialization there is nothing to cancel. A scan cancelled
        // here ends with a cancel error that AuthCallback recognises through this same signal.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * The user-cancel error code is only checked from API 27 on.
     *
     * @param errorCode fingerprint error code
     * @return whether or not error represents fingerprint canceled
     */
    private boolean isFingerprintCancel(int errorCode) {
        // For example, FINGERPRINT_ERROR_CANCELED counts on every API level, while USER_CANCELED
        // counts only on 27 and later.
        return errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED ||
                (Build.VERSION.SDK_INT >= 27 && errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED);
    }

    private void close() {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        // The parent fragment, not this one, is removed, so the whole container holding the scan
        // goes away. Without an activity or a parent nothing happens.
        Fragment parent = getParentFragment();

        if (parent == null) {
            return;
        }

        activity
                .getSupportFragmentManager()
                .beginTransaction()
                .remove(parent)
                .commitAllowingStateLoss(); // allowed even after the state has been saved
    }

    private void showErrorNeedsRestart(String message) {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        // The reaction depends on the host. A quick-login activity swaps in an error fragment with
        // the message, and the login activity opens the lockout screen for the inherited
        // accountType without the message. Any other host gets nothing.
        if (activity instanceof QuickLoginAbstractActivity) {
            ((QuickLoginAbstractActivity) activity).loadFragment(QuickLoginErrorFragment.createInstance(message));
        } else if (activity instanceof LoginActivity) {
            Intent i = new Intent(activity, QuickLoginLockoutActivity.class);
            i.putExtra("accountType", accountType);
            startActivity(i);
        }
    }

    /**
     * AuthenticateTask calls failure from its pre-execute context check, from a dismissal of its
     * progress dialog and from a null result. It calls success only with a non-null cipher.
     */
    interface AuthenticationResultHandler {
        void success(Cipher cipher);

        void failure(Exception ex);
    }

    /**
     * Receives the outcome of the scan started in the task's success callback. The scan stays
     * active across failed matches and ends with a succeeded or error callback.
     */
    private class AuthCallback extends FingerprintManager.AuthenticationCallback {

        @Override
        public void onAuthenticationFailed() {
            // A non-matching finger does not end the scan: the error text shakes and the user can
            // try again.
            super.onAuthenticationFailed();
            showError(getResources().getString(R.string.fingerprint_not_recognized));
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);

            // The cipher returned is the one passed to authenticate at the start of this scan.
            resultHandler.authSuccess(result.getCryptoObject().getCipher());
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            // Help hints are not shown to the user.
            super.onAuthenticationHelp(helpMsgId, helpString);
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);

            // Cancels not raised by endAuth close the container and show no error; endAuth's cancel
            // in onPause leaves it, so onResume starts the scan again.
            if (isFingerprintCancel(errorCode)) {
                if (cancellationSignal == null || !cancellationSignal.isCanceled()) {
                    close();
                }
            } else {
                // Other errors, such as a lockout, both show the message inline and switch to the
                // restart screen.
                showError(errString.toString());
                showErrorNeedsRestart(errString.toString());
            }
        }
    }

}
