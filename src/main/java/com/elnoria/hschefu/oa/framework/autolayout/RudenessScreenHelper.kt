package com.elnoria.hschefu.oa.framework.autolayout

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Screen fitting by the design width: after activate(), one "pt" is 1/designWidth of the screen
 * width (the xdpi of the display metrics is set so), for the application and every activity.
 */
class RudenessScreenHelper(private val application: Application, private val designWidth: Int) {

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            resetDensity(activity, designWidth.toFloat())
        }

        override fun onActivityStarted(activity: Activity) {
            resetDensity(activity, designWidth.toFloat())
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    fun activate() {
        resetDensity(application, designWidth.toFloat())
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    companion object {
        /** Sets the xdpi so that designWidth pt fill the screen width (72 pt to the inch). */
        @JvmStatic
        fun resetDensity(context: Context, designWidth: Float) {
            val metrics = context.resources.displayMetrics
            metrics.xdpi = metrics.widthPixels / designWidth * 72f
        }
    }
}
