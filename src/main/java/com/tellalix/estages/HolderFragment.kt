/*
 * Retained, UI-less fragment that starts a signing flow by channel and turns the outcomes into
 * EstagesResultEvent posts on the default EventBus. The outcomes arrive either as activity results
 * or as EventBus messages from the signing SDKs. startEStageSign stores lrId and callbackType, and
 * every later result is stamped with them. A result from an earlier sign therefore carries the
 * latest values. The fragment listens on EventBus from onCreate until onDestroy.
 */
package com.tellalix.estages

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import com.alibaba.fastjson.JSON
import com.ellezo.sign.config.Config
import com.ellezo.sign.entity.ICBCCallBackMessage
import com.ellezo.sign.entity.SignNameBean
import com.ellezo.sign.tools.EllezoEnter
import com.ellezo.signvisa.entity.EllezoEventMessage
import com.ellezo.signvisa.tools.EllezoBocSignEnter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 融盾回调数据转发
 */

class HolderFragment : Fragment() {
    private var lrId: String? = null
    private var callbackType: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retention keeps lrId and callbackType across configuration changes while the result is
        // pending.
        retainInstance = true
        val intentFilter = IntentFilter()
        intentFilter.priority = 1000
        intentFilter.addAction("MESSAGE_SIGN_COMPLETE_RESULT")
        // Registration needs at least one @Subscribe method; the two handlers below meet that.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only launches made with this request code, from channels 1 and 6, are handled here.
        if (requestCode == E_STAGE_SIGN_REQUEST_CODE) {
            // allSuccess stays true only if every task status is "1". For example, with tasks
            // ["1","1"] and ["1","0"] the result is false, while an empty list posts true.
            if (resultCode == Config.SIGN_BACK) {
                var allSuccess = true
                // If the extra is missing or is not a List, the result is null and no event is
                // posted.
                val signNameBeanList = data?.getSerializableExtra("data") as? List<SignNameBean?>
                if (signNameBeanList != null) {
                    for (signNameBean in signNameBeanList) {
                        // A null bean or a null task throws here.
                        val taskList = signNameBean!!.taskList
                        for (ellezoNameBean in taskList) {
                            if ("1" != ellezoNameBean!!.status) {
                                allSuccess = false
                            }
                        }
                    }
                    // The event carries the stored lrId and the flag, with null for the callback
                    // type and the order number.
                    EventBus.getDefault().post(EstagesResultEvent(1, lrId, null, null, null, allSuccess))
                }
            }
            if (resultCode == Config.SIGN_COMPLETE_RESULT) {
                EventBus.getDefault().post(EstagesResultEvent(1, lrId, null, null, null, true))
            }
        }
    }

    fun startEStageSign(channel: Int, lrId: String?, orderNo: String, assurerNo: String, bocUrl: String?, bocVisaUrl: String?, host: Int, callbackType: Int = 1) {
        this.callbackType = callbackType
        this.lrId = lrId
        // Channels 1 and 6 start the flow for a result. Channels 3 and 5 report back instead
        // through EllezoEventMessage. Channels 2, 4 and any other value do nothing.
        when (channel) {
            1 -> EllezoEnter.launch(activity, orderNo, assurerNo, host, E_STAGE_SIGN_REQUEST_CODE)
            2 -> {
            }
            3, 5 -> EllezoBocSignEnter.launch(activity, orderNo, assurerNo, bocUrl, bocVisaUrl, activity.packageName)
            4 -> {
            }
            6 -> EllezoEnter.launch(activity, orderNo, assurerNo, host, E_STAGE_SIGN_REQUEST_CODE)
            else -> {
            }
        }
    }

    /**
     * 工行回调
     */
    @Subscribe
    fun onEllezoICBCResult(signFlagMessage: ICBCCallBackMessage?) {
        // If serialization fails, signNameData stays null but the event is still posted. With the
        // default thread mode, this handler runs on the thread that posted the message.
        if (signFlagMessage != null && signFlagMessage.isSignFlag) {
            var signNameData: String? = null
            try {
                signNameData = JSON.toJSONString(signFlagMessage.signNameBeanList)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            EventBus.getDefault().post(EstagesResultEvent(1, lrId, signNameData, signFlagMessage.orderNo, callbackType, true))
        }
    }

    /**
     * 中行回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEllezoBocResult(signFlagMessage: EllezoEventMessage?) {
        if (signFlagMessage != null && signFlagMessage.isSignFlag) {
            // Here the first argument is 2, against 1 in the other posts. The handler runs on the
            // main thread, as its annotation requests.
            EventBus.getDefault().post(EstagesResultEvent(2, lrId, null, signFlagMessage.orderNo, callbackType, signFlagMessage.isSignFlag))
        }
    }

    companion object {
        /**
         * The same code is used to launch channels 1 and 6 and is checked in onActivityResult.
         */
        private const val E_STAGE_SIGN_REQUEST_CODE = 1001
    }

}
