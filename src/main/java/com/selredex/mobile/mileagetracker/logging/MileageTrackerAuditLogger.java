/*
 * Audit logger plugin that passes each event to the wrapped AuditLogger, tagged with the user name
 * stored in shared preferences and the current time. Any Exception thrown while sending is caught
 * and logged at DEBUG level, so a failed audit write does not reach the caller.
 */
package com.selredex.mobile.mileagetracker.logging;

import android.content.SharedPreferences;

import com.selredex.mobile.shared.logging.ErrorLogger;
import com.selredex.mobile.shared.logging.audit.AppAuditLoggerPlugin;
import com.selredex.mobile.shared.logging.audit.AuditLogger;

import java.util.Date;
import java.util.Map;

public class MileageTrackerAuditLogger extends AppAuditLoggerPlugin
{
    private SharedPreferences sharedPreferences;

    MileageTrackerAuditLogger(AuditLogger logger, SharedPreferences sharedPreferences)
    {
        super( logger );
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    protected void logEvent(String eventType, Map<String, String> properties)
    {
        try
        {
            super.sendEventToLog(eventType, getMileageTrackerUser(), properties, new Date());
        }
        catch (Exception e)
        {
            ErrorLogger.Log( e, ErrorLogger.ErrorLevel.DEBUG );
        }
    }

    private String getMileageTrackerUser()
    {
        // Returns null when no user has been stored under this key, and that null is sent along
        // with the event.
        return sharedPreferences.getString("mileage_tracker_user", null);
    }
}
