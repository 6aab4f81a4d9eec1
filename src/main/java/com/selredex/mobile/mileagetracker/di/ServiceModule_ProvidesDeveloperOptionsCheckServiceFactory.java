/*
 * Dagger factory that makes a DeveloperOptionsCheckService by handing the Context from its
 * provider to ServiceModule.providesDeveloperOptionsCheckService. Each get call asks the provider
 * for a Context and calls the module method again, so this class caches nothing.
 */
package com.selredex.mobile.mileagetracker.di;

import android.content.Context;

import com.selredex.mobile.mileagetracker.tracking.service.DeveloperOptionsCheckService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesDeveloperOptionsCheckServiceFactory implements Factory<DeveloperOptionsCheckService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvidesDeveloperOptionsCheckServiceFactory(ServiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeveloperOptionsCheckService get() {
    return providesDeveloperOptionsCheckService(module, contextProvider.get());
  }

  public static ServiceModule_ProvidesDeveloperOptionsCheckServiceFactory create(
      ServiceModule module, Provider<Context> contextProvider) {
    return new ServiceModule_ProvidesDeveloperOptionsCheckServiceFactory(module, contextProvider);
  }

  public static DeveloperOptionsCheckService providesDeveloperOptionsCheckService(
      ServiceModule instance, Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so this method never
    // yields null.
    return Preconditions.checkNotNullFromProvides(instance.providesDeveloperOptionsCheckService(context));
  }
}
