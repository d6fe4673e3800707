package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ChinaLifeDetailBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import java.util.HashMap

class ExamineApplyActivity: BaseActivity() {

    companion object {
        const val REQUEST_CODE_ADDRESS_SELECTOR = 0x302
    }
    private var mId: String = ""
    private var mTaskId: Int = 0
    private var currentAddressView: TextView? = null
    private var currentPlaceCodeView: TextView? = null

    private lateinit var mDetail: ChinaLifeDetailBean

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADDRESS_SELECTOR) {
            // A non-null place-code view selects the second branch, which fills it with the codes;
            // with no code view, only the address view is updated.
            if (currentPlaceCodeView == null) {
                val addresses = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>
                val addressesCode = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String>
                val tag = data?.getStringExtra("ADDRESS_SELECTOR_TAG")
                // Empty entries are dropped before joining with no separator, so ["A", "", "B"]
                // shows as "AB".
                currentAddressView?.text = addresses?.filter { it.isNotEmpty() }?.joinToString(separator = "")
                // The tag keeps the unfiltered list, empty entries included.
                currentAddressView?.tag = addresses
                // convertAddress runs only when the tag, codes and names all came back.
                if (tag != null && addressesCode != null && addresses != null) {
                    convertAddress(tag, addressesCode, addresses)
                }
            } else {
                val addressesCode =
                    data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String>
                val addresses =
                    data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>

                // Here the parts are joined with "-", so ["A", "", "B"] shows as "A-B".
                currentAddressView?.text = addresses?.filter { it.isNotEmpty() }?.joinToString(separator = "-")
                currentPlaceCodeView?.text = addressesCode?.filter { it.isNotEmpty() }?.joinToString(separator = "-")

                // Cleared so the next result falls into the first branch unless a code view is set
                // again.
                currentPlaceCodeView = null
            }
        }
    }

    // Only the spouse work address tag is recognised, and it has no effect yet.
    private fun convertAddress(tag: String, code: ArrayList<String>, name: ArrayList<String>) {
        when (tag) {
            "配偶工作单位地址" -> {

            }
        }
    }

    private fun submit(submit: Boolean) {
        LoadingDialog.showLoadingDialog(this, "正在提交...", false)
        val params = HashMap<String, Any>()
        with(params) {
            this["submit"] = submit
            this["businessId"] = mId
            // Every detail section must be non-null; a missing one throws here, before any request
            // is sent.
            this["baseInfo"] = mDetail.baseInfo!!
            this["car"] = mDetail.car!!
            this["company"] = mDetail.company!!
            this["contact"] = mDetail.contact!!
            this["couple"] = mDetail.couple!!
            this["financeData"] = mDetail.financeData!!
            this["guarantor"] = mDetail.guarantor!!
        }

        RxHttpPost2.getInstance().post("auditApply", params)
            .subscribe(object : TempObserver<String>() {
                override fun onSuccess(data: String?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast("提交成功！")
                    startActivity(Intent(this@ExamineApplyActivity, ApplyFileActivity::class.java).apply {
                        putExtra(ChinaLifeDetailActivity.BUSINESS_ID, mId)
                        putExtra(ChinaLifeDetailActivity.TASK_ID, mTaskId)
                    })
                }

                // The dialog is hidden on both outcomes; a null exception shows no toast.
                override fun onFailure(exception: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    exception?.let {
                        ToastUtil.showToast(it.msg)
                    }
                }
            })
    }
}
