/*
 * Supplies a LazyApi over ShortcutsApi to dependency injection: get() asks the Context provider
 * for a Context and passes it to the companion's providesLazyShortcutApi. Nothing is cached here,
 * so every get() call builds a new LazyApi. Code that already holds a Context can call the static
 * method directly and skip the provider.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.di;

import android.content.Context;

import com.selredex.mobile.lib.navigation.shortcutAndWidget.api.ShortcutsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShortcutAndWidgetModule_Companion_ProvidesLazyShortcutApiFactory implements Factory<ShortcutAndWidgetModule.LazyApi<ShortcutsApi>> {
  private final Provider<Context> contextProvider;

  public ShortcutAndWidgetModule_Companion_ProvidesLazyShortcutApiFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ShortcutAndWidgetModule.LazyApi<ShortcutsApi> get() {
    return providesLazyShortcutApi(contextProvider.get());
  }

  public static ShortcutAndWidgetModule_Companion_ProvidesLazyShortcutApiFactory create(
      Provider<Context> contextProvider) {
    return new ShortcutAndWidgetModule_Companion_ProvidesLazyShortcutApiFactory(contextProvider);
  }

  public static ShortcutAndWidgetModule.LazyApi<ShortcutsApi> providesLazyShortcutApi(Context context) {
    // If the companion method returns null, this throws a NullPointerException, so the injection
    // site never receives null.
    return Preconditions.checkNotNullFromProvides(ShortcutAndWidgetModule.Companion.providesLazyShortcutApi(context));
  }
}
