/*
 * Builds NotificationDirectorImpl objects for Dagger. get() pulls a Context from the stored
 * provider at call time and passes it to newInstance, so every call yields a fresh director and
 * the Context is not resolved when the factory is constructed.
 */
package com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationDirectorImpl_Factory implements Factory<NotificationDirectorImpl> {
  private final Provider<Context> contextProvider;

  public NotificationDirectorImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationDirectorImpl get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationDirectorImpl_Factory create(Provider<Context> contextProvider) {
    return new NotificationDirectorImpl_Factory(contextProvider);
  }

  /**
   * Static entry point that skips the provider, for callers that already hold a Context.
   */
  public static NotificationDirectorImpl newInstance(Context context) {
    return new NotificationDirectorImpl(context);
  }
}
