/*
 * Exposes DownloaderListener_Factory through the DownloaderListener.Factory interface. Callers
 * pass only the Fragment and receive a listener whose permission helper is already set.
 */
package com.selredex.mobile.lib.web.domain.plugins;

import androidx.fragment.app.Fragment;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DownloaderListener_Factory_Impl implements DownloaderListener.Factory {
  private final DownloaderListener_Factory delegateFactory;

  DownloaderListener_Factory_Impl(DownloaderListener_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DownloaderListener create(Fragment fragment) {
    return delegateFactory.get(fragment);
  }

  public static Provider<DownloaderListener.Factory> create(
      DownloaderListener_Factory delegateFactory) {
    // Wraps a single adapter in InstanceFactory, so the resulting provider returns that same
    // adapter on each get.
    return InstanceFactory.create(new DownloaderListener_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<DownloaderListener.Factory> createFactoryProvider(
      DownloaderListener_Factory delegateFactory) {
    return InstanceFactory.create(new DownloaderListener_Factory_Impl(delegateFactory));
  }
}
