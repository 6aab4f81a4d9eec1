/*
 * ProcessCameraProvider.getInstance returns a future, and a listener on the activity's main
 * executor reads it and passes the provider to onReady. The caller therefore never blocks and
 * receives the provider on the main thread.
 */
package com.selredex.mobile.feature.directdeposit.ui

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import javax.inject.Inject

/**
 * Gets the process's CameraX provider and hands it over on the main thread once it is ready. A
 * device whose camera can't be initialised is logged and gets no provider.
 */
internal class CameraSetup @Inject constructor() {
    private val logger = getLogger(this)

    fun init(activity: FragmentActivity, onReady: (ProcessCameraProvider) -> Unit) {
        val future = ProcessCameraProvider.getInstance(activity)
        future.addListener({
            try {
                // get() doesn't block here, because listeners run only after the future completes.
                // An exception thrown by onReady itself is also caught and logged as a camera
                // error.
                onReady(future.get())
            } catch (e: Exception) {
                logger.atInternalAndExternalAudit()
                    .log(ErrorLogEvent.DirectDeposit.cameraError(e, "Error initialising camera"))
            }
        }, ContextCompat.getMainExecutor(activity))
    }
}
