/*
 * Factory returning a new single-thread ExecutorService on each create call, injectable through
 * its constructor.
 */
package com.selredex.mobile.feature.directdeposit.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import javax.inject.Inject

public class ExecutorServiceFactory @Inject constructor() {

    public fun create(): ExecutorService {
        return Executors.newSingleThreadExecutor()
    }
}
