/*
 * Child Dagger graph for the login help fragment, which inherits the parent component's bindings
 * and is created through the factory exposed there.
 */
package com.selredex.mobile.help.di.component

import com.selredex.mobile.help.ui.LoginHelpFragment
import com.selredex.mobile.lib.di.PerFragment

import dagger.Subcomponent

@Subcomponent()
@PerFragment
interface LoginHelpSubComponent {

    fun inject(loginHelpFragment: LoginHelpFragment)

    @Subcomponent.Factory
    interface Factory {

        fun create(): LoginHelpSubComponent
    }
}
