/*
 * Shows a blocking licence-agreement dialog until the user accepts it once. The acceptance flag
 * lives in the given SharedPreferences under a key the caller chooses, and showEulaIfNotConfirmed
 * reads it before building anything. Accepting writes the flag, so later calls return null without
 * a dialog. Declining leaves the flag unset and runs the caller's callback.
 */
package com.selredex.mobile.core.eula;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selredex.mobile.ess.R;

public class EulaService {

    private SharedPreferences sharedPreferences;
    private Context context;
    private String eulaConfirmKey;


    EulaService(SharedPreferences sharedPreferences,
                Context context,
                String eulaConfirmKey) {

        this.sharedPreferences = sharedPreferences;
        this.context = context;
        this.eulaConfirmKey = eulaConfirmKey;
    }

    /**
     * Returns null when already accepted; otherwise returns the dialog, which is already on
     * screen. With a null callback the decline button only closes the dialog.
     */
    public AlertDialog showEulaIfNotConfirmed(final Runnable onNotConfirmed) {
        if (isEulaConfirmed()) {
            return null;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.eula_title))
                .setPositiveButton(context.getString(R.string.eula_accept), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        confirmEula();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.eula_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (onNotConfirmed != null) {
                            onNotConfirmed.run();
                        }
                    }
                })
                .setMessage(context.getText(R.string.eula_body))
                .show();

        // Set after show(), so back presses and outside taps cannot close the dialog without a
        // choice; links in the message body are made clickable just after.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        ((TextView) alertDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());

        return alertDialog;
    }

    private boolean isEulaConfirmed() {
        return sharedPreferences.getBoolean(eulaConfirmKey, false);
    }

    private void confirmEula() {
        // apply() writes to disk in the background, but the in-memory preferences hold true at
        // once, so the next isEulaConfirmed call already returns true.
        sharedPreferences.edit().putBoolean(eulaConfirmKey, true).apply();
    }
}
