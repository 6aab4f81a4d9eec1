/*
 * Dagger module for the login activity that provides an EulaService by asking EulaServiceFactory
 * for the instance tied to the injected Context.
 */
package com.selredex.mobile.login.di

import android.content.Context

import com.selredex.mobile.core.eula.EulaService
import com.selredex.mobile.core.eula.EulaServiceFactory

import dagger.Module
import dagger.Provides

@Module
class LoginActivityModule {
    @Provides
    fun provideEulaService(context: Context): EulaService {
        return EulaServiceFactory.getInstance(context)
    }
}
