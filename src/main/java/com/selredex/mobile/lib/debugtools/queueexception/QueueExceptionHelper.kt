/*
 * A concurrent map holds at most one exception per point, and queueing again replaces the earlier
 * one. Registering a point removes the exception atomically before throwing it, so when two
 * threads pass the same point only one of them throws.
 */
package com.selredex.mobile.lib.debugtools.queueexception

import java.util.concurrent.ConcurrentHashMap

/**
 * Debug tool: an exception queued for a throw point is thrown, once, the next time the code
 * passes that point, so error paths can be tried on a device.
 */
object QueueExceptionHelper {

    private val queued = ConcurrentHashMap<ExceptionThrowPoint, Exception>()

    @JvmStatic
    fun queueException(point: ExceptionThrowPoint, exception: Exception) {
        queued[point] = exception
    }

    @JvmStatic
    fun registerExceptionThrowPoint(point: ExceptionThrowPoint) {
        queued.remove(point)?.let { throw it }
    }
}
