package com.selredex.mobile.lib.logger.domain

/**
 * Names the [LogModule] a class logs for. [getLogger] reads it at run time and puts the module in
 * the logger's tag.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class LogCtrl(val module: LogModule)
