/*
 * Watches every activity through lifecycle callbacks, mirrors creations and destructions into
 * ActivityStack, and tracks whether any activity is visible. init must be called with the
 * Application before instance becomes non-null.
 */
package com.elnoria.hschefu.oa.framework.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

class AppStatusTracker private constructor(application: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * Nothing here changes it: it starts at STATUS_FORCE_KILLED, and other code may set it to one
     * of the three constants.
     */
    var appStatus = STATUS_FORCE_KILLED

    var isForeground: Boolean = false
        private set
    /**
     * Counts activities that have started but not yet stopped; for example, A starts (1), B starts
     * (2), A stops (1) and the app stays foreground, then B stops (0) and isForeground turns
     * false.
     */
    private var activeCount: Int = 0

    init {
        activeCount = 0
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityStack.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        ++activeCount
    }

    /**
     * Any resume sets it to true; it turns false again only when the started count reaches zero in
     * onActivityStopped.
     */
    override fun onActivityResumed(activity: Activity) {
        isForeground = true
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        --activeCount
        if (activeCount == 0) {
            isForeground = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.remove(activity)
    }

    companion object {
        @Volatile var instance: AppStatusTracker? = null
            private set

        val STATUS_FORCE_KILLED = 101
        val STATUS_LOGOUT = 102
        val STATUS_KICK_OUT = 103

        /**
         * Each call builds a new tracker that registers its own callbacks, so repeated calls leave
         * several trackers active.
         */
        fun init(application: Application) {
            instance = AppStatusTracker(application)
        }
    }
}
