package com.selredex.mobile.ess.tokenlogin.fingerprint;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Pre-check for fingerprint login; holds the context given, so pass one that outlives the helper
 * or keep the helper short-lived.
 */
public class FingerprintHelper {
    private FingerprintManager fingerprintManager;

    private KeyguardManager keyguardManager;
    private Context context;

    public FingerprintHelper(Context context) {
        this.context = context;
        this.keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stays null below API 23; isFingerprintApiAvailable returns before using it there.
            this.fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }

    }

    /**
     * This method first checks if the API supports fingerprint login, then it makes sure that the
     * device has fingerprint hardware. Assuming both of these pass, it checks that the keyguard is
     * secure, the fingerprint permission is granted and at least 1 fingerprint is enrolled.
     *
     * @return boolean
     */
    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "RedundantSuppression"})
    @SuppressLint("MissingPermission")
    public boolean isFingerprintApiAvailable() {
        boolean fingerprintAvailable = false;

        // Check if the API Supports fingerprint login.
        if (Build.VERSION.SDK_INT < 23) {
            return fingerprintAvailable;
        }

        // Check that fingerprint hardware is present.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            return fingerprintAvailable;
        }

        try {
            // Check that keyguard is secure and the permission is granted,
            // then whether at least one fingerprint is enrolled.
            if (keyguardManager.isKeyguardSecure() &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                    == PackageManager.PERMISSION_GRANTED) {
                fingerprintAvailable = fingerprintManager.hasEnrolledFingerprints();
            }

            return fingerprintAvailable;
        } catch (SecurityException e) {
            // Some devices throw SecurityException from these calls despite the permission check;
            // that counts as unavailable.
            return false;
        }
    }

}
