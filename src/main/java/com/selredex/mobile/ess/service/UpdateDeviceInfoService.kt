package com.selredex.mobile.ess.service

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.selredex.mobile.lib.login.domain.usecase.UpdateDeviceInfoUseCase
import com.selredex.mobile.lib.pushnotifications.data.service.PushNotificationRegistrationService
import com.selredex.mobile.lib.pushnotifications.di.libPushNotificationsEntryPoint

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * JobIntentService used to execute service that updates device information
 */
@Suppress("NotImplementedDeclaration")
class UpdateDeviceInfoService :
  JobIntentService(),
  CoroutineScope {

  private lateinit var job: Job
  /**
   * Work runs on the IO dispatcher under a job that is created in onCreate and cancelled in
   * onDestroy.
   */
  override val coroutineContext: CoroutineContext
    get() = job + Dispatchers.IO

  private lateinit var updateDeviceInfoUseCase: UpdateDeviceInfoUseCase
  private lateinit var pushNotificationRegistrationService: PushNotificationRegistrationService

  override fun onCreate() {
    super.onCreate()
    // A fresh job is made for each service instance, so a cancelled job is never reused.
    job = Job()
    updateDeviceInfoUseCase = UpdateDeviceInfoUseCase.Factory.createInstance(applicationContext)
    pushNotificationRegistrationService = applicationContext.libPushNotificationsEntryPoint().pushNotificationRegistrationService
  }

  override fun onHandleWork(intent: Intent) {
    // runBlocking keeps onHandleWork waiting until the update completes, so the work finishes
    // before the service is destroyed.
    // The new push token is registered first, then sent along with the device information.
    runBlocking(coroutineContext) {
      pushNotificationRegistrationService.register()
      updateDeviceInfoUseCase.updateDeviceInfo()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    job.cancel()
  }

  companion object {

    /**
     * Every enqueue uses this one ID for the same service class.
     */
    private const val JOB_ID = 23500

    /**
     * Enqueues work for the Update Device Info Service
     *
     * @param context Context used to enqueue the work
     */
    fun start(context: Context) {
      enqueueWork(context, UpdateDeviceInfoService::class.java, JOB_ID, Intent())
    }
  }
}
