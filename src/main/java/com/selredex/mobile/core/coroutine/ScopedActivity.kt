/*
 * Gives subclassing activities a coroutine scope on the main dispatcher that lives from onCreate
 * to onDestroy: onCreate makes a fresh Job and onDestroy cancels it, cancelling every coroutine
 * launched from this scope.
 */
package com.selredex.mobile.core.coroutine

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Obsolete: Use [AppCompatActivity] with the Android provided lifecycle scope
 * @see https://developer.android.com/kotlin/ktx#lifecycle
 */
@Deprecated(message = "Obsolete: Use https://developer.android.com/kotlin/ktx#lifecycle",
    replaceWith = ReplaceWith(expression = "androidx.appcompat.app.AppCompatActivity",
        imports = arrayOf())
)
abstract class ScopedActivity : AppCompatActivity(), CoroutineScope {

    private lateinit var job: Job

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

}
