/*
 * Counts activity lifecycle events and tracks the activity that last resumed. Every instance
 * writes to the same companion fields, so the counts add up across all registrations and other
 * code reads them without an instance.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    companion object {
        var resumeCount = 0
        var pauseCount = 0
        var startCount = 0
        var stopCount = 0
        /**
         * Set on resume and cleared on any pause, so it is null between one activity pausing and
         * the next resuming.
         */
        var foregroundActivity: Activity? = null
    }

    override fun onActivityResumed(activity: Activity) {
        resumeCount++
        foregroundActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        pauseCount++
        foregroundActivity = null
    }

    override fun onActivityStarted(activity: Activity) { startCount++ }
    override fun onActivityStopped(activity: Activity) { stopCount++ }
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
