/*
 * Fills I9ConfirmationFragment's adapter field. injectMembers pulls a CapturedDocumentAdapter from
 * its provider and hands it to the static injectAdapter, which assigns it directly. That is why
 * the field has to be reachable from this package.
 */
package com.selredex.mobile.feature.i9.ui;

import com.selredex.mobile.feature.i9.ui.adapter.CapturedDocumentAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class I9ConfirmationFragment_MembersInjector implements MembersInjector<I9ConfirmationFragment> {
  private final Provider<CapturedDocumentAdapter> adapterProvider;

  public I9ConfirmationFragment_MembersInjector(Provider<CapturedDocumentAdapter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<I9ConfirmationFragment> create(
      Provider<CapturedDocumentAdapter> adapterProvider) {
    return new I9ConfirmationFragment_MembersInjector(adapterProvider);
  }

  @Override
  public void injectMembers(I9ConfirmationFragment instance) {
    // The provider is called on each injection, so injecting the same fragment again replaces its
    // adapter with the provider's current result.
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectAdapter(I9ConfirmationFragment instance,
      CapturedDocumentAdapter adapter) {
    // This is a plain field write with no check, so whatever value is passed, null included, is
    // stored as is.
    instance.adapter = adapter;
  }
}
