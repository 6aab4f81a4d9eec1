/*
 * Dagger module that hands the single UserEventManager object to every injection site.
 */
package com.selredex.mobile.lib.extensions.events

import dagger.Module
import dagger.Provides

@Module
class UserEventManagersModule {

    @Provides
    fun providesUserEventManager() = UserEventManager
}
