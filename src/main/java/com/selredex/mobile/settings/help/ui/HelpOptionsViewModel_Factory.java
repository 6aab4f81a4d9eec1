/*
 * Creates HelpOptionsViewModel instances from a Context provider and a NetworkConnectivityHelper
 * provider. get() resolves both providers on every call and passes the values, in that order, to
 * newInstance, which only calls the view model's constructor. create wraps the providers without
 * resolving them.
 */
package com.selredex.mobile.settings.help.ui;

import android.content.Context;

import com.selredex.mobile.lib.network.domain.connection.NetworkConnectivityHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelpOptionsViewModel_Factory implements Factory<HelpOptionsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkConnectivityHelper> networkConnectivityHelperProvider;

  public HelpOptionsViewModel_Factory(Provider<Context> contextProvider,
      Provider<NetworkConnectivityHelper> networkConnectivityHelperProvider) {
    this.contextProvider = contextProvider;
    this.networkConnectivityHelperProvider = networkConnectivityHelperProvider;
  }

  @Override
  public HelpOptionsViewModel get() {
    // The Context is resolved before the connectivity helper, and nothing is cached, so every
    // get() call constructs a new view model.
    return newInstance(contextProvider.get(), networkConnectivityHelperProvider.get());
  }

  public static HelpOptionsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<NetworkConnectivityHelper> networkConnectivityHelperProvider) {
    return new HelpOptionsViewModel_Factory(contextProvider, networkConnectivityHelperProvider);
  }

  public static HelpOptionsViewModel newInstance(Context context,
      NetworkConnectivityHelper networkConnectivityHelper) {
    return new HelpOptionsViewModel(context, networkConnectivityHelper);
  }
}
