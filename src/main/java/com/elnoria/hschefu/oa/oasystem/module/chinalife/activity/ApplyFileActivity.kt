/*
 * Lets the user review a record's material files and send them, with every section of the record's
 * loaded detail, as an audit application. initView reads the business id and task id from the
 * launching intent and starts two independent POST requests. One stores the detail bean in
 * mDetail. The other appends the current node's files to the inherited list and adapter. Save and
 * Submit both call submit, which differs only in the submit flag and refuses to run until mDetail
 * is set; on success it posts a ClosePageEvent and finishes.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.ImageView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ChinaLifeDetailBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.NodeFileBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.event.ClosePageEvent
import com.elnoria.hschefu.oa.oasystem.module.chinalife.util.DataConvertUtil
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import org.greenrobot.eventbus.EventBus

class ApplyFileActivity : BaseFileActivity() {
    /**
     * Looked up on each access, so it only resolves once the content view from getLayoutId has
     * been set.
     */
    override val recycleView: RecyclerView
        get() = findViewById(R.id.rvApplyFile)

    /**
     * Stays uninitialized until getDetail's response arrives; submit tests it with isInitialized
     * because reading an unset lateinit throws.
     */
    private lateinit var mDetail: ChinaLifeDetailBean

    /**
     * Falls back to 0 when the intent carries no task id.
     */
    private var mTaskId = 0
    private var mId = ""
    override fun initView() {
        setListener()
        // The ids must be read before the two requests below, which put them into their params.
        mId = intent.getStringExtra(ChinaLifeDetailActivity.BUSINESS_ID)
        mTaskId = intent.getIntExtra(ChinaLifeDetailActivity.TASK_ID, 0)
        // The two requests are not chained, so either may finish first and the files can show
        // before mDetail is set.
        getDetail()
        getCurrentNodeFile()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_file
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivBarBack).setOnClickListener { finish() }
        // Save sends submit=false and Submit sends submit=true through the same request path.
        findViewById<Button>(R.id.btnSave).setOnClickListener { submit(false) }

        findViewById<Button>(R.id.btnSubmit).setOnClickListener { submit(true) }

    }

    /**
     * 获取详情文件
     */
    private fun getCurrentNodeFile() {
        val nodeFileParams = HashMap<String, Any>()
        nodeFileParams["taskId"] = mTaskId
        nodeFileParams["businessId"] = mId
        // Converted items are appended to mList rather than replacing it.
        RxHttpPost2.getInstance().post<NodeFileBean>("segmentMaterials", nodeFileParams)
            .subscribe(object : TempObserver<NodeFileBean>() {
                override fun onSuccess(data: NodeFileBean?) {
                    // A null body leaves the list untouched. A failure shows its message and the
                    // list stays empty.
                    data?.let {
                        mList.addAll(DataConvertUtil.convert(data))
                        mAdapter.notifyDataSetChanged()
                        mAdapter.expandAll()
                    }
                }

                override fun onFailure(exception: HttpException?) {
                    exception?.let {
                        ToastUtil.showToast(exception.msg)
                    }
                }

            })
    }

    private fun getDetail() {
        var detailParams = HashMap<String, Any>()
        detailParams["businessId"] = mId
        detailParams["enterFrom"] = 0
        RxHttpPost2.getInstance().post<ChinaLifeDetailBean>("getCLDetail", detailParams)
            .subscribe(object : TempObserver<ChinaLifeDetailBean>() {
                override fun onSuccess(data: ChinaLifeDetailBean?) {
                    data?.let {
                        // Only a non-null body is stored; after a null body or a failure mDetail
                        // stays unset and submit keeps refusing.
                        mDetail = data
                    }
                }

                override fun onFailure(exception: HttpException?) {
                    exception?.let {
                        ToastUtil.showToast(exception.msg)
                    }
                }
            })
    }

    /**
     * 提交申请
     */
    private fun submit(submit: Boolean) {
        // Covers a tap before getDetail has answered, or after it failed.
        if (!::mDetail.isInitialized) {
            ToastUtil.showToast("详情未加载，请稍后再试")
            return
        }
        var fileList = buildUploadFile()
        // The dialog is hidden in both onSuccess and onFailure, so both paths must end it.
        LoadingDialog.showLoadingDialog(this, "正在提交...", false)
        val params = HashMap<String, Any>()
        params["submit"] = submit
        params["businessId"] = mId
        // Each detail section is sent back as it was loaded, alongside the flag and the materials.
        params["baseInfo"] = mDetail.baseInfo!!
        params["car"] = mDetail.car!!
        params["company"] = mDetail.company!!
        params["contact"] = mDetail.contact!!
        params["couple"] = mDetail.couple!!
        params["financeData"] = mDetail.financeData!!
        params["guarantor"] = mDetail.guarantor!!

        params["materials"] = fileList

        RxHttpPost2.getInstance().post<String>("auditApply", params)
            .subscribe(object : TempObserver<String>() {
                override fun onSuccess(data: String?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast("提交成功！")
                    // Posted on the default bus before finish, so any subscribed screens receive
                    // it.
                    EventBus.getDefault().post(ClosePageEvent())
                    finish()
                }

                override fun onFailure(exception: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    exception?.let {
                        ToastUtil.showToast(exception.msg)
                    }
                }
            })
    }
}
