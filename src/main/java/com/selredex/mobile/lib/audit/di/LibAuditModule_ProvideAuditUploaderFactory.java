/*
 * Supplies an AuditUploader by passing a Context from its provider to LibAuditModule's
 * provideAuditUploader. get asks for the context on every call and returns whatever the module
 * builds, and the static method may be called directly.
 */
package com.selredex.mobile.lib.audit.di;

import android.content.Context;

import com.selredex.mobile.lib.audit.data.upload.AuditUploader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibAuditModule_ProvideAuditUploaderFactory implements Factory<AuditUploader> {
  private final Provider<Context> contextProvider;

  public LibAuditModule_ProvideAuditUploaderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuditUploader get() {
    return provideAuditUploader(contextProvider.get());
  }

  public static LibAuditModule_ProvideAuditUploaderFactory create(
      Provider<Context> contextProvider) {
    return new LibAuditModule_ProvideAuditUploaderFactory(contextProvider);
  }

  public static AuditUploader provideAuditUploader(Context context) {
    // checkNotNullFromProvides turns a null from the module method into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(LibAuditModule.INSTANCE.provideAuditUploader(context));
  }
}
