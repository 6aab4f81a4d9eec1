/*
 * Builds a new MileageTrackerAuditLogger on each call from the logger that
 * DatabaseAuditLoggerFactory returns and the context's default shared preferences, which supply
 * the user name.
 */
package com.selredex.mobile.mileagetracker.logging;

import android.content.Context;
import android.preference.PreferenceManager;

import com.selredex.mobile.shared.logging.audit.AppAuditLogger;
import com.selredex.mobile.shared.logging.audit.logger.database.DatabaseAuditLoggerFactory;

public class MileageTrackerAuditLoggerFactory
{
    public static AppAuditLogger getInstance(final Context context)
    {
        return new MileageTrackerAuditLogger( DatabaseAuditLoggerFactory.getInstance(), PreferenceManager.getDefaultSharedPreferences(context) );
    }
}
