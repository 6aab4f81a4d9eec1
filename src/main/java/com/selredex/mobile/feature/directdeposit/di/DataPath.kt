package com.selredex.mobile.feature.directdeposit.di

import javax.inject.Qualifier

/** Qualifies the files path that holds the OCR engine's tessdata folder. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DataPath
