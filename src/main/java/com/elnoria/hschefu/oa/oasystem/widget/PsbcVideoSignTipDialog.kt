/*
 * Shows a dialog that lists FacePeople for a signing step and works in one of two modes, chosen by
 * whether signAction is set. With signAction, each row gets a checkbox, selection rules run in the
 * checkbox listener, and the start button passes the checked people to signAction. Without it, the
 * rows are read-only, only the sure button shows, and that button is locked by a countdown when
 * sureAction is set. All views are built and wired in the constructor, the selection is stored in
 * each person's isChecked field, and show refuses to open when anyone has faceState 2.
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
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.context.ContextHandler
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople

import org.jetbrains.anko.onClick

/**
 * The caller's FacePeople objects are shared, not copied: the dialog writes their isChecked flags,
 * and those flags decide what the start button hands to signAction.
 */
class PsbcVideoSignTipDialog(context: Context, var signAction: ((list:List<FacePeople>)->Unit)? = null, var sureAction:(()->Unit)? =null, var peoples: List<FacePeople>) : Dialog(context) {

    /**
     * Assigned in init before anything else runs; startCountdown also reads it.
     */
    private lateinit var view: View
    init {
        init(context)
    }

    private fun init(context: Context) {

        view = LayoutInflater.from(context).inflate(R.layout.dialog_video_sign_tip, null)
        view.apply {
            findViewById<Button>(R.id.btn_sure).onClick {
                sureAction?.invoke()
                dismiss()
            }
            findViewById<Button>(R.id.btn_cancel).onClick {
                dismiss()
            }
            // Reads the isChecked flags that the checkbox listener keeps up to date; with nothing
            // checked a toast is shown and the dialog stays open.
            findViewById<Button>(R.id.btn_start_sign).onClick {
                // Only the people whose checkbox is checked are passed.
                val list = peoples.filter {
                    it.isChecked
                }.toMutableList()
                if(list.isEmpty()){
                    ToastUtil.showToast("请选择本次面签人员!!")
                    return@onClick
                }
                signAction?.invoke(list)
                dismiss()
            }
            // Exactly one of ll_sign and btn_sure is visible, depending on the mode.
            findViewById<LinearLayout>(R.id.ll_sign).apply {
                visibility = if(signAction!=null)View.VISIBLE else View.GONE
            }
            findViewById<Button>(R.id.btn_sure).apply {
                visibility = if(signAction!=null)View.GONE else View.VISIBLE
            }
            // Rows are added in ascending custType order, so a custType 0 person comes before all
            // others.
            for (facePeople in peoples.sortedBy { it.custType }) {
                val item = LayoutInflater.from(context).inflate(R.layout.item_video_sign_people,null).apply {
                    tag = facePeople
                    findViewById<CheckBox>(R.id.checkbox).apply {
                        visibility = if(signAction==null) View.GONE else View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tv_state).apply {
                        // Copies the checkbox visibility as set just above, before the faceState
                        // branch can hide the checkbox, so rows in state 1 or 2 keep their state
                        // text in signing mode.
                        visibility = findViewById<CheckBox>(R.id.checkbox).visibility
                    }
                    when(facePeople.custType){
                        // The title number is innerGuarantor minus 3, so innerGuarantor 5 gives
                        // number 2; custType values with no branch, such as 3, leave tv_title as
                        // the layout set it.
                        4-> findViewById<TextView>(R.id.tv_title).apply { text = "内担保人${facePeople.innerGuarantor - 3}："}
                        0-> findViewById<TextView>(R.id.tv_title).apply { text = "主贷人："}
                        1-> findViewById<TextView>(R.id.tv_title).apply { text = "配偶："}
                        2-> findViewById<TextView>(R.id.tv_title).apply { text = "担保人："}
                    }
                    when(facePeople.faceState){
                        0->{
                            findViewById<TextView>(R.id.tv_state).apply {
                                // Colors are resolved through ContextHandler.currentActivity(),
                                // and the !! throws if no current activity is set.
                                setTextColor(ContextHandler.currentActivity()!!.resources.getColor(R.color.color_FF6600))
                                text = "可再发起"
                            }
                        }
                        1->{
                            // In states 1 and 2 the checkbox is hidden, so these people cannot be
                            // selected.
                            findViewById<CheckBox>(R.id.checkbox).apply {
                                visibility = View.GONE
                            }
                            findViewById<TextView>(R.id.tv_state).apply {
                                setTextColor(ContextHandler.currentActivity()!!.resources.getColor(R.color.color_11C971))
                                text = "面签通过"
                            }
                        }
                        2->{
                            findViewById<CheckBox>(R.id.checkbox).apply {
                                visibility = View.GONE
                            }
                            findViewById<TextView>(R.id.tv_state).apply {
                                setTextColor(ContextHandler.currentActivity()!!.resources.getColor(R.color.color_FF6600))
                                text = "面签不通过"
                            }
                        }
                        3->{
                            findViewById<TextView>(R.id.tv_state).apply {
                                setTextColor(ContextHandler.currentActivity()!!.resources.getColor(R.color.color_FF6600))
                                text = "面签中"
                            }
                        }
                        else -> {
                            findViewById<TextView>(R.id.tv_state).apply {
                                text = ""
                            }
                        }
                    }
                    findViewById<TextView>(R.id.tv_name).apply { text = facePeople.customerName }
                    findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
                        // An inner guarantor cannot be selected together with the other people
                        val jumpInnerCust = (peoples.filter { it.isChecked&&it.custType < 3 }.isEmpty()||facePeople.custType!=4)&&(facePeople.custType !in 1..2||peoples.filter { it.isChecked&&it.custType==4 }.isEmpty())
                        if(!jumpInnerCust&& isChecked){
                            // Unchecking here runs this listener again with isChecked false, which
                            // stores false on the person.
                            buttonView.isChecked = false
                            ToastUtil.showToast("内担保人不能与其他人同时面签")
                            return@setOnCheckedChangeListener
                        }
                        // Stored before the ID check, so the check below can undo it.
                        facePeople.isChecked = isChecked
                        // A person with an empty or null cardPath1 cannot stay selected: both the
                        // flag and the checkbox are reset.
                        if(isChecked&&(facePeople.cardPath1==null||facePeople.cardPath1.isNullOrEmpty())){
                            facePeople.isChecked = false
                            ToastUtil.showToast("${facePeople.customerName}身份证信息不全!!")
                            buttonView.isChecked = false
                        }
                    }


                }.also {
                    findViewById<LinearLayout>(R.id.ll_peoples).addView(it)
                }
                // A main borrower still to be signed is preselected and ends the list
                if(signAction!=null&&facePeople.custType==0&&facePeople.faceState!=1){
                    findViewById<TextView>(R.id.tv_tips).apply {
                        visibility = View.VISIBLE
                    }
                    // The listener is already attached, so this preselection passes through the
                    // same rules and cardPath1 check, and a person without cardPath1 ends up
                    // unchecked.
                    item.findViewById<CheckBox>(R.id.checkbox).apply {
                        isChecked = true
                    }
                    break
                }
            }
            if(signAction==null){
                findViewById<TextView>(R.id.tv_message).apply {
                    text = "您的订单已可发起面签，为不影响放款，请在放款前完成订单所有相关人员面签工作！需面签人员如下："
                }
                // The countdown only runs when there is a sureAction for the sure button to
                // trigger.
                sureAction?.let { startCountdown() }
            }else{
                findViewById<TextView>(R.id.tv_message).apply {
                    // The message depends on whether any person with custType below 3 still has a
                    // faceState other than 1.
                    text = if(peoples.filter {
                        it.custType < 3&&it.faceState!=1
                    }.isEmpty()){
                        "请选择本次面签人员"
                    }else {
                        "你好，以下需面签的人员是否已经就位？"
                    }
                }
            }
        }
        // Back and outside touches do not close the dialog; only its buttons call dismiss.
        setCancelable(false)

        // The content is given full size here, while initWindow then sets the window to full width
        // and content height.
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        initWindow()
    }
    private fun initWindow() {
        window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setWindowAnimations(R.style.ImageDetailAnimStyle)
        }
    }
    private fun startCountdown(){
        view.findViewById<Button>(R.id.btn_sure).isEnabled = false
        // Runs for 6000 ms and ticks every 1000 ms; the button stays disabled until onFinish sets
        // its final text and enables it.
        object : CountDownTimer(6000, 1000){
            override fun onFinish() {
                view.findViewById<Button>(R.id.btn_sure).text="知道了"
                view.findViewById<Button>(R.id.btn_sure).isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division shows whole seconds left, for example 5999 ms shows as 5.
                findViewById<Button>(R.id.btn_sure).text="${millisUntilFinished/1000}秒"
            }
        }.start()
    }

    override fun show() {
        // If any person has faceState 2, the dialog is not shown and only a toast appears.
        if(peoples.isNotEmpty()&&peoples.firstOrNull { it.faceState == 2 }!=null) {
            ToastUtil.showToast("已有人员面签不通过，订单不可发起面签!!")
            return
        }
        super.show()
    }
}
