package com.selredex.mobile.shared.tokensession

/**
 * Contract for a session countdown that can be started, paused and resumed, or cleared.
 */
interface SessionTimer {


    /**
     * Implementation of run method will start the timer
     */
    fun run()

    /**
     * Implementation of pause method will pause the timer
     */
    fun pause()

    /**
     * Implementation of clear method will clear any set timer
     */
    fun clear()
}
