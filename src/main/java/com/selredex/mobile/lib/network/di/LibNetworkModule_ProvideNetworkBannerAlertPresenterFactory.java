/*
 * Builds the banner-style AlertPresenter from an OfflineTimeClockNetworkBannerHelper. On each
 * get(), the helper is resolved from its provider first and then handed to the module's
 * provideNetworkBannerAlertPresenter. The file's twin,
 * LibNetworkModule_ProvideNetworkDialogAlertPresenterFactory, also yields AlertPresenter but needs
 * no helper.
 */
package com.selredex.mobile.lib.network.di;

import com.selredex.mobile.lib.networkbanner.helper.OfflineTimeClockNetworkBannerHelper;
import com.selredex.mobile.lib.networkbanner.interfaces.AlertPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibNetworkModule_ProvideNetworkBannerAlertPresenterFactory implements Factory<AlertPresenter> {
  private final LibNetworkModule module;

  /**
   * Kept as a Provider and not as an instance, so a helper is looked up on each get() and never
   * during construction.
   */
  private final Provider<OfflineTimeClockNetworkBannerHelper> offlineTimeClockNetworkBannerHelperProvider;

  public LibNetworkModule_ProvideNetworkBannerAlertPresenterFactory(LibNetworkModule module,
      Provider<OfflineTimeClockNetworkBannerHelper> offlineTimeClockNetworkBannerHelperProvider) {
    this.module = module;
    this.offlineTimeClockNetworkBannerHelperProvider = offlineTimeClockNetworkBannerHelperProvider;
  }

  @Override
  public AlertPresenter get() {
    // The helper must resolve before the module method runs; if its provider throws, no presenter
    // is built.
    return provideNetworkBannerAlertPresenter(module, offlineTimeClockNetworkBannerHelperProvider.get());
  }

  public static LibNetworkModule_ProvideNetworkBannerAlertPresenterFactory create(
      LibNetworkModule module,
      Provider<OfflineTimeClockNetworkBannerHelper> offlineTimeClockNetworkBannerHelperProvider) {
    return new LibNetworkModule_ProvideNetworkBannerAlertPresenterFactory(module, offlineTimeClockNetworkBannerHelperProvider);
  }

  public static AlertPresenter provideNetworkBannerAlertPresenter(LibNetworkModule instance,
      OfflineTimeClockNetworkBannerHelper offlineTimeClockNetworkBannerHelper) {
    // A null presenter from the module throws here.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkBannerAlertPresenter(offlineTimeClockNetworkBannerHelper));
  }
}
