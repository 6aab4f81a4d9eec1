/*
 * Tracks one activity through a weak reference that is set on create and resume and cleared on
 * destroy. Callers read it with getCurrentActivity, which may return null. The constructor is
 * private, so the companion holds the only instance.
 */
package com.selredex.mobile.lib.util.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the screen the user currently sees (the last one created or resumed, until it is
 * destroyed), for the alerts that show on whatever screen is up. The application registers it.
 */
class CurrentActivityMonitorLifecycleCallback private constructor() : Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so holding it never keeps an activity in memory.
     */
    private var current = WeakReference<Activity>(null)

    fun getCurrentActivity(): Activity? = current.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Identity check: destroying activity A while B is current leaves B in place.
        if (current.get() === activity) current = WeakReference(null)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        val instance = CurrentActivityMonitorLifecycleCallback()
    }
}
