package com.selredex.mobile.lib.di

import javax.inject.Scope

/** Dagger scope: one instance for the lifetime of the component (a screen's) that declares it. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerLifecycle
