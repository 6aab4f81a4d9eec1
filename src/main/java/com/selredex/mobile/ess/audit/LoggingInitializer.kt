/*
 * Points the audit and error loggers at their handlers and writes one line to the on-device log
 * describing the settings the app starts with. It holds the context and three settings sources and
 * does nothing until init is called.
 */
package com.selredex.mobile.ess.audit

import android.content.Context
import com.selredex.mobile.lib.appinfo.domain.languagepreference.LanguagePreferenceUseCase
import com.selredex.mobile.lib.audit.data.logger.AuditEventHandler
import com.selredex.mobile.lib.debugtools.locallog.LocalLogHelper
import com.selredex.mobile.lib.logger.data.AuditLogger
import com.selredex.mobile.lib.logger.data.CrashlyticsRemoteLogger
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.mileagetracker.domain.settings.MileageTrackerSettingsStorage
import com.selredex.mobile.lib.mileagetracker.domain.tracking.MileageTrackerUnitsStorage

/**
 * The app's logging set-up at start (ess.di.AppModule provides it; the application is injected
 * with it): audit events are recorded for upload, reported errors go to the crash logger as well
 * as logcat, and the on-device debug log notes the settings the app starts with.
 */
class LoggingInitializer(
    private val context: Context,
    private val languagePreferenceUseCase: LanguagePreferenceUseCase,
    private val mileageTrackerUnitsStorage: MileageTrackerUnitsStorage,
    private val mileageTrackerSettingsStorage: MileageTrackerSettingsStorage,
) {

    fun init() {
        AuditLogger.init(AuditEventHandler(context))
        ErrorLogger.init(CrashlyticsRemoteLogger())
        // The two loggers are set up before the settings are read for this line. Example: no
        // preferred language, imperial units and auto tracking on give "App start: language of the
        // device, mileage in miles, auto tracking on".
        LocalLogHelper.saveLocalLog(
            "App start: language " + (languagePreferenceUseCase.getPreferredLanguage()?.toLanguageTag() ?: "of the device") +
                ", mileage in " + (if (mileageTrackerUnitsStorage.isImperialUnits) "miles" else "kilometres") +
                ", auto tracking " + (if (mileageTrackerSettingsStorage.autoTrackingFeatureOn) "on" else "off")
        )
    }
}
