/*
 * Checks the no-network banner that the application's connectivity callback adds to the current
 * screen. The test fires onLost on every registered network callback, and the banner appears only
 * when no active network remains. A low-connectivity broadcast with its flag set to false removes
 * the banner again.
 */
package com.selredex.mobile.lib.network

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.help.ui.LoginHelpActivity
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.network.data.LowConnectivityBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import android.widget.TextView

/** The no-network banner the application's connectivity callback shows on the current screen. */
@RunWith(RobolectricTestRunner::class)
class NetworkBannerTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun losingConnectivityShowsTheBannerOnAScreenThatIsNotOfflineCompatible() {
        // The login help screen serves as a screen that does not work offline, so the banner may
        // appear on it.
        val screen = Robolectric.buildActivity(LoginHelpActivity::class.java, Actions.getLoginHelpIntent()).setup().get()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(2)) }   // another network is still connected
        shadowOf(Looper.getMainLooper()).idle()
        // Because active network info is still set, losing the other network leaves no banner.
        assertNull(screen.findViewById<View>(R.id.noNetworkBanner))

        // Clearing the active network first means the next onLost finds nothing connected.
        connectivity.setActiveNetworkInfo(null)
        connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        shadowOf(Looper.getMainLooper()).idle()
        // The banner is looked up by id on the screen itself, and its text is the shared
        // network-error string.
        val banner = screen.findViewById<TextView>(R.id.noNetworkBanner)
        assertEquals(screen.getString(R.string.error_network_connection), banner!!.text.toString())

        // The low-connectivity broadcast with the flag off dismisses it.
        LowConnectivityBroadcastReceiver().onReceive(app, Intent().putExtra(LowConnectivityBroadcastReceiver.lowConnectivityKey, false))
        shadowOf(Looper.getMainLooper()).idle()
        // After the receiver runs and the looper is idled, the banner view is gone from the
        // screen.
        assertNull(screen.findViewById<View>(R.id.noNetworkBanner))
    }
}
