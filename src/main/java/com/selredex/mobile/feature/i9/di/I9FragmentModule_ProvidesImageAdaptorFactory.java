/*
 * Supplies a CapturedDocumentAdapter to Dagger. Each get() call asks the context provider for a
 * Context and passes it to I9FragmentModule's providesImageAdaptor, so this factory keeps no
 * adapter of its own.
 */
package com.selredex.mobile.feature.i9.di;

import android.content.Context;

import com.selredex.mobile.feature.i9.ui.adapter.CapturedDocumentAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class I9FragmentModule_ProvidesImageAdaptorFactory implements Factory<CapturedDocumentAdapter> {
  private final Provider<Context> contextProvider;

  public I9FragmentModule_ProvidesImageAdaptorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CapturedDocumentAdapter get() {
    // The Context is resolved again on every call, so no scoping happens at this level.
    return providesImageAdaptor(contextProvider.get());
  }

  public static I9FragmentModule_ProvidesImageAdaptorFactory create(
      Provider<Context> contextProvider) {
    return new I9FragmentModule_ProvidesImageAdaptorFactory(contextProvider);
  }

  public static CapturedDocumentAdapter providesImageAdaptor(Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so callers are never
    // handed a null adapter.
    return Preconditions.checkNotNullFromProvides(I9FragmentModule.INSTANCE.providesImageAdaptor(context));
  }
}
