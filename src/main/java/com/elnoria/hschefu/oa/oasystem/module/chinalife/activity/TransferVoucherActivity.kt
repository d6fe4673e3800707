/*
 * Loads the materials required for the current workflow node and lets the user save or submit a
 * transfer voucher. initView reads the business id and task id from the intent, then
 * getCurrentNodeFile posts "segmentMaterials". The returned NodeFileBean is converted by
 * DataConvertUtil into the inherited mList, and the inherited mAdapter is refreshed. Save and
 * submit both go through submit, which posts the materials from buildUploadFile to
 * "uploadTransferVoucher" with a submit flag. A successful post closes the screen.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.support.v7.widget.RecyclerView
import android.view.View

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.NodeFileBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.util.DataConvertUtil
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_transfer_voucher.*

class TransferVoucherActivity : BaseFileActivity(){

    // Supplies BaseFileActivity with the list view it binds its adapter to.
    override val recycleView: RecyclerView get() = rvInsuranceUnderwriting

    override fun initView() {
        setListener()
        mId = intent.getStringExtra(ChinaLifeDetailActivity.BUSINESS_ID)
        // The task id defaults to 0 when the extra is absent, and that 0 is sent as taskId.
        mTaskId = intent.getIntExtra(ChinaLifeDetailActivity.TASK_ID, 0)
        // Listeners are set before the fetch, so save and submit can be tapped before the
        // materials arrive.
        getCurrentNodeFile()
    }

    override fun getLayoutId(): Int = R.layout.activity_transfer_voucher

    private var mTaskId: Int = 0

    private var mId: String = ""

    private fun setListener(){
        ivBarBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        btnSave.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                submit(false)
            }

        })
        btnSubmit.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                submit(true)
            }

        })
    }

    private fun getCurrentNodeFile(){
        val map = HashMap<String, Any>()
        map["taskId"] = mTaskId
        map["businessId"] = mId
        RxHttpPost2.getInstance().post("segmentMaterials", map)
            .subscribe(object : TempObserver<NodeFileBean>(){
                override fun onSuccess(data: NodeFileBean?) {
                    data?.let {
                        tv_desc.text = it.reminder
                        // The converted items are appended to mList. Then the adapter is notified
                        // and every group is expanded so all entries show at once.
                        mList.addAll(DataConvertUtil.convert(it))
                        mAdapter.notifyDataSetChanged()
                        mAdapter.expandAll()
                    }
                }

                // On failure the list stays empty and the error message is shown.
                override fun onFailure(exception: HttpException?) {
                    exception?.let {
                        ToastUtil.showToast(it.message)
                    }
                }
            })
    }

    private fun submit(submit: Boolean){
        // The materials payload is built before the loading dialog appears.
        val uploadFile = buildUploadFile()
        LoadingDialog.showLoadingDialog(this@TransferVoucherActivity, "提交中...", false)
        val map = HashMap<String, Any>()
        map["businessId"] = mId
        map["materials"] = uploadFile
        // The flag is false for save and true for submit. Both send the same materials and both
        // finish the screen on success.
        map["submit"] = submit

        RxHttpPost2.getInstance().post("uploadTransferVoucher", map)
            .subscribe(object : TempObserver<String>(){
                override fun onSuccess(data: String?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast("提交成功")
                    finish()
                }

                override fun onFailure(exception: HttpException?) {
                    // On failure the dialog is hidden and the screen stays open with its current
                    // entries.
                    LoadingDialog.hideLoadingDialog()
                    exception?.let {
                        ToastUtil.showToast(it.message)
                    }
                }
            })
    }
}
