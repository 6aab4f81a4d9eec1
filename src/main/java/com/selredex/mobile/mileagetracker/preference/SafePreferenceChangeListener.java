package com.selredex.mobile.mileagetracker.preference;

import android.content.Context;

import androidx.preference.Preference;

import com.selredex.mobile.lib.appinfo.resourceprovider.ResourceProviderManagerKt;
import com.selredex.mobile.lib.appinfo.resourceprovider.data.ResourceProvider;
import com.selredex.mobile.lib.logger.data.LoggerExtensionsKt;
import com.selredex.mobile.lib.logger.data.LoggerFactory;
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent;
import com.selredex.mobile.lib.logger.domain.LogCtrl;
import com.selredex.mobile.lib.logger.domain.LogModule;
import com.selredex.mobile.lib.logger.domain.Logger;
import com.selredex.mobile.lib.resources.R;
import com.selredex.mobile.lib.view.dialog.SelredexDialog;
import com.selredex.mobile.lib.view.listener.RapidClickListener;
import com.selredex.mobile.mileagetracker.preference.validator.PreferenceValidator;

/**
 * The SafePreferenceChangeListener is extension of RapidClickListener which validates user entered
 * data and lets it be saved into the preferences if it is valid, or shows an alert for invalid data.
 * Rapid click events are ignored.
 *
 * @see RapidClickListener
 * @see Preference.OnPreferenceChangeListener
 */
@LogCtrl(module = LogModule.MILEAGE_TRACKER)
public class SafePreferenceChangeListener extends RapidClickListener
    implements Preference.OnPreferenceChangeListener {

  private Logger logger = LoggerFactory.getLogger(SafePreferenceChangeListener.class);

  private String invalidInputString;
  private Context context;
  private PreferenceValidator preferenceValidator;

  /**
   * Without a validator every change is accepted, and no invalid-input message is set.
   */
  public SafePreferenceChangeListener(Context context) {
    // Changes arriving within 1000 ms of the last accepted one count as rapid clicks.
    super(1000L);
    this.context = context;
  }

  public SafePreferenceChangeListener(String invalidInputString, Context context, PreferenceValidator preferenceValidator) {
    super(1000L);
    this.invalidInputString = invalidInputString;
    this.context = context;
    this.preferenceValidator = preferenceValidator;
  }

  /**
   * On clicking on valid values, the preference settings will be updated.
   *
   * @param preference - preference whose setting is changing
   * @param newValue   - new value
   * @return - whether changing the settings to new value should be allowed
   */
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // A rapid repeat is rejected outright, so the preference keeps its old value and nothing is
    // logged.
    if (isRapidClick()) {
      return false;
    }
    // The timer restarts even when the value then fails validation.
    updateLastTimeClicked();
    boolean result = true;

    // Non-string values are validated and logged in their String.valueOf form; a null value
    // becomes the text "null".
    String newValueString = String.valueOf(newValue);
    if (preferenceValidator != null) {
      if (preferenceValidator.isValid(newValueString)) {
        // Only accepted changes are audited, using the preference title as the setting name; a
        // null title throws here.
        trackPreferenceChangeEvent(preference.getTitle().toString(), newValueString);
      } else {
        // A rejected value is not logged; the user sees the configured message instead.
        showInvalidInputDialog(invalidInputString);
        result = false;
      }
    } else {
      trackPreferenceChangeEvent(preference.getTitle().toString(), newValueString);
    }
    return result;
  }

  protected void trackPreferenceChangeEvent(String settingName, String newValue) {
    LoggerExtensionsKt.atInternalAndExternalAudit(logger)
        .log(new AppBehaviorLogEvent.MileageTracker.aSettingWasChanged(settingName, newValue));
  }

  private void showInvalidInputDialog(String message) {
    // Needs a context that can show a dialog, since the alert is built from the context given at
    // construction.
    ResourceProvider resourceProvider = ResourceProviderManagerKt.getResourceProvider(context);

    SelredexDialog alertDialog = new SelredexDialog(context);
    alertDialog.setTitle(resourceProvider.getString(R.string.mt_invalid_input_alert_title));
    alertDialog.setMessage(message);
    alertDialog.setPositiveButton(resourceProvider.getString(R.string.ok_alert_action), (dialog, id) -> {
      dialog.cancel();
    });
    alertDialog.show();
  }
}
