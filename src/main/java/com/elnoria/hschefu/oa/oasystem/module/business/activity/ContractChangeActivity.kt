/*
 * Lets the user void previously signed contracts and sign them again after confirming an SMS code.
 * onViewInit copies the launching extras into fields, ties the agree checkbox to the code button
 * and the code field to the confirm button, then loads the unsigned-contract list. getCode posts
 * the phone number and, on success, starts a 60-second countdown. checkCode posts the typed code
 * and, on success, opens ElectronicContractActivity with the same extras and finishes. The
 * countdown kept in countDownTimer is cancelled in onDestroy.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.form.EOrderPeopleInfo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ContractBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_contract_change.*
import kotlinx.android.synthetic.main.item_contract.view.*

import org.jetbrains.anko.onClick

class ContractChangeActivity : BaseActivity() {
    /**
     * Parsed in onViewInit from the string extra "lId"; stays null when that extra is absent.
     */
    var requestId: Int? = null
    var userType: Int? = null
    private var peopleInfo = EOrderPeopleInfo()
    var idCard: String? = null
    var name: String? = null
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.activity_contract_change

    override fun onViewInit() {
        val lId = intent.getStringExtra("lId")
        requestId = lId?.toInt()
        // Falls back to 0 when the caller did not pass "userType".
        userType = intent.getIntExtra("userType", 0)
        peopleInfo.phone = intent.getStringExtra("phone")
        idCard = intent.getStringExtra("idCard")
        name = intent.getStringExtra("name")
        iv_back.onClick { finish() }
        // The template is already interpolated, so String.format receives no arguments; name and
        // phone appear joined by a literal "+".
        cb_agree.text = String.format("我($name+${peopleInfo.phone})同意此前已签署以下合同作废并重新签署")
        // A code can be requested only while the agreement is checked.
        cb_agree.setOnCheckedChangeListener { buttonView, isChecked ->
            btn_get_code.isEnabled = isChecked
        }
        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The confirm button is enabled as soon as the code field holds any text.
                btn_sure.isEnabled = "$s".isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        btn_get_code.onClick { getCode() }
        // The checkbox is checked again here because this button's enabled state depends only on
        // the code text, not on the agreement.
        btn_sure.onClick {
            if (!cb_agree.isChecked) {
                ToastUtil.showToast("请先勾选同意复选框")
                return@onClick
            }
            if ("${et_code.text}".isEmpty()) {
                ToastUtil.showToast("请输入验证码")
                return@onClick
            }
            checkCode()
        }
        // The list request runs right away and does not depend on the SMS code flow.
        getContractList()
    }

    /**
     * The adapter is attached only after a response arrives, so the list stays empty until then.
     * Errors show a toast and leave it empty.
     */
    private fun getContractList() {
        // Each row opens ReadPdfActivity with the contract id, requestId or -1, the constant 1,
        // and userType or -1.
        val adapter =
            object : BaseQuickAdapter<ContractBean, BaseViewHolder>(R.layout.item_contract, emptyList()) {
                override fun convert(helper: BaseViewHolder, item: ContractBean) {
                    with(helper.itemView) {
                        tv_name.text = item.name
                        onClick {
                            ReadPdfActivity.start(
                                this@ContractChangeActivity,
                                item.id, requestId ?: -1, 1, userType ?: -1
                            )
                        }
                    }
                }

            }
        // requestId and userType go into the body as they are, so either may be null.
        RxHttpPost2
            .getInstance()
            .post<ArrayList<ContractBean>>(
                "queryUnSignList", mapOf(
                    "requestId" to requestId,
                    "userType" to userType
                )
            )
            .subscribe(object : Observer<ArrayList<ContractBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                // The adapter is filled first and then attached, so the list draws with data
                // already set.
                override fun onNext(t: ArrayList<ContractBean>) {
                    adapter.setNewData(t)
                    rv_contract.adapter = adapter
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showToast("合同列表加载失败")
                }

                override fun onComplete() {

                }

            })
    }

    private fun checkCode() {
        // The dialog is shown before the request, and both onSuccess and onFailure hide it.
        LoadingDialog.showLoadingDialog(this, null, true)
        // The same phone number is sent under both "customerMobile" and "mobile".
        RxHttpPost2
            .getInstance()
            .post(
                "cfcaVerifyCaptcha", mapOf(
                    "customerMobile" to peopleInfo.phone,
                    "mobile" to peopleInfo.phone,
                    "captcha" to "${et_code.text}"
                )
            )
            .subscribe(object : TempObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    LoadingDialog.hideLoadingDialog()
                    // Re-reads the raw "lId" string instead of the parsed requestId, so the next
                    // screen gets the original string; when it is missing, no screen opens.
                    intent.getStringExtra("lId")?.let {
                        ElectronicContractActivity.start(
                            this@ContractChangeActivity,
                            it,
                            userType ?: 0,
                            peopleInfo.phone ?: "",
                            idCard ?: "",
                            name ?: ""
                        )
                    }
                    // Runs whether or not the next screen was opened, so this screen always closes
                    // after a verified code.
                    finish()
                }

                override fun onFailure(exception: HttpException) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(exception.msg)
                }

            })
    }

    private fun getCode() {
        LoadingDialog.showLoadingDialog(this, null, true)
        RxHttpPost2
            .getInstance()
            .post(
                "cfcaSendCaptcha", mapOf(
                    "mobile" to peopleInfo.phone
                )
            )
            .subscribe(object : TempObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast("验证码发送成功")
                    // 60 second countdown before the code can be requested again
                    countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
                        override fun onFinish() {
                            btn_get_code.text = "获取"
                            btn_get_code.isEnabled = true
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            btn_get_code.text = "${millisUntilFinished / 1000}"
                            btn_get_code.isEnabled = false
                        }

                    }.start()
                }

                override fun onFailure(exception: HttpException) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(exception.msg)
                }

            })
    }

    override fun onViewRefresh() {
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no later tick or finish callback writes to this
        // activity's buttons.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Writes exactly the extra keys that onViewInit reads; the id travels as a string under
         * "lId" and is parsed to an Int there.
         */
        fun start(
            context: Context,
            id: String,
            userType: Int,
            phone: String,
            idCard: String,
            name: String
        ) {
            val intent = Intent(context, ContractChangeActivity::class.java)
            intent.putExtra("lId", id)
            intent.putExtra("userType", userType)
            intent.putExtra("phone", phone)
            intent.putExtra("idCard", idCard)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }
    }
}
