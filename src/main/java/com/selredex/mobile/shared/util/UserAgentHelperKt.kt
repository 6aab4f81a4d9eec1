/*
 * Product token placed between the base user agent and its supplement.
 */
@file:JvmName("UserAgentHelperKt")

package com.selredex.mobile.shared.util

internal const val USER_AGENT_MOBILE_WRAPPER = "Mobile-Wrapper"
