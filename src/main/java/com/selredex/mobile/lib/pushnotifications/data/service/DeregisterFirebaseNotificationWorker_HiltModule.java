/*
 * Registers the worker's assisted factory in a string-keyed map in SingletonComponent, so Hilt's
 * worker factory can look it up when WorkManager requests this worker class.
 */
package com.selredex.mobile.lib.pushnotifications.data.service;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@InstallIn(SingletonComponent.class)
public interface DeregisterFirebaseNotificationWorker_HiltModule {
  /**
   * The key must equal the worker's fully qualified class name, or the map lookup for this worker
   * misses.
   */
  @Binds
  @IntoMap
  @StringKey("com.selredex.mobile.lib.pushnotifications.data.service.DeregisterFirebaseNotificationWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(DeregisterFirebaseNotificationWorker_AssistedFactory factory);
}
