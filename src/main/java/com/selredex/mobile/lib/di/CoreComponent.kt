/*
 * Singleton Dagger graph built from CoreModule; the factory binds the application Context, and the
 * graph exposes that Context and a SharedPreferences.
 */
package com.selredex.mobile.lib.di

import android.content.Context
import android.content.SharedPreferences

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [CoreModule::class])
interface CoreComponent {

    val applicationContext: Context

    val sharedPreferences: SharedPreferences

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance applicationContext: Context): CoreComponent
    }
}
