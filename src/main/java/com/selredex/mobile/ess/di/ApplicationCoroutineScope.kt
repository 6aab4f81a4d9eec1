package com.selredex.mobile.ess.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

/**
 * A distinguishing annotation that can be used where a scope with an application-wide lifecycle is
 * required.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationCoroutineScope
