/*
 * Defines a runtime-retained injection qualifier that tells apart bindings of the same type.
 */
package com.selredex.mobile.lib.debugtools.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LocalLogRealmConfig
