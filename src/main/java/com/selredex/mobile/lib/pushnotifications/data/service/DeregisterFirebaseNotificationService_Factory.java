/*
 * Builds DeregisterFirebaseNotificationService instances for Dagger. get pulls the Context from
 * the stored provider, and the static newInstance serves callers that already hold a Context.
 */
package com.selredex.mobile.lib.pushnotifications.data.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeregisterFirebaseNotificationService_Factory implements Factory<DeregisterFirebaseNotificationService> {
  private final Provider<Context> contextProvider;

  public DeregisterFirebaseNotificationService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeregisterFirebaseNotificationService get() {
    // The provider is asked for a Context on every call, and newInstance always uses new, so each
    // get yields a separate service object.
    return newInstance(contextProvider.get());
  }

  public static DeregisterFirebaseNotificationService_Factory create(
      Provider<Context> contextProvider) {
    return new DeregisterFirebaseNotificationService_Factory(contextProvider);
  }

  public static DeregisterFirebaseNotificationService newInstance(Context context) {
    return new DeregisterFirebaseNotificationService(context);
  }
}
