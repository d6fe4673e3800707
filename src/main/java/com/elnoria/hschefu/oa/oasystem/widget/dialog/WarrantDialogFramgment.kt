/*
 * Shows a full-screen dialog that steps through the ErmVo records in datas one at a time, asking
 * the user why a customer's return documents are still missing. onCreateView fills the name, ID
 * and message from datas[current]. The "later" button posts LaterReply and then opens a fixed-size
 * notice whose button calls next(). The "now" button needs a non-blank reason, posts it with
 * updateCertifyReason and then calls next(). next() clears the input and either shows the
 * following record or dismisses once the last one is handled.
 */
package com.elnoria.hschefu.oa.oasystem.widget.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.ScreenUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ErmVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import org.jetbrains.anko.onClick

class WarrantDialogFramgment: DialogFragment()  {

    /**
     * 当前展示业务的索引
     */
    var current = 0

    /**
     * Must be set before the view is created, and must not be empty, because onCreateView reads
     * datas!![current] with current at 0.
     */
    var datas: ArrayList<ErmVo>? = null

    var tvName: TextView? = null
    var tvIdCard: TextView? = null

    var tvDesc: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_warrant_layout, container, false)
        tvName = view.findViewById(R.id.tv_name)
        tvIdCard = view.findViewById(R.id.tv_id_card)
        tvDesc = view.findViewById(R.id.tv_desc)

        // If datas is null, the labels stay unfilled and neither button gets a click handler.
        datas?.let {
            tvName?.text = "姓名：" + datas!![current].custName
            tvIdCard?.text = "身份证号：" + datas!![current].custIdcard
            // A newcar value of 0 selects 15 days; any other value selects 20.
            tvDesc?.text = "从放款之日起至今已经超过${if (datas!![current].newcar == 0) 15 else 20}天，尚未收到该客户的回押资料，请说明原因并尽快将大本寄往公司总部，以免被封号而影响您的正常业务"

            view.findViewById<TextView>(R.id.tv_later).onClick {
                laterReply(datas!![current])
            }
            view.findViewById<TextView>(R.id.tv_now).onClick {
                commit(datas!![current])
            }

        }
        // Updates the counter after each edit, so typing "abc" shows "3/50". The 50 is only
        // displayed here and is not enforced by this code.
        view.findViewById<EditText>(R.id.et_reason).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    view.findViewById<TextView>(R.id.tv_count).text = "${it.toString().length}/50"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        return view
    }

    override fun onStart() {
        super.onStart()

        // onStart runs after the dialog exists, so its window can be changed here. A transparent
        // background with MATCH_PARENT width and height lets the inflated layout fill the screen.
        val window = dialog.window
        window.setBackgroundDrawableResource(R.color.transparent)
        val params = window.attributes
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window.setAttributes(params)
    }

    /**
     * Posts the record unchanged. The list moves forward only when the user taps tv_know in the
     * notice. On failure the same record stays on screen.
     */
    fun laterReply(ermVo: ErmVo) {
        LoadingDialog.showLoadingDialog(activity, "正在请求...", true)
        RxHttpPost2.getInstance()
            .post("LaterReply", ermVo)
            .subscribe(object: TempObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    LoadingDialog.hideLoadingDialog()
                    showDialog()
                }

                // hideLoadingDialog is called from success, failure and completion alike, so it
                // can run more than once per request.
                override fun onFailure(e: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadingDialog.hideLoadingDialog()
                }

            })
    }

    fun commit(ermVo: ErmVo) {
        val reason = view!!.findViewById<EditText>(R.id.et_reason).text.toString()
        // isBlank rejects whitespace-only input, but the text stored at the next step is the
        // untrimmed original.
        if (reason.isBlank()) {
            ToastUtil.showToast("请输入原因")
            return
        }
        LoadingDialog.showLoadingDialog(activity, "正在提交...", true)
        // Writes the reason into the list item itself before posting, so the ErmVo in datas keeps
        // it afterwards.
        ermVo.noCertifyReason = view!!.findViewById<EditText>(R.id.et_reason).text.toString()
        RxHttpPost2.getInstance()
            .post("updateCertifyReason", ermVo)
            .subscribe(object: TempObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    LoadingDialog.hideLoadingDialog()
                    next()
                }

                override fun onFailure(e: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadingDialog.hideLoadingDialog()
                }

            })
    }

    fun next() {
        // Clearing the field also fires the TextWatcher, which sets the counter to "0/50" as well.
        view!!.findViewById<EditText>(R.id.et_reason).setText("")
        view!!.findViewById<TextView>(R.id.tv_count).text = "0/50"
        datas?.let {
            // With 3 records and current at 2, 3 > 3 is false, so the dialog is dismissed instead
            // of advancing.
            if (it.size > current + 1) {
                current++
                tvName?.text = "姓名：" + datas!![current].custName
                tvIdCard?.text = "身份证号：" + datas!![current].custIdcard
                tvDesc?.text = "从放款之日起至今已经超过${if (datas!![current].newcar == 0) 15 else 20}天，尚未收到该客户的回押资料，请说明原因并尽快将大本寄往公司总部，以免被封号而影响您的正常业务"
            } else {
                dismiss()
            }
        }
    }

    fun showDialog() {
        // Declared before the listener so the click closure can dismiss the dialog that is
        // assigned later.
        var laterReplyDialog: AlertDialog? = null
        val inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_later_reply, null)
        inflate.findViewById<TextView>(R.id.tv_know).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                next()
                laterReplyDialog?.dismiss()
            }
        })
        laterReplyDialog = AlertDialog.Builder(activity!!, R.style.ios_dialog)
            .setView(inflate)
            .create()
        laterReplyDialog?.let {
            val window = it.window
            window?.setGravity(Gravity.CENTER)
            // Not cancelable, so tapping tv_know is the only way to close it, which guarantees
            // next() runs.
            it.setCancelable(false)
            it.show()
            // The 300 by 200 dp size is converted to pixels with ScreenUtil.dp2px and applied
            // after show().
            val params = window?.attributes
            params?.width = ScreenUtil.dp2px(300)
            params?.height = ScreenUtil.dp2px(200)
            window?.setAttributes(params)
        }
    }

}
