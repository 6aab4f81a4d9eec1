/*
 * Android Log helpers tagged with the receiver's runtime class, e.g. HttpFeatureService logs under
 * "Logger-HttpFeatureService".
 */
@file:JvmName("LogExtensionsKt")

package com.selredex.mobile.lib.extensions

import android.util.Log

fun Any.logDebug(message: String) {
    Log.d("Logger-${javaClass.simpleName}", message)
}

fun Any.logError(message: String) {
    Log.e("Logger-${javaClass.simpleName}", message)
}
