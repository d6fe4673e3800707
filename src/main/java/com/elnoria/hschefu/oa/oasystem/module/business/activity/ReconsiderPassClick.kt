/*
 * Click handler that approves the reconsider task. It posts passTask with approve 1, the
 * activity's taskId and the typed opinion, then ReconsiderPassObserver shows a toast, posts the
 * refresh event and finishes the activity.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.EditText
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2

/**
 * activity is a public val so that the observer can reach it and finish it.
 */
internal class ReconsiderPassClick(val activity: ReconsiderActivity) : Function1<View?, Unit> {
    override fun invoke(v: View?) {
        // Sends passTask with approve 1; memo is an empty string when no opinion was typed.
        RxHttpPost2
                .getInstance()
                .post("passTask", mapOf(
                        "taskId" to activity.taskId,
                        "approve" to 1,
                        "memo" to activity.findViewById<EditText>(R.id.et_opinion).text.toString()
                ))
                .subscribe(ReconsiderPassObserver(this))
    }
}
