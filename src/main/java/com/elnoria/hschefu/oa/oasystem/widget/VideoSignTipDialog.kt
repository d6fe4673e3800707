/*
 * Builds a face-to-face video signing dialog that lists the people on a loan order with their
 * signing state. It works in one of two modes, chosen by whether signAction is set: a selection
 * mode in which the user ticks people and starts signing, or a notice mode with a single
 * acknowledge button. Checkbox listeners write each person's isChecked flag onto the shared
 * FacePeople objects. The start button then reads those flags to choose which list goes to
 * signAction.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.context.ContextHandler
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople

import kotlinx.android.synthetic.main.dialog_video_sign_tip.*
import kotlinx.android.synthetic.main.dialog_video_sign_tip.view.*
import kotlinx.android.synthetic.main.item_video_sign_people.view.*
import org.jetbrains.anko.onClick

class VideoSignTipDialog(context: Context, var detailVo: BusinessDetailVo, var signAction: ((List<FacePeople>) -> Unit)? = null, var sureAction: (() -> Unit)? = null, var peoples: List<FacePeople>) : Dialog(context) {
    /**
     * Kept as a field so that startCountdown can reach the inflated buttons after init has
     * returned.
     */
    private lateinit var view: View

    override fun show() {

        // If anyone already has faceState 2, the dialog is never displayed and only a toast
        // appears, even though init has already built its content.
        if (!peoples.isEmpty() && peoples.firstOrNull {
                        it.faceState == 2
                    } != null) {
            ToastUtil.showToast("已有人员面签不通过，订单不可发起面签!!")
            return
        }

        super.show()
    }

    init {
        // Primary constructor properties are assigned before this block runs, so peoples,
        // signAction and sureAction are already readable here.
        init(context)
    }

    private fun init(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_video_sign_tip, null)
        this.view = view
        view.btn_sure.onClick {
            sureAction?.invoke()
            dismiss()
        }
        view.btn_cancel.onClick {
            dismiss()
        }
        view.btn_start_sign.onClick {
            // Outside ICBC channels, if any person has custType 4, only checked custType 4 people
            // are sent. Otherwise everyone is sent regardless of ticks. On ICBC channels, only
            // ticked people are sent. For example, on a non-ICBC order with types 0, 1 and 4,
            // where only the type 4 person is ticked, the result is that one person.
            val selectPis = if (!ChannelValues.icbc.contains(detailVo.loanChannel)) {
                if (peoples.filter { it.custType == 4 }.isNotEmpty()) {
                    peoples.filter { it.custType == 4 && it.isChecked }
                } else {
                    peoples
                }
            } else {
                peoples.filter { it.isChecked }
            }.toMutableList()
            if (selectPis.isEmpty()) {
                ToastUtil.showToast("请选择本次面签人员!!")
                return@onClick
            }
            signAction?.invoke(selectPis)
            dismiss()
        }

        if(signAction == null){
            //已有面签人员
            view.ll_sign.visibility = View.GONE
        }else{
            //待发起面签人员
            view.ll_sign.visibility = View.VISIBLE

        }

        // The acknowledge button exists only in notice mode, while ll_sign holds the
        // selection-mode controls.
        view.btn_sure.visibility = if (signAction != null) View.GONE else View.VISIBLE


        // Listing stops once the ICBC main borrower has been preselected
        run {
            // Sorting by custType puts the main borrower (0) first, so the early exit below
            // happens before anyone else is listed.
            peoples.sortedBy { it -> it.custType }.forEach { people ->
                val peopleView = LayoutInflater.from(context).inflate(R.layout.item_video_sign_people, null).apply { tag = people }
                // Checkboxes appear only in selection mode, and only on ICBC channels or for
                // custType 3 and above. tv_state copies this visibility before the faceState
                // branch below hides the checkbox for states 1 and 2.
                peopleView.checkbox.visibility = if (signAction != null && (ChannelValues.icbc.contains(detailVo.loanChannel) || people.custType >= 3)) View.VISIBLE else View.GONE
                peopleView.tv_state.visibility = peopleView.checkbox.visibility
                when (people.custType) {
                    0 -> peopleView.tv_title.text = "主贷人："
                    1 -> peopleView.tv_title.text = "配偶："
                    2 -> peopleView.tv_title.text = "担保人："
                    4 -> peopleView.tv_title.text = "内担保人${people.innerGuarantor - 3}："
                }
                when (people.faceState) {
                    0 -> {
                        peopleView.tv_state.setTextColor(ContextHandler.currentActivity()!!.resources.getColor(R.color.color_FF6600))
                        peopleView.tv_state.text = "可再发起"
                    }
                    1 -> {
                        peopleView.checkbox.visibility = View.GONE
                        peopleView.tv_state.setTextColor(ContextHandler.currentActivity()!!.resources.getColor(R.color.color_11C971))
                        peopleView.tv_state.text = "面签通过"
                    }
                    2 -> {
                        peopleView.checkbox.visibility = View.GONE
                        peopleView.tv_state.setTextColor(ContextHandler.currentActivity()!!.resources.getColor(R.color.color_FF6600))
                        peopleView.tv_state.text = "面签不通过"
                    }
                    3 -> {
                        peopleView.tv_state.setTextColor(ContextHandler.currentActivity()!!.resources.getColor(R.color.color_FF6600))
                        peopleView.tv_state.text = "面签中"
                    }
                    else -> peopleView.tv_state.text = ""
                }
                peopleView.tv_name.text = people.customerName
                peopleView.checkbox.setOnCheckedChangeListener { view, checked ->
                    val hasConflict = this.peoples.filter { it.isChecked && it.custType < 3 }.isNotEmpty() && people.custType == 4 || (1..2).contains(people.custType) && this.peoples.filter { it.isChecked && it.custType == 4 }.isNotEmpty()
                    if (hasConflict && checked) {
                        // Unticking here calls the listener again with checked false, which clears
                        // this person's isChecked flag.
                        view.isChecked = false
                        ToastUtil.showToast("内担保人不能与其他人同时面签")
                        return@setOnCheckedChangeListener
                    }

                    people.isChecked = checked
                    if (checked) {
                        // A person without a cardPath1 value cannot stay selected. Both the model
                        // flag and the checkbox are reset.
                        if ((people.cardPath1.isNullOrEmpty())) {
                            people.isChecked = false
                            ToastUtil.showToast("${people.customerName}身份证信息不全!!")
                            view.isChecked = false
                        }
                    }
                }
                view.ll_peoples.addView(peopleView)
                if (signAction != null && people.custType == 0 && people.faceState != 1 && ChannelValues.icbc.contains(detailVo.loanChannel)) {
                    view.tv_tips.visibility = View.VISIBLE
                    // The listener was attached above, so this preselection goes through the same
                    // conflict and ID-card checks and can be undone by them.
                    peopleView.checkbox.isChecked = true
                    return@run
                }
            }
        }

        if (signAction == null) {
            view.tv_message.text = "您的订单已可发起面签，为不影响放款，请在放款前完成订单所有相关人员面签工作！需面签人员如下："
            // The countdown runs only when there is a sureAction to guard. Without one, the button
            // stays enabled immediately.
            if(sureAction!=null)startCountdown()
        } else {
            view.tv_message.text = when {
                ChannelValues.icbc.contains(detailVo.loanChannel) -> "请选择本次面签人员"
                // For BOC channels, if every person with custType below 3 already has faceState 1,
                // the user is asked to pick people instead of confirming that they are present.
                ChannelValues.boc.contains(detailVo.loanChannel) -> if (peoples.filter { it.custType < 3 && it.faceState != 1 }.isEmpty()) "请选择本次面签人员" else "你好，以下需面签的人员是否已经就位？"
                else -> "你好，以下需面签的人员是否已经就位？"
            }
        }
        // Back and outside taps do not close the dialog, so only the buttons dismiss it.
        setCancelable(false)
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        initWindow()
    }


    /**
     * The window exists only after setContentView, so these layout attributes are applied last.
     * They give a centered, full-width, content-height window on a transparent background.
     */
    private fun initWindow() {
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.setWindowAnimations(R.style.ImageDetailAnimStyle)
        }
    }

    private fun startCountdown() {
        view.btn_sure.isEnabled = false
        // Counts down six seconds in one-second ticks while the button is disabled. Integer
        // division truncates the remaining milliseconds, so a tick at 4999 ms shows 4.
        object : CountDownTimer(6000, 1000) {

            override fun onTick(l: Long) {
                btn_sure.text = "${(l / 1000)}秒"
            }

            override fun onFinish() {
                // The button is re-enabled only when the timer finishes, so sureAction cannot fire
                // before then.
                view.btn_sure.text = "知道了"
                view.btn_sure.isEnabled = true
            }
        }.start()
    }
}
