package com.selredex.mobile.lib.mileagetracker.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selredex.mobile.mileagetracker.R;
import com.selredex.mobile.lib.view.dialog.SelredexDialog;

import java.util.Date;

/**
 * A service for managing messages to users regarding the dangers of distracted driving.
 */
public class SafetyMessageService {
    private String hideMessageKey;
    private String confirmDateKey;
    private SharedPreferences sharedPreferences;
    private Context context;

    public SafetyMessageService(Context context) {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;

        hideMessageKey = "hideSafetyMessageKey";
        confirmDateKey = "recentSafetyMessageConfirmDateKey";
    }

    /**
     * Displays the safety message dialog on-screen only if "Do not show again" was never marked.
     *
     * @param dismissListener The event handler for the displayed dialog.
     * @return True if the safety dialog is shown on the screen, false otherwise.
     */
    public boolean showSafetyMessage(DialogInterface.OnDismissListener dismissListener) {
        // Once hidden by the checkbox the dialog never shows again, because nothing here clears
        // the flag.
        if (!shouldShowSafetyMessage()) return false;

        SelredexDialog safetyMessageDialog = new SelredexDialog(context);
        // Not cancelable, so the only way out is the OK button, which records the confirmation.
        safetyMessageDialog.setCancelable(false);
        safetyMessageDialog.setCheckboxVisible(true);
        safetyMessageDialog.setCustomTitle(context.getString(R.string.safety_notification_title));
        safetyMessageDialog.setMessage(context.getString(R.string.safety_notification));
        safetyMessageDialog.setPositiveButton(context.getString(android.R.string.ok), new SelredexDialog.OnClickListener() {
            @Override
            public void onClick(SelredexDialog dialog, boolean isChecked) {
                // The hide flag is written before the confirmation time, and both are saved
                // asynchronously through apply.
                if (isChecked) doNotShowSafetyMessageInFuture();
                confirmMessageSeen();
                dialog.dismiss();
            }
        });
        // The caller's listener runs after the OK button dismisses the dialog.
        safetyMessageDialog.setOnDismissListener(dismissListener);
        safetyMessageDialog.show();

        return true;
    }

    /**
     * Determines whether safety message should be shown.
     *
     * @return True if user has not ever marked the "Don't show again" option, false otherwise.
     */
    private boolean shouldShowSafetyMessage() {
        return !sharedPreferences.getBoolean(hideMessageKey, false);
    }

    /**
     * Marks the safety dialog to never show again during the user's time using the application.
     */
    private void doNotShowSafetyMessageInFuture() {
        sharedPreferences.edit().putBoolean(hideMessageKey, true).apply();
    }

    /**
     * Gets the most recent confirmation date for user having seen this safety message.
     *
     * @return The date the user last read the safety message, or null if never confirmed.
     */
    public Date getMostRecentConfirmation() {
        // 0 marks "never confirmed"; only positive times become a Date.
        long lastConfirmLong = sharedPreferences.getLong(confirmDateKey, 0);
        Date lastConfirmDate = null;
        if (lastConfirmLong > 0) {
            lastConfirmDate = new Date(lastConfirmLong);
        }
        return lastConfirmDate;
    }

    /**
     * Records the current time as the user's confirmation of having seen the safety message.
     */
    private void confirmMessageSeen() {
        // Overwrites the previous time, so only the most recent confirmation is kept.
        sharedPreferences.edit().putLong(confirmDateKey, new Date().getTime()).apply();
    }
}
