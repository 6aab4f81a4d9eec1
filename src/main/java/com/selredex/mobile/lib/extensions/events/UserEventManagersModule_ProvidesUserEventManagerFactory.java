/*
 * Dagger factory that gets a UserEventManager by calling providesUserEventManager on a module
 * instance held since construction. get() and the static method follow the same path, so code with
 * its own module can call the static method directly.
 */
package com.selredex.mobile.lib.extensions.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserEventManagersModule_ProvidesUserEventManagerFactory implements Factory<UserEventManager> {
  private final UserEventManagersModule module;

  public UserEventManagersModule_ProvidesUserEventManagerFactory(UserEventManagersModule module) {
    this.module = module;
  }

  @Override
  public UserEventManager get() {
    return providesUserEventManager(module);
  }

  public static UserEventManagersModule_ProvidesUserEventManagerFactory create(
      UserEventManagersModule module) {
    return new UserEventManagersModule_ProvidesUserEventManagerFactory(module);
  }

  public static UserEventManager providesUserEventManager(UserEventManagersModule instance) {
    // Throws instead of returning null if the module method yields null.
    return Preconditions.checkNotNullFromProvides(instance.providesUserEventManager());
  }
}
