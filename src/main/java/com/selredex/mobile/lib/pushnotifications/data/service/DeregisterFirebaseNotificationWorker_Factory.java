/*
 * Assembles DeregisterFirebaseNotificationWorker from two runtime values, the Context and
 * WorkerParameters supplied when the worker starts, plus PushNotificationStorage and
 * PushNotificationService taken from providers. It does not implement Factory, because get needs
 * those runtime arguments; the assisted factory implementation calls get on it.
 */
package com.selredex.mobile.lib.pushnotifications.data.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorage;

import javax.inject.Provider;

public final class DeregisterFirebaseNotificationWorker_Factory {
  private final Provider<PushNotificationStorage> pushNotificationStorageProvider;

  private final Provider<PushNotificationService> pushNotificationServiceProvider;

  public DeregisterFirebaseNotificationWorker_Factory(
      Provider<PushNotificationStorage> pushNotificationStorageProvider,
      Provider<PushNotificationService> pushNotificationServiceProvider) {
    this.pushNotificationStorageProvider = pushNotificationStorageProvider;
    this.pushNotificationServiceProvider = pushNotificationServiceProvider;
  }

  public DeregisterFirebaseNotificationWorker get(Context context, WorkerParameters parameters) {
    // Both providers are queried on every call, so each worker gets whatever instances they return
    // at that moment; argument order matches the worker constructor.
    return newInstance(context, parameters, pushNotificationStorageProvider.get(), pushNotificationServiceProvider.get());
  }

  public static DeregisterFirebaseNotificationWorker_Factory create(
      Provider<PushNotificationStorage> pushNotificationStorageProvider,
      Provider<PushNotificationService> pushNotificationServiceProvider) {
    return new DeregisterFirebaseNotificationWorker_Factory(pushNotificationStorageProvider, pushNotificationServiceProvider);
  }

  /**
   * Static path for callers that already hold all four dependencies, skipping the providers.
   */
  public static DeregisterFirebaseNotificationWorker newInstance(Context context,
      WorkerParameters parameters, PushNotificationStorage pushNotificationStorage,
      PushNotificationService pushNotificationService) {
    return new DeregisterFirebaseNotificationWorker(context, parameters, pushNotificationStorage, pushNotificationService);
  }
}
