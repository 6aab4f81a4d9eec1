/*
 * Dagger module binding ViewModelFactory wherever a ViewModelProvider.Factory is injected, so
 * consumers depend only on the interface.
 */
package com.selredex.mobile.lib.di

import androidx.lifecycle.ViewModelProvider

import dagger.Binds
import dagger.Module

@Module
internal abstract class ViewModelBuilder {
    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
