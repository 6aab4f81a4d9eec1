/*
 * Fills the networkAlertUtil field of an existing LoginHelpFragment. injectMembers resolves a
 * NetworkAlertUtil from the provider on each call and passes it to the static
 * injectNetworkAlertUtil. That method assigns the fragment's field directly, so the field must be
 * visible from this package.
 */
package com.selredex.mobile.help.ui;

import com.selredex.mobile.lib.network.data.NetworkAlertUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class LoginHelpFragment_MembersInjector implements MembersInjector<LoginHelpFragment> {
    private final Provider<NetworkAlertUtil> networkAlertUtilProvider;

    public LoginHelpFragment_MembersInjector(Provider<NetworkAlertUtil> networkAlertUtilProvider) {
        this.networkAlertUtilProvider = networkAlertUtilProvider;
    }

    public static MembersInjector<LoginHelpFragment> create(Provider<NetworkAlertUtil> networkAlertUtilProvider) {
        return new LoginHelpFragment_MembersInjector(networkAlertUtilProvider);
    }

    @Override
    public void injectMembers(LoginHelpFragment instance) {
        injectNetworkAlertUtil(instance, networkAlertUtilProvider.get());
    }

    // Static so the value can be set without a provider; calling it again overwrites the earlier
    // value.
    public static void injectNetworkAlertUtil(LoginHelpFragment instance, NetworkAlertUtil networkAlertUtil) {
        instance.networkAlertUtil = networkAlertUtil;
    }
}
