package com.elnoria.hschefu.oa

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.elnoria.hschefu.oa.framework.config.Environment
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil

import org.greenrobot.eventbus.EventBus

/**
 * Application base of the app: holds the environment the base URLs follow, tracks the activities
 * (the resumed one in act, every living one in actList) and relays events over the default EventBus.
 */
open class BaseApplication : Application() {

    /** The activity last resumed, null once it is destroyed. */
    var act: Activity? = null

    /** Every activity created and not yet destroyed, oldest first. */
    val actList = ArrayList<Activity>()

    /** The environment whose base URLs the app uses; the saved choice, else RELEASE. */
    @JvmField
    var env: Environment.Env = Environment.Env.RELEASE

    fun getEnv(): Environment.Env = env

    fun setEnv(env: Environment.Env) {
        this.env = env
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        val saved = SharedPreferenceUtil.loadEnv(this)
        if (!saved.isNullOrEmpty()) {
            env = Environment.Env.valueOf(saved)
        }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                actList.add(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                act = activity
            }

            override fun onActivityDestroyed(activity: Activity) {
                actList.remove(activity)
                if (act === activity) act = null
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    fun register(subscriber: Any) {
        EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    companion object {
        private var app: BaseApplication? = null

        /** The running application; set in onCreate. */
        val instance: BaseApplication
            @JvmName("instance") get() = app!!

        @JvmStatic
        fun getInstance(): BaseApplication = instance
    }
}
