/*
 * Path that HttpFeatureService appends to the caller's base URL.
 */
@file:JvmName("HttpFeatureServiceKt")

package com.selredex.mobile.lib.featureflag.data

internal const val END_POINT_FOR_CHECKING_STATE = "web.php/recovery/username/check-state"
