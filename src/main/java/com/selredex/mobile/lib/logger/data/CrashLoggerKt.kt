/*
 * Wraps any Logger in a new CrashLogger with the same tag; both forms compile to the same static
 * signature, hence the JvmName.
 */
@file:JvmName("CrashLoggerKt")

package com.selredex.mobile.lib.logger.data

import com.selredex.mobile.lib.logger.domain.Logger

fun Logger.atCrashReport(): CrashLogger = CrashLogger(tag)

/** [atCrashReport] in plain-function form. */
@JvmName("atCrashReportOf")
fun atCrashReport(logger: Logger): CrashLogger = logger.atCrashReport()
