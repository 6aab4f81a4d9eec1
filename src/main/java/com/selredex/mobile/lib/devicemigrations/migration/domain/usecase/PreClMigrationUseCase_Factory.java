/*
 * Dagger factory that builds a PreClMigrationUseCase from a Context, a PushNotificationStorage and
 * an OAuthTokenRepository. get() resolves all three providers in that order and hands the values
 * to newInstance. newInstance wraps the constructor so that any throwable it raises escapes,
 * checked ones included, without the method declaring it.
 */
package com.selredex.mobile.lib.devicemigrations.migration.domain.usecase;

import android.content.Context;

import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository;
import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PreClMigrationUseCase_Factory implements Factory<PreClMigrationUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<PushNotificationStorage> pushNotificationStorageProvider;

  private final Provider<OAuthTokenRepository> oAuthTokenRepositoryProvider;

  public PreClMigrationUseCase_Factory(Provider<Context> contextProvider,
      Provider<PushNotificationStorage> pushNotificationStorageProvider,
      Provider<OAuthTokenRepository> oAuthTokenRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.pushNotificationStorageProvider = pushNotificationStorageProvider;
    this.oAuthTokenRepositoryProvider = oAuthTokenRepositoryProvider;
  }

  @Override
  public PreClMigrationUseCase get() {
    // Each call resolves all three providers anew and builds a fresh use case.
    return newInstance(contextProvider.get(), pushNotificationStorageProvider.get(), oAuthTokenRepositoryProvider.get());
  }

  public static PreClMigrationUseCase_Factory create(Provider<Context> contextProvider,
      Provider<PushNotificationStorage> pushNotificationStorageProvider,
      Provider<OAuthTokenRepository> oAuthTokenRepositoryProvider) {
    return new PreClMigrationUseCase_Factory(contextProvider, pushNotificationStorageProvider, oAuthTokenRepositoryProvider);
  }

  public static PreClMigrationUseCase newInstance(Context context,
      PushNotificationStorage pushNotificationStorage, OAuthTokenRepository oAuthTokenRepository) {
    // The catch is needed because the constructor may declare checked exceptions that newInstance
    // does not list.
    try {
      return new PreClMigrationUseCase(context, pushNotificationStorage, oAuthTokenRepository);
    } catch (Throwable thrown) {
      // rethrow never returns normally; the throw keyword here only shows the compiler that the
      // method ends at this point.
      throw rethrow(thrown);
    }
  }

  // Rethrows a checked exception from the constructor without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
    // unchanged, keeping its type and stack trace.
    throw (T) thrown;
  }
}
