/*
 * Adapts NativeLocationHelper_Factory to the NativeLocationHelper.Factory interface, so callers
 * request a helper by passing only the four per-instance values. The instance create method
 * forwards straight to the delegate's get. Each static method wraps one new adapter in Dagger's
 * InstanceFactory, so lookups through the returned provider yield that same adapter object.
 */
package com.selredex.mobile.lib.web.domain.nativelocation;

import com.selredex.mobile.lib.ble.microfence.read.ui.MicrofenceScanManager;
import com.selredex.mobile.lib.web.domain.bridge.NativeLocationJavascriptInterface;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Implementation of NativeLocationHelper.Factory that delegates to NativeLocationHelper_Factory.
 */
public final class NativeLocationHelper_Factory_Impl implements NativeLocationHelper.Factory {

  private final NativeLocationHelper_Factory delegateFactory;

  NativeLocationHelper_Factory_Impl(NativeLocationHelper_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public NativeLocationHelper create(CoroutineScope scope,
      NativeLocationJavascriptInterface javascriptInterface,
      MicrofenceScanManager microfenceScanManager,
      NativeLocationHelperPresenter nativeLocationHelperPresenter) {
    // Does no work of its own; the delegate fetches the injected dependencies and builds the
    // helper.
    return delegateFactory.get(scope, javascriptInterface, microfenceScanManager, nativeLocationHelperPresenter);
  }

  public static Provider<NativeLocationHelper.Factory> create(
      NativeLocationHelper_Factory delegateFactory) {
    return InstanceFactory.create(new NativeLocationHelper_Factory_Impl(delegateFactory));
  }

  /**
   * Does the same as create but is typed as dagger.internal.Provider; each call makes a separate
   * adapter.
   */
  public static dagger.internal.Provider<NativeLocationHelper.Factory> createFactoryProvider(
      NativeLocationHelper_Factory delegateFactory) {
    return InstanceFactory.create(new NativeLocationHelper_Factory_Impl(delegateFactory));
  }
}
