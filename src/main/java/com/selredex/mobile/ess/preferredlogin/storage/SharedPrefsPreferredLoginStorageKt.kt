/*
 * Holds the fallback ordinal read when no preferred login method is saved.
 */
@file:JvmName("SharedPrefsPreferredLoginStorageKt")

package com.selredex.mobile.ess.preferredlogin.storage

internal const val DEFAULT_PREFERRED_LOGIN_METHOD_VALUE = 0
