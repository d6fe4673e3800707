/*
 * Base application that keeps a list of activities that have been created and not yet destroyed,
 * and remembers the last one started. It does this through lifecycle callbacks registered in
 * onCreate, which also installs the crash handler. The list feeds exit, finish by class and
 * doubleBackToExit. goToMarket opens a market details URI and only logs the error when no app can
 * handle it.
 */
package com.cydador.dt_ext.exlib.Base

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.cydador.dt_ext.exlib.commons.Utils.cToast

abstract class DtBaseApp : Application()
{

    var actList = mutableListOf<Activity>()
    var act:Activity?=null
    /**
     * Starts at 0, so the first doubleBackToExit call always falls into the toast branch.
     */
    private var exitTime: Long = 0

    override fun onCreate() {
        super.onCreate()
        life = LifeListener()
        registerActivityLifecycleCallbacks(life)
        CrashHandler.getsInstance().init(this)
    } //初始化



    /**
     * Set in onCreate, so onTerminate relies on onCreate having run first.
     */
    private lateinit var life: DtBaseApp.LifeListener

    override fun onTerminate() {
        super.onTerminate()
        unregisterActivityLifecycleCallbacks(life)
    }

    fun goToMarket(context: Context?, packageName: String) {
        if (context==null) { return }
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

    }


    inner class LifeListener: Application.ActivityLifecycleCallbacks
    {
        override fun onActivityPaused(activity: Activity?) {
        }

        override fun onActivityResumed(activity: Activity?) {

        }

        override fun onActivityStarted(activity: Activity?) {
            act=activity
        }

        override fun onActivityDestroyed(activity: Activity?) {
            // Paired with the add in onActivityCreated, so an instance leaves the list when it is
            // destroyed.
            activity?.let { actList.remove(it) }
        }

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            activity?.let { actList.add(it) }
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }

        override fun onActivityStopped(activity: Activity?) {
        }

    }

    fun exit(){// 关闭 所有 activity
        for (act:Activity in actList) {
            act.finish()
        }
    }

    fun finish(actName:String){
        for (act:Activity in actList) {
            // Compares fully qualified names exactly, so subclasses do not match, and every
            // instance with that name is finished.
            if (act.javaClass.name==actName){
                act.finish()
            }
        }
    }

    fun finish(actClass: Class<out Activity>){
        finish(actClass.name)
    }// 根据 act 类名 关闭 actList 中对应实例 关闭过多可能 行为不一致 本类无法操作处理（ view栈  或 任务栈）

    fun doubleBackToExit(){//双击返回键退出

        // Example: a second call 1500 ms after the first gives 1500 ≤ 2000 and exits. At 2500 ms
        // it shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) <= 2000) {
            exit()
        } else {
            cToast(this,"再按一次退出程序")
            exitTime = System.currentTimeMillis()
        }
    }


}
