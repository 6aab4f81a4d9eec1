/*
 * Checks that starting the application writes a line describing its language, mileage-unit and
 * auto-tracking settings into the Realm-backed debug log.
 */
package com.selredex.mobile.ess.audit

import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.ess.EssApplication
import com.selredex.mobile.lib.debugtools.di.LocalLogModule
import com.selredex.mobile.lib.debugtools.locallog.model.RealmLocalLog
import io.realm.Realm
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app start's logging set-up (AppModule's LoggingInitializer, run by the application). */
@RunWith(RobolectricTestRunner::class)
class LoggingInitializerTest {

    @Test
    fun appStartNotesItsSettingsInTheDebugLog() {
        // Asking for the application makes Robolectric create it and run its start-up, and that
        // start-up is what writes the log.
        ApplicationProvider.getApplicationContext<EssApplication>()
        val lines = Realm.getInstance(LocalLogModule.createInstance()).use { realm ->
            realm.where(RealmLocalLog::class.java).findAll().map { it.content }
        }
        // The whole log is the failure message, so a miss shows what was written instead.
        assertTrue(lines.toString(), "App start: language of the device, mileage in miles, auto tracking off" in lines)
    }
}
