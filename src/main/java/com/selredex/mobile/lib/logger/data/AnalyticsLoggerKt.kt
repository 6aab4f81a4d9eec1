/*
 * Turns any Logger into an AnalyticsLogger with the same tag, creating a new instance on each
 * call, in extension and plain-function forms.
 */
@file:JvmName("AnalyticsLoggerKt")

package com.selredex.mobile.lib.logger.data

import com.selredex.mobile.lib.logger.domain.Logger

fun Logger.atAnalytics(): AnalyticsLogger {
    return AnalyticsLogger(tag)
}

/** [atAnalytics] in plain-function form. */
@JvmName("atAnalyticsOf")
fun atAnalytics(logger: Logger): AnalyticsLogger = logger.atAnalytics()
