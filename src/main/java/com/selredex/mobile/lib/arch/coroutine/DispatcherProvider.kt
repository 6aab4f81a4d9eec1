/*
 * Open getters let a subclass return other dispatchers. Each read returns the current Dispatchers
 * value.
 */
package com.selredex.mobile.lib.arch.coroutine

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers the app's classes run on, handed in so they can be swapped.
 */
open class DispatcherProvider @Inject constructor() {
    open val main: CoroutineDispatcher get() = Dispatchers.Main
    open val io: CoroutineDispatcher get() = Dispatchers.IO
}
