/*
 * Runs once per share and never shows itself. onCreate reads the shared Uris and stores them, with
 * open read descriptors, in ShareSheetData. It then starts the app's current screen or its launch
 * screen, and finishes.
 */
package com.selredex.mobile.lib.sharesheet.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.content.IntentCompat
import com.selredex.mobile.lib.sharesheet.data.ShareSheetData
import com.selredex.mobile.lib.sharesheet.domain.OverrideShareSheetBehaviorActivity
import com.selredex.mobile.lib.sharesheet.domain.lifecycle.TopActivityMonitor
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Where the system share sheet hands files shared into the app: they are kept in ShareSheetData
 * (opened while the share's read grant lasts), and the app comes up again on the screen the user
 * left, or starts. TopActivityMonitor then shows the share sheet over it, or the alert.
 */
@AndroidEntryPoint(ComponentActivity::class)
class ShareActionEntryPointActivity : Hilt_ShareActionEntryPointActivity(), OverrideShareSheetBehaviorActivity {

    @Inject
    lateinit var topActivityMonitor: TopActivityMonitor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ACTION_SEND_MULTIPLE carries a list under EXTRA_STREAM; any other action is read as a
        // single Uri, and a missing extra gives an empty list.
        val uris = if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
            IntentCompat.getParcelableArrayListExtra(intent, Intent.EXTRA_STREAM, Uri::class.java).orEmpty()
        } else {
            listOfNotNull(IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java))
        }
        // With no Uris, ShareSheetData stays as it was, but the app is still brought up.
        if (uris.isNotEmpty()) {
            ShareSheetData.uriList = uris
            // Opened now, while this intent's read grant is in force; a Uri that gives no
            // descriptor is dropped, so this list can be shorter than uriList.
            ShareSheetData.fileDescriptorList = uris.mapNotNull { contentResolver.openFileDescriptor(it, "r") }
            ShareSheetData.isInShareSheet().value = true
        }
        val top = topActivityMonitor.topActivity
        // REORDER_TO_FRONT brings an existing instance of the top activity forward instead of
        // creating another.
        startActivity(
            if (top != null) Intent(this, top).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            else packageManager.getLaunchIntentForPackage(packageName)
        )
        finish()
    }
}
