/*
 * Creates MeshLevelFeatureFlagsPreferencesStorage for dependency injection around a
 * SharedPreferences supplied by a provider. Each get() fetches the preferences and passes them to
 * newInstance(), which constructs a new storage object.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.local.featureflag;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeshLevelFeatureFlagsPreferencesStorage_Factory implements Factory<MeshLevelFeatureFlagsPreferencesStorage> {
  private final Provider<SharedPreferences> featureFlagSharedPrefsProvider;

  public MeshLevelFeatureFlagsPreferencesStorage_Factory(
      Provider<SharedPreferences> featureFlagSharedPrefsProvider) {
    this.featureFlagSharedPrefsProvider = featureFlagSharedPrefsProvider;
  }

  @Override
  public MeshLevelFeatureFlagsPreferencesStorage get() {
    // The provider is queried on every call, so whatever instance it supplies at that moment backs
    // the new storage.
    return newInstance(featureFlagSharedPrefsProvider.get());
  }

  public static MeshLevelFeatureFlagsPreferencesStorage_Factory create(
      Provider<SharedPreferences> featureFlagSharedPrefsProvider) {
    return new MeshLevelFeatureFlagsPreferencesStorage_Factory(featureFlagSharedPrefsProvider);
  }

  public static MeshLevelFeatureFlagsPreferencesStorage newInstance(
      SharedPreferences featureFlagSharedPrefs) {
    return new MeshLevelFeatureFlagsPreferencesStorage(featureFlagSharedPrefs);
  }
}
