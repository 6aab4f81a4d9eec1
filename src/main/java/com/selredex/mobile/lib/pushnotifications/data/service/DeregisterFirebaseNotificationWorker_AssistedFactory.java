/*
 * Declares the assisted factory that WorkManager's Hilt integration calls to build
 * DeregisterFirebaseNotificationWorker from a runtime Context and WorkerParameters.
 */
package com.selredex.mobile.lib.pushnotifications.data.service;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface DeregisterFirebaseNotificationWorker_AssistedFactory extends WorkerAssistedFactory<DeregisterFirebaseNotificationWorker> {
}
