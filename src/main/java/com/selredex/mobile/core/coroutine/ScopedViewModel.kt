/*
 * Gives subclassing view models a main-dispatcher coroutine scope that lasts until onCleared
 * cancels the shared job and every coroutine launched from it.
 */
package com.selredex.mobile.core.coroutine

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Obsolete: Use [ViewModel] for Android provided ViewModel
 * @see https://developer.android.com/kotlin/ktx#lifecycle
 */
@Deprecated(message = "Obsolete: Use https://developer.android.com/kotlin/ktx#lifecycle",
    replaceWith = ReplaceWith(expression = "androidx.lifecycle.ViewModel",
        imports = arrayOf())
)
abstract class ScopedViewModel : ViewModel(), CoroutineScope {

    // A SupervisorJob, so one failing child does not cancel its siblings; it exists from
    // construction, so no call order is needed before launching.
    private val job: Job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

}
