/*
 * Measures wall-clock milliseconds since the last start, or since construction if start was never
 * called.
 */
package com.selredex.mobile.lib.web.domain.timer

class SystemWebTimer: WebTimer {
    override fun elapsedTime(): Long {
        return System.currentTimeMillis()-startTime
    }

    override fun start() {
        startTime = System.currentTimeMillis()
    }

    /**
     * This is set at construction, so elapsedTime is valid even before start is called.
     */
    private var startTime: Long = System.currentTimeMillis()
}
