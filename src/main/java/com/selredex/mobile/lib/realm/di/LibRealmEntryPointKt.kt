@file:JvmName("LibRealmEntryPointKt")

package com.selredex.mobile.lib.realm.di

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

/**
 * Acquires an entry point to lib:realm.
 */
fun libRealmEntryPoint(context: Context): LibRealmEntryPoint =
  EntryPointAccessors.fromApplication(
    context.applicationContext,
    LibRealmEntryPoint::class.java
  )
