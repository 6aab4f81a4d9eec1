/*
 * An OkHttp interceptor that measures the wall-clock time of every call and keeps only the latest
 * one. Readers can poll lastLatencyMs or isHighLatency from any thread.
 */
package com.selredex.mobile.lib.network.domain.latency

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Times each API call; [lastLatencyMs] holds the latest round trip and [isHighLatency] tells
 * whether it passed the threshold.
 */
class LatencyDetector(private val thresholdMs: Long = HIGH_LATENCY_MS) : Interceptor {

    /**
     * Volatile so that a value written on the thread that ran the call can be seen by readers on
     * other threads.
     */
    @Volatile
    var lastLatencyMs: Long = 0
        private set

    /**
     * Strictly greater, so with the 5000 ms default a round trip of exactly 5000 ms is not high
     * but 5001 ms is.
     */
    val isHighLatency: Boolean get() = lastLatencyMs > thresholdMs

    override fun intercept(chain: Interceptor.Chain): Response {
        val start = System.currentTimeMillis()
        try {
            return chain.proceed(chain.request())
        } finally {
            // This runs in finally, so a failed call also records its time. For example, a call
            // that fails after 6000 ms sets 6000, and isHighLatency turns true.
            lastLatencyMs = System.currentTimeMillis() - start
        }
    }

    companion object {
        const val HIGH_LATENCY_MS = 5000L

        @JvmStatic
        fun createInstance(context: Context): LatencyDetector = LatencyDetector()
    }
}
