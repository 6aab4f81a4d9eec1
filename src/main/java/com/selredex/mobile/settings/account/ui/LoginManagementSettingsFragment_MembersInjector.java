/*
 * Fills the networkAlertUtil field of a LoginManagementSettingsFragment. On each call,
 * injectMembers takes a fresh value from the stored provider and passes it to the static
 * injectNetworkAlertUtil, which writes the field directly. That field must therefore be visible
 * from this package, and injection has to run before the fragment reads it.
 */
package com.selredex.mobile.settings.account.ui;

import com.selredex.mobile.lib.network.data.NetworkAlertUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginManagementSettingsFragment_MembersInjector implements MembersInjector<LoginManagementSettingsFragment> {
  private final Provider<NetworkAlertUtil> networkAlertUtilProvider;

  public LoginManagementSettingsFragment_MembersInjector(
      Provider<NetworkAlertUtil> networkAlertUtilProvider) {
    this.networkAlertUtilProvider = networkAlertUtilProvider;
  }

  public static MembersInjector<LoginManagementSettingsFragment> create(
      Provider<NetworkAlertUtil> networkAlertUtilProvider) {
    return new LoginManagementSettingsFragment_MembersInjector(networkAlertUtilProvider);
  }

  @Override
  public void injectMembers(LoginManagementSettingsFragment instance) {
    injectNetworkAlertUtil(instance, networkAlertUtilProvider.get());
  }

  public static void injectNetworkAlertUtil(LoginManagementSettingsFragment instance,
      NetworkAlertUtil networkAlertUtil) {
    instance.networkAlertUtil = networkAlertUtil;
  }
}
