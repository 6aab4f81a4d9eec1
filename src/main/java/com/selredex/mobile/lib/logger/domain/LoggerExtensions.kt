@file:JvmName("LoggerExtensionsKt")

package com.selredex.mobile.lib.logger.domain

/** The receiver's logger, as [getLogger] gives it. */
val Any.logger: Logger get() = getLogger()
