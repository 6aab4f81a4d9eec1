/*
 * Declares file-private string keys that only code in this file can refer to.
 */
package com.selredex.mobile.shared.account.navigation

private const val BASE_URL_ARG = "baseUrl"
private const val HAS_MILEAGE_TRACKER_ARG = "hasMileageTracker"
private const val IS_IN_MILEAGE_TRACKER_ARG = "isInMileageTracker"
private const val IS_IN_MSS_ARG = "isInMSS"
