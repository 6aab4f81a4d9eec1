/*
 * Hilt qualifier that selects the dialog network alert presenter binding.
 */
package com.selredex.mobile.lib.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NetworkDialogAlertPresenter
