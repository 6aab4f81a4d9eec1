/*
 * Checks each edited preference value before it is saved. The new value is turned into a string
 * and passed to the injected PreferenceValidator. A rejected value brings up a dialog with the
 * invalidInputString message and is not stored. An accepted value is written to the audit log with
 * the preference title, then allowed through.
 */
package com.selredex.mobile.mileagetracker.preference;

import android.content.Context;
import android.preference.Preference;

import com.selredex.mobile.mileagetracker.R;
import com.selredex.mobile.mileagetracker.logging.MileageTrackerAuditLoggerFactory;
import com.selredex.mobile.mileagetracker.preference.validator.PreferenceValidator;
import com.selredex.mobile.lib.view.dialog.SelredexDialog;
import com.selredex.mobile.shared.logging.audit.AppAuditLogger;

import java.util.HashMap;

public class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    private Context context;
    private AppAuditLogger auditLogger;
    private final PreferenceValidator preferenceValidator;
    private final String invalidInputString;
    /**
     * Any PreferenceValidator can be passed here; the parameter name does not restrict which one
     * is used.
     */
    public PreferenceChangeListener(String invalidInputString, Context context, PreferenceValidator mustBeGreaterThanZeroPreferenceValidator) {
        this.invalidInputString = invalidInputString;
        this.context = context;
        this.preferenceValidator = mustBeGreaterThanZeroPreferenceValidator;
        auditLogger = MileageTrackerAuditLoggerFactory.getInstance(context);
    }

    @Override
    public boolean onPreferenceChange(Preference updatedPreference, Object updatedPreferenceValue) {
        // String.valueOf turns a null value into the text "null" and a Boolean true into "true",
        // so the validator always receives a non-null string.
        String preferenceValue = String.valueOf(updatedPreferenceValue);
        boolean hasInvalidInput = !preferenceValidator.isValid(preferenceValue);
        if (hasInvalidInput) {
            showInvalidInputDialog(invalidInputString);
        } else {
            // The audit event names the preference by its display title, not by its key.
            trackPreferenceChangeEvent(updatedPreference.getTitle().toString(), preferenceValue);
        }
        // Returning false tells the preference framework to drop the new value; true lets it be
        // saved.
        return !hasInvalidInput;
    }


    /**
     * Protected so a subclass can change what gets recorded for an accepted change.
     */
    protected void trackPreferenceChangeEvent(String preference, String preferenceNewValue) {
        HashMap<String, String> extraProperties = new HashMap<>();
        extraProperties.put("preference", preference);
        extraProperties.put("preference-new-value", preferenceNewValue);

        // Logged as event "preference-change" with properties "preference" and
        // "preference-new-value", e.g. {preference=Rate, preference-new-value=0.5}.
        auditLogger.log("preference-change", extraProperties);
    }
    private void showInvalidInputDialog(String s) {
        SelredexDialog dialog = new SelredexDialog(context);
        dialog.setCustomTitle(context.getString(R.string.invalid_input));
        dialog.setMessage(s);
        dialog.setPositiveButton(context.getString(R.string.ok), new SelredexDialog.OnClickListener() {
            @Override
            public void onClick(SelredexDialog dialog, boolean which) {
                // The OK button only closes the dialog; the rejected value has already been
                // refused by the return value.
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
