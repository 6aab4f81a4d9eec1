/*
 * Supplies NotificationRepository to Dagger by calling provideNotificationRepository on
 * PushNotificationModule's companion object, with a Context taken from a provider.
 */
package com.selredex.mobile.lib.pushnotifications.di;

import android.content.Context;

import com.selredex.mobile.lib.pushnotifications.domain.repository.NotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushNotificationModule_Companion_ProvideNotificationRepositoryFactory implements Factory<NotificationRepository> {
  private final Provider<Context> contextProvider;

  public PushNotificationModule_Companion_ProvideNotificationRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationRepository get() {
    // Nothing is cached here; each get asks the companion method again for a repository.
    return provideNotificationRepository(contextProvider.get());
  }

  public static PushNotificationModule_Companion_ProvideNotificationRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new PushNotificationModule_Companion_ProvideNotificationRepositoryFactory(contextProvider);
  }

  public static NotificationRepository provideNotificationRepository(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a missing repository fails at injection time rather than later in use.
    return Preconditions.checkNotNullFromProvides(PushNotificationModule.Companion.provideNotificationRepository(context));
  }
}
