/*
 * Implements the worker's assisted factory by forwarding each create call to
 * DeregisterFirebaseNotificationWorker_Factory, which pairs the runtime Context and
 * WorkerParameters with injected dependencies. The static helpers wrap one Impl in an
 * InstanceFactory so Dagger can hand it out as a provider.
 */
package com.selredex.mobile.lib.pushnotifications.data.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DeregisterFirebaseNotificationWorker_AssistedFactory_Impl implements DeregisterFirebaseNotificationWorker_AssistedFactory {
  private final DeregisterFirebaseNotificationWorker_Factory delegateFactory;

  DeregisterFirebaseNotificationWorker_AssistedFactory_Impl(
      DeregisterFirebaseNotificationWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DeregisterFirebaseNotificationWorker create(Context context, WorkerParameters parameters) {
    // Context and parameters pass through unchanged; storage and service come from the delegate's
    // providers.
    return delegateFactory.get(context, parameters);
  }

  public static Provider<DeregisterFirebaseNotificationWorker_AssistedFactory> create(
      DeregisterFirebaseNotificationWorker_Factory delegateFactory) {
    return InstanceFactory.create(new DeregisterFirebaseNotificationWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same result as create above, but typed as dagger.internal.Provider for components that consume
   * that provider type.
   */
  public static dagger.internal.Provider<DeregisterFirebaseNotificationWorker_AssistedFactory> createFactoryProvider(
      DeregisterFirebaseNotificationWorker_Factory delegateFactory) {
    return InstanceFactory.create(new DeregisterFirebaseNotificationWorker_AssistedFactory_Impl(delegateFactory));
  }
}
