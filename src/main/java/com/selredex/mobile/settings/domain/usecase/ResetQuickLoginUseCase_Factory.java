/*
 * Builds ResetQuickLoginUseCase instances for dependency injection, taking a Context from the
 * provider on each get() call. The static create and newInstance methods let callers build the
 * factory or the use case directly, without an existing factory instance.
 */
package com.selredex.mobile.settings.domain.usecase;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetQuickLoginUseCase_Factory implements Factory<ResetQuickLoginUseCase> {
  private final Provider<Context> contextProvider;

  public ResetQuickLoginUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ResetQuickLoginUseCase get() {
    return newInstance(contextProvider.get());
  }

  public static ResetQuickLoginUseCase_Factory create(Provider<Context> contextProvider) {
    return new ResetQuickLoginUseCase_Factory(contextProvider);
  }

  public static ResetQuickLoginUseCase newInstance(Context context) {
    return new ResetQuickLoginUseCase(context);
  }
}
