/*
 * Dagger component for the login help activity, built from LoginHelpModule on top of
 * CoreComponent. It injects the activity and exposes the factory that fragments use to create
 * their child subcomponent.
 */
package com.selredex.mobile.help.di.component

import com.selredex.mobile.help.di.module.LoginHelpModule
import com.selredex.mobile.help.ui.LoginHelpActivity
import com.selredex.mobile.lib.di.CoreComponent
import com.selredex.mobile.lib.di.PerActivity
import com.selredex.mobile.lib.di.PerLifecycle

import dagger.Component

@PerLifecycle
@PerActivity
@Component(
    modules = [LoginHelpModule::class],
    dependencies = [CoreComponent::class]
)
interface LoginHelpComponent {

    fun inject(loginHelpActivity: LoginHelpActivity)

    val loginHelpSubComponentFactory: LoginHelpSubComponent.Factory

    @Component.Factory
    interface Factory {

        /**
         * The CoreComponent given here supplies the dependencies this graph does not provide
         * itself, such as the Context the module needs.
         */
        fun create(
            coreComponent: CoreComponent
        ): LoginHelpComponent
    }
}
