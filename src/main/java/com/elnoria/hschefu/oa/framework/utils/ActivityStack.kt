/*
 * Keeps a process-wide stack of live activities, oldest first, so other code can find one, finish
 * one or close them all. AppStatusTracker adds each activity when it is created and removes it
 * when it is destroyed. The stack is created lazily by add or remove, so top, finish and finishAll
 * throw NullPointerException if neither has run yet.
 */
package com.elnoria.hschefu.oa.framework.utils

import android.app.Activity

import java.util.Stack

object ActivityStack {

    private var activityStack: Stack<Activity>? = null

    fun add(activity: Activity) {
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack!!.add(activity)
    }

    fun remove(activity: Activity) {
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack!!.remove(activity)
    }

    fun top(): Activity {
        // Throws NoSuchElementException when the stack is empty.
        return activityStack!!.lastElement()
    }

    fun finish() {
        finish(activityStack!!.lastElement())
    }

    /**
     * An activity that is already finishing is neither removed nor finished here; it leaves the
     * stack when onActivityDestroyed calls remove.
     */
    fun finish(activity: Activity?) {
        if (activity != null && !activity.isFinishing) {
            activityStack!!.remove(activity)
            activity.finish()
        }
    }

    /**
     * Matches the exact runtime class, not subclasses, and finishes only the oldest match. The
     * break is required because finish removes from the stack being iterated, and continuing would
     * throw ConcurrentModificationException.
     */
    fun finish(cls: Class<*>) {
        for (activity in activityStack!!) {
            if (activity.javaClass == cls) {
                finish(activity)
                break
            }
        }
    }

    /**
     * Iterates by index without removing, then clears once, so an activity that is already
     * finishing is skipped but still dropped from the stack.
     */
    fun finishAll() {
        val len = activityStack!!.size
        for (i in 0 until len) {
            val activity = activityStack!![i]
            if (activity != null && !activity.isFinishing) {
                activity.finish()
            }
        }
        activityStack!!.clear()
    }

    fun getActivity(cls: Class<*>): Activity? {
        if (activityStack == null) {
            return null
        }
        for (activity in activityStack!!) {
            if (activity.javaClass == cls) {
                return activity
            }
        }
        return null
    }

    fun appExit() {
        // Swallows any exception, such as the NullPointerException raised when no activity was
        // ever added.
        try {
            finishAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
