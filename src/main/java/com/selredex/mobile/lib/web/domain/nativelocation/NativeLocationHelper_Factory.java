/*
 * Builds NativeLocationHelper objects by combining three injected dependencies, fetched from their
 * providers at each build, with four values the caller supplies per build. get pulls the context,
 * permissions helper and location-client helper from the providers and hands them, with the
 * caller's scope, bridge interface, scan manager and presenter, to newInstance. newInstance calls
 * the constructor in a fixed argument order. create is a static way to build this factory from the
 * same three providers.
 */
package com.selredex.mobile.lib.web.domain.nativelocation;

import android.content.Context;

import com.selredex.mobile.lib.ble.microfence.read.ui.MicrofenceScanManager;
import com.selredex.mobile.lib.permissions.domain.GeoLocationPermissionsHelper;
import com.selredex.mobile.lib.web.data.util.FusedLocationProviderClientHelper;
import com.selredex.mobile.lib.web.domain.bridge.NativeLocationJavascriptInterface;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Factory for NativeLocationHelper that combines provided dependencies with the assisted ones.
 */
public final class NativeLocationHelper_Factory {
  /**
   * Providers are held rather than values, so each dependency is resolved when get runs, not when
   * the factory is constructed.
   */
  private final Provider<Context> contextProvider;

  private final Provider<GeoLocationPermissionsHelper> geoLocationPermissionsHelperProvider;

  private final Provider<FusedLocationProviderClientHelper> fusedLocationClientUtilProvider;

  public NativeLocationHelper_Factory(Provider<Context> contextProvider,
      Provider<GeoLocationPermissionsHelper> geoLocationPermissionsHelperProvider,
      Provider<FusedLocationProviderClientHelper> fusedLocationClientUtilProvider) {
    this.contextProvider = contextProvider;
    this.geoLocationPermissionsHelperProvider = geoLocationPermissionsHelperProvider;
    this.fusedLocationClientUtilProvider = fusedLocationClientUtilProvider;
  }

  /**
   * Every call asks each provider again, so whether helpers share a context or helper object
   * depends on how each provider is scoped. The four caller arguments are passed through
   * unchanged, with no null check here.
   */
  public NativeLocationHelper get(CoroutineScope scope, NativeLocationJavascriptInterface javascriptInterface,
      MicrofenceScanManager microfenceScanManager,
      NativeLocationHelperPresenter nativeLocationHelperPresenter) {
    return newInstance(contextProvider.get(), geoLocationPermissionsHelperProvider.get(),
        fusedLocationClientUtilProvider.get(), scope, javascriptInterface, microfenceScanManager,
        nativeLocationHelperPresenter);
  }

  public static NativeLocationHelper_Factory create(Provider<Context> contextProvider,
      Provider<GeoLocationPermissionsHelper> geoLocationPermissionsHelperProvider,
      Provider<FusedLocationProviderClientHelper> fusedLocationClientUtilProvider) {
    return new NativeLocationHelper_Factory(contextProvider, geoLocationPermissionsHelperProvider,
        fusedLocationClientUtilProvider);
  }

  /**
   * The argument order must match the NativeLocationHelper constructor: the three injected values
   * first, then scope, javascript interface, scan manager and presenter. Reordering the
   * constructor parameters means changing this call too.
   */
  public static NativeLocationHelper newInstance(Context context,
      GeoLocationPermissionsHelper geoLocationPermissionsHelper,
      FusedLocationProviderClientHelper fusedLocationProviderClientHelper, CoroutineScope scope,
      NativeLocationJavascriptInterface javascriptInterface,
      MicrofenceScanManager microfenceScanManager,
      NativeLocationHelperPresenter nativeLocationHelperPresenter) {
    return new NativeLocationHelper(context, geoLocationPermissionsHelper, fusedLocationProviderClientHelper, scope, javascriptInterface, microfenceScanManager,
            nativeLocationHelperPresenter);
  }
}
