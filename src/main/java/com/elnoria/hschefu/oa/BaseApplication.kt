package com.elnoria.hschefu.oa

import com.cydador.dt_ext.exlib.Base.DtBaseApp

import com.elnoria.hschefu.oa.framework.config.Environment
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil

import org.greenrobot.eventbus.EventBus

/**
 * Application base of the app: holds the environment the base URLs follow and relays events over
 * the default EventBus; DtBaseApp tracks the activities (act, actList) and closes them (exit, finish).
 */
open class BaseApplication : DtBaseApp() {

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
    }

    fun post(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    fun register(subscriber: Any) {
        EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    /** Drops a sticky event, so later subscribers no longer receive it. */
    fun removeEven(event: Any) {
        EventBus.getDefault().removeStickyEvent(event)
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
