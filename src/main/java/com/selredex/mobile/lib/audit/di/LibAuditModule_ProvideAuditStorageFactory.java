/*
 * Supplies an AuditStorage by passing a Context from its provider to LibAuditModule's
 * provideAuditStorage. get fetches the context on every call and keeps no instance, and the static
 * method may be called directly with a Context.
 */
package com.selredex.mobile.lib.audit.di;

import android.content.Context;

import com.selredex.mobile.lib.audit.domain.storage.AuditStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibAuditModule_ProvideAuditStorageFactory implements Factory<AuditStorage> {
  private final Provider<Context> contextProvider;

  public LibAuditModule_ProvideAuditStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuditStorage get() {
    return provideAuditStorage(contextProvider.get());
  }

  public static LibAuditModule_ProvideAuditStorageFactory create(
      Provider<Context> contextProvider) {
    return new LibAuditModule_ProvideAuditStorageFactory(contextProvider);
  }

  public static AuditStorage provideAuditStorage(Context context) {
    // A null AuditStorage from the module method ends in a NullPointerException here instead of
    // being handed on.
    return Preconditions.checkNotNullFromProvides(LibAuditModule.INSTANCE.provideAuditStorage(context));
  }
}
