/*
 * Click handler that submits the reconsider task with approve 0. It posts passTask with the
 * activity's taskId and the typed opinion, then ReconsiderBreakOffObserver shows a toast, posts
 * the refresh event and finishes the activity.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.EditText
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2

/**
 * activity is a public val so that the observer can reach it and finish it.
 */
internal class ReconsiderBreakOffClick(val activity: ReconsiderActivity) : Function1<View?, Unit> {
    override fun invoke(v: View?) {
        // Same request as the approve-1 handler except approve is 0; memo may be empty.
        RxHttpPost2
                .getInstance()
                .post("passTask", mapOf(
                        "taskId" to activity.taskId,
                        "approve" to 0,
                        "memo" to activity.findViewById<EditText>(R.id.et_opinion).text.toString()
                ))
                .subscribe(ReconsiderBreakOffObserver(this))
    }
}
