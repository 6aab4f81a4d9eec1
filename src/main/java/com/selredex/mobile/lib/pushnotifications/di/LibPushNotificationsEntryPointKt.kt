/*
 * Gives any Context a single-call route to the library's Hilt entry point; JvmName fixes the class
 * name that Java callers use.
 */
@file:JvmName("LibPushNotificationsEntryPointKt")

package com.selredex.mobile.lib.pushnotifications.di

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

fun Context.libPushNotificationsEntryPoint(): LibPushNotificationsEntryPoint {
    return EntryPointAccessors.fromApplication(
        applicationContext,
        LibPushNotificationsEntryPoint::class.java,
    )
}
