package com.selredex.mobile.testing

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.navigation.data.factory.QuickLoginSetupActivityFactory
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.login.R
import com.selredex.mobile.login.ui.LoginActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Test helper: an employee login on the app's login screen against the stub server. */
object AppLogin {

    /** Returns the screen the login routes to (past the quick-login setup it may offer first). */
    fun employee(user: String, password: String, pin: String): Intent {
        val app = ApplicationProvider.getApplicationContext<Application>()
        BuildEndpointStorage.getInstance(app).apply { serverUrl = StubServer.start(); clientId = "mobile-app" }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("eulaConfirmed", true).commit()
        val activity = Robolectric.buildActivity(LoginActivity::class.java, LoginNavigator.createInstance(app).getLoginIntent()).setup().get()
        activity.findViewById<EditText>(R.id.userName)!!.setText(user)
        activity.findViewById<View>(R.id.loginButton)!!.performClick()
        waitFor { activity.findViewById<View>(R.id.password)!!.visibility == View.VISIBLE }
        activity.findViewById<EditText>(R.id.password)!!.setText(password)
        activity.findViewById<EditText>(R.id.ssnPin)!!.setText(pin)
        activity.findViewById<View>(R.id.loginButton)!!.performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }   // routed on: the session is stored
        val next = shadowOf(activity).nextStartedActivity
        return next.getParcelableExtra(QuickLoginSetupActivityFactory.EXTRA_NEXT) ?: next
    }

    /** Lets background work finish and the main looper run what it posted. */
    fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
