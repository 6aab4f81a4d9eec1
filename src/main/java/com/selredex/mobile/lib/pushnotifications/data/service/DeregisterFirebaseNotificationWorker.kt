/*
 * Deletes the device's Firebase messaging token as background work and records the outcome in the
 * audit log. start enqueues one one-time request under a fixed unique name. WorkManager then
 * builds the worker through Hilt assisted injection and calls doWork off the main thread. doWork
 * takes its steps in order: delete the token remotely, overwrite the stored token, then call
 * updateCache on the push notification service.
 */
package com.selredex.mobile.lib.pushnotifications.data.service

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorage
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

@HiltWorker
internal class DeregisterFirebaseNotificationWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val pushNotificationStorage: PushNotificationStorage,
    private val pushNotificationService: PushNotificationService,
) : Worker(appContext, workerParams) {

    override fun doWork() = try {
        // Blocks this worker thread until deletion finishes. A failed task makes Tasks.await
        // throw, so the stored token is only overwritten after a successful remote delete.
        Tasks.await(FirebaseMessaging.getInstance().deleteToken())
        pushNotificationStorage.saveToken("")
        pushNotificationService.updateCache()
        getLogger().atInternalAndExternalAudit().log(AppBehaviorLogEvent.PushNotification.deleteFCMTokenSuccess)
        Result.success()
    } catch (e: Exception) {
        getLogger().atInternalAndExternalAudit().log(ErrorLogEvent.PushNotification.deleteFCMTokenError(e))
        // Failure, not retry, so WorkManager does not rerun this request. A later start call can
        // enqueue a fresh one.
        Result.failure()
    }

    companion object {
        private const val WORK_NAME_DEREGISTER_FIREBASE_NOTIFICATION = "DEREGISTER_FIREBASE_NOTIFICATION_WORKER"

        private fun buildWorkRequest() = OneTimeWorkRequestBuilder<DeregisterFirebaseNotificationWorker>().build()

        fun start(context: Context) {
            // KEEP leaves an already queued deregistration in place
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME_DEREGISTER_FIREBASE_NOTIFICATION,
                ExistingWorkPolicy.KEEP,
                buildWorkRequest(),
            )
        }
    }
}
