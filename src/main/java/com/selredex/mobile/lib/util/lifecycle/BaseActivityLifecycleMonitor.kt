/*
 * Gives every activity lifecycle callback an empty default body. An implementer overrides only the
 * events it cares about, and the other events do nothing once the implementation is registered.
 */
package com.selredex.mobile.lib.util.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** An activity lifecycle callback that overrides only the events it watches (the application registers it). */
interface BaseActivityLifecycleMonitor : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
