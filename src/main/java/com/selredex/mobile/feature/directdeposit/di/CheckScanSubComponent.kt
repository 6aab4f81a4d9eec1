/*
 * A per-fragment Dagger subcomponent built from the CheckScanModule, CameraModule and TessModule
 * bindings; its factory takes the CheckScanFragment, and inject then fills that fragment's fields.
 */
package com.selredex.mobile.feature.directdeposit.di

import com.selredex.mobile.feature.directdeposit.ui.CheckScanFragment
import com.selredex.mobile.lib.di.PerFragment

import dagger.BindsInstance
import dagger.Subcomponent

@PerFragment
@Subcomponent(
    modules = [
        CheckScanModule::class, CameraModule::class, TessModule::class
    ]
)
interface CheckScanSubComponent {
    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance checkScanFragment: CheckScanFragment): CheckScanSubComponent
    }

    fun inject(checkScanFragment: CheckScanFragment)
}
