/*
 * Produces the dialog-style AlertPresenter straight from the module, with no further dependencies.
 * It returns the same type as the banner factory in this package but calls a different module
 * method.
 */
package com.selredex.mobile.lib.network.di;

import com.selredex.mobile.lib.networkbanner.interfaces.AlertPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibNetworkModule_ProvideNetworkDialogAlertPresenterFactory implements Factory<AlertPresenter> {
  private final LibNetworkModule module;

  public LibNetworkModule_ProvideNetworkDialogAlertPresenterFactory(LibNetworkModule module) {
    this.module = module;
  }

  @Override
  public AlertPresenter get() {
    return provideNetworkDialogAlertPresenter(module);
  }

  public static LibNetworkModule_ProvideNetworkDialogAlertPresenterFactory create(
      LibNetworkModule module) {
    return new LibNetworkModule_ProvideNetworkDialogAlertPresenterFactory(module);
  }

  public static AlertPresenter provideNetworkDialogAlertPresenter(LibNetworkModule instance) {
    // Each call asks the module anew; a null return throws instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkDialogAlertPresenter());
  }
}
