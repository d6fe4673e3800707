/*
 * Screen that loads the materials list for the current task into the base class's list and posts
 * the chosen materials to insuranceUnderwriting, either as a draft or as a final submission.
 * initView wires the buttons, reads the business and task ids from the intent, and then starts the
 * materials request. The request body holds only the business id, the materials and the submit
 * flag; no payee account is involved. A successful post closes the screen, and a failed one leaves
 * it open with the error message.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.chinalife.activity.ChinaLifeDetailActivity.Companion.BUSINESS_ID
import com.elnoria.hschefu.oa.oasystem.module.chinalife.activity.ChinaLifeDetailActivity.Companion.TASK_ID
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ChinaLifeDetailBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.NodeFileBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.util.DataConvertUtil
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

class InsuranceUnderwritingActivity : BaseFileActivity() {

    /**
     * Overrides the base class's list view, looked up by id on every read.
     */
    override val recycleView: RecyclerView
        get() = findViewById<RecyclerView>(R.id.rvInsuranceUnderwriting)

    /**
     * Business id from the launching intent, sent with the materials request and with submit.
     */
    private var mId = ""
    /**
     * Task id for the materials request. It is 0 when the intent has no TASK_ID extra.
     */
    private var mTaskId = 0

    /**
     * The listeners read mId when clicked, so registering them before the extras are read still
     * sends the loaded id.
     */
    override fun initView() {
        setListener()
        mId = intent.getStringExtra(BUSINESS_ID)
        mTaskId = intent.getIntExtra(TASK_ID, 0)
        getCurrentNodeFile()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_insurance_underwriting
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivBarBack).setOnClickListener { v -> finish() }
        // A draft save skips the empty-materials check in submit.
        findViewById<Button>(R.id.btnSave).setOnClickListener { v -> submit(false) }
        // A final submission is refused with a toast when no materials are chosen.
        findViewById<Button>(R.id.btnSubmit).setOnClickListener { v -> submit(true) }
    }

    private fun getCurrentNodeFile() {
        val param = HashMap<String, Any>()
        param["taskId"] = mTaskId
        param["businessId"] = mId
        RxHttpPost2.getInstance().post("segmentMaterials", param).subscribe(object : TempObserver<NodeFileBean>() {
            override fun onSuccess(data: NodeFileBean?) {
                if (data != null) {
                    // The hint row is shown only for a non-null, non-empty reminder and hidden
                    // otherwise.
                    if (data.reminder != null && data.reminder!!.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_hint).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_desc).text = data.reminder
                    } else {
                        findViewById<LinearLayout>(R.id.ll_hint).visibility = View.GONE
                    }

                    // Appends rather than replaces, so repeated calls would duplicate the rows;
                    // initView calls this once. Groups are expanded after the adapter is notified.
                    mList.addAll(DataConvertUtil.convert(data))
                    mAdapter.notifyDataSetChanged()
                    mAdapter.expandAll()
                }
            }

            // A failed load leaves the list empty and shows the error message if there is one.
            override fun onFailure(exception: HttpException?) {
                if (exception != null) {
                    ToastUtil.showToast(exception.message)
                }
            }

        })
    }

    private fun getDetail(){
        val param = HashMap<String, Any>()
        param["businessId"] = mId
        param["enterFrom"] = 0
        RxHttpPost2.getInstance().post("getCLDetail", param).subscribe(object : TempObserver<ChinaLifeDetailBean>() {
            override fun onSuccess(data: ChinaLifeDetailBean?) {
                data?.riskControlAndAuditData

            }

            override fun onFailure(exception: HttpException?) {

            }

        })
    }

    /**
     * Example: Submit with nothing chosen shows the toast and posts nothing. Save with nothing
     * chosen posts businessId, the empty materials result and submit=false.
     */
    private fun submit(isSubmit: Boolean) {
        val result = buildUploadFile()
        if (isSubmit && result.isEmpty()) {
            ToastUtil.showToast("请选择上传资料")
            return
        }
        // The dialog is hidden in both onSuccess and onFailure.
        LoadingDialog.showLoadingDialog(this, "提交中...", false)
        val param = HashMap<String, Any>()
        param["businessId"] = mId
        param["materials"] = result
        param["submit"] = isSubmit
        RxHttpPost2.getInstance().post("insuranceUnderwriting", param).subscribe(object : TempObserver<String>() {
            override fun onSuccess(data: String?) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast("提交成功")
                finish()
            }

            // On failure the screen stays open, so the user can try again.
            override fun onFailure(exception: HttpException?) {
                LoadingDialog.hideLoadingDialog()
                if (exception != null) {
                    ToastUtil.showToast(exception.message)
                }

            }

        })
    }
}
