package com.selredex.mobile.feature.i9.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 * Qualifier for separate NavControllers
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class I9NavController
