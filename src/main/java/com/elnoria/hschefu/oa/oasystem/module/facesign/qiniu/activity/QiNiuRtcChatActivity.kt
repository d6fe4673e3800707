// Written from its caller (QiNiuRtcLoginActivity.enterAliVideo); no RTC SDK is here, so the room is shown, not joined.
package com.elnoria.hschefu.oa.oasystem.module.facesign.qiniu.activity

import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity

/**
 * 七牛rtc房间页面: the room the queue's agent accepted the user into (extras ROOM_ID, ROOM_TOKEN,
 * USER_ID); hanging up leaves it. FaceSignApi has no call for a hang-up, so the server is not told.
 */
class QiNiuRtcChatActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_qiniu_rtc_chat

    override fun onViewInit() {
        // ROOM_TOKEN admits the user to the room through the RTC SDK, which is not here.
        findViewById<TextView>(R.id.tv_prompt).text =
                "${intent.getStringExtra("USER_ID")}已进入房间${intent.getStringExtra("ROOM_ID")}"
        findViewById<View>(R.id.btn_hangup).setOnClickListener { finish() }
    }
}
