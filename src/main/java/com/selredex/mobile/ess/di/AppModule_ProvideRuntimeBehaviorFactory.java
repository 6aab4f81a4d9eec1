/*
 * Combines an OnlineConfigProvider and a FirebaseConfigProvider into a RuntimeBehavior by passing
 * both to AppModule.INSTANCE.provideRuntimeBehavior and checking that the result is non-null. Both
 * providers stay unresolved until get(), which fetches the online one first and then the Firebase
 * one.
 */
package com.selredex.mobile.ess.di;

import com.selredex.mobile.ess.feature.provider.FirebaseConfigProvider;
import com.selredex.mobile.ess.feature.provider.OnlineConfigProvider;
import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRuntimeBehaviorFactory implements Factory<RuntimeBehavior> {
  private final Provider<OnlineConfigProvider> onlineConfigProvider;

  private final Provider<FirebaseConfigProvider> firebaseConfigProvider;

  public AppModule_ProvideRuntimeBehaviorFactory(
      Provider<OnlineConfigProvider> onlineConfigProvider,
      Provider<FirebaseConfigProvider> firebaseConfigProvider) {
    this.onlineConfigProvider = onlineConfigProvider;
    this.firebaseConfigProvider = firebaseConfigProvider;
  }

  @Override
  public RuntimeBehavior get() {
    // Because the online provider is resolved first, any work or failure in building the
    // OnlineConfigProvider comes before the Firebase provider is asked for anything.
    return provideRuntimeBehavior(onlineConfigProvider.get(), firebaseConfigProvider.get());
  }

  public static AppModule_ProvideRuntimeBehaviorFactory create(
      Provider<OnlineConfigProvider> onlineConfigProvider,
      Provider<FirebaseConfigProvider> firebaseConfigProvider) {
    return new AppModule_ProvideRuntimeBehaviorFactory(onlineConfigProvider, firebaseConfigProvider);
  }

  public static RuntimeBehavior provideRuntimeBehavior(OnlineConfigProvider onlineConfigProvider,
      FirebaseConfigProvider firebaseConfigProvider) {
    // A null from the module is turned into a NullPointerException rather than returned.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRuntimeBehavior(onlineConfigProvider, firebaseConfigProvider));
  }
}
