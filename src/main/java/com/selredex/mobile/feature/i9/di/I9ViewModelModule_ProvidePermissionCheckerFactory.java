/*
 * Supplies a PermissionChecker to Dagger by resolving a Context and passing it to
 * I9ViewModelModule's providePermissionChecker. No instance is kept in this factory between get()
 * calls.
 */
package com.selredex.mobile.feature.i9.di;

import android.content.Context;

import com.selredex.mobile.lib.permissions.domain.PermissionChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class I9ViewModelModule_ProvidePermissionCheckerFactory implements Factory<PermissionChecker> {
  private final Provider<Context> contextProvider;

  public I9ViewModelModule_ProvidePermissionCheckerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionChecker get() {
    // The Context provider is queried on every get(), so each call goes through the module method
    // again.
    return providePermissionChecker(contextProvider.get());
  }

  public static I9ViewModelModule_ProvidePermissionCheckerFactory create(
      Provider<Context> contextProvider) {
    return new I9ViewModelModule_ProvidePermissionCheckerFactory(contextProvider);
  }

  public static PermissionChecker providePermissionChecker(Context context) {
    // checkNotNullFromProvides turns a null from the module method into an exception, so null
    // never reaches the caller.
    return Preconditions.checkNotNullFromProvides(I9ViewModelModule.INSTANCE.providePermissionChecker(context));
  }
}
