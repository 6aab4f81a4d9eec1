/*
 * Gives any Context the LibUtilEntryPoint via applicationContext, so every kind of context
 * resolves against the same singleton component.
 */
@file:JvmName("LibUtilEntryPointKt")

package com.selredex.mobile.lib.util.di

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

fun Context.libUtilEntryPoint(): LibUtilEntryPoint {
    return EntryPointAccessors.fromApplication(
        applicationContext,
        LibUtilEntryPoint::class.java
    )
}
