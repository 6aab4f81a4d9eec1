/*
 * Implements DownloaderListener.Factory so callers can request a listener bound to a particular
 * Fragment. Every create forwards to DownloaderListener_Factory.get, which also injects the
 * permission helper.
 */
package com.selredex.mobile.lib.rateapp.domain;

import androidx.fragment.app.Fragment;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DownloaderListener_Factory_Impl implements DownloaderListener.Factory {
  private final DownloaderListener_Factory delegateFactory;

  DownloaderListener_Factory_Impl(DownloaderListener_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DownloaderListener create(Fragment hostFragment) {
    return delegateFactory.get(hostFragment);
  }

  /**
   * Wraps one Impl in an InstanceFactory, so every lookup through that provider returns the same
   * factory object.
   */
  public static Provider<DownloaderListener.Factory> create(DownloaderListener_Factory delegateFactory) {
    return InstanceFactory.create(new DownloaderListener_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<DownloaderListener.Factory> createFactoryProvider(
      DownloaderListener_Factory delegateFactory) {
    return InstanceFactory.create(new DownloaderListener_Factory_Impl(delegateFactory));
  }
}
