/*
 * Creates a new AuditLogger with the receiver's tag on every call.
 */
@file:JvmName("AuditLoggerKt")

package com.selredex.mobile.lib.logger.data

import com.selredex.mobile.lib.logger.domain.Logger

fun Logger.atAudit(): AuditLogger = AuditLogger(tag)
