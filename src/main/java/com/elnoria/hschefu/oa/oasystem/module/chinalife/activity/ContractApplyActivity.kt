/*
 * Lets the user edit the plate kind and plate holder of a record's car section, attach material
 * files and send both as a contract application. initView reads the ids from intent extras, starts
 * the detail and file requests in parallel, then wires the buttons. The detail response fills
 * mDetail, shows or hides the reminder banner and pre-fills the two plate fields. Both buttons
 * first require detailReady. Save then copies the fields into mDetail.car and sends submit=false;
 * Submit also requires both fields to pass checkMust before sending submit=true.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ChinaLifeDetailBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.NodeFileBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.util.DataConvertUtil
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.checkMust
import com.elnoria.hschefu.oa.oasystem.widget.content

class ContractApplyActivity : BaseFileActivity() {
    override val recycleView: RecyclerView
        get() = findViewById(R.id.rvContract)

    override fun getLayoutId(): Int {
        return R.layout.activity_contract_apply
    }

    private lateinit var mDetail: ChinaLifeDetailBean

    private var mTaskId = 0
    private var mId = ""
    override fun initView() {
        mId = intent.getStringExtra("BUSINESS_ID")
        mTaskId = intent.getIntExtra("TASK_ID", 0)

        getDetail()
        getCurrentNodeFile()
        // Listeners are wired after the requests start, so a click can come before any response;
        // detailReady covers that.
        setListener()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivBarBack).setOnClickListener { finish() }
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            // Save skips the required-field check, so blank plate fields are sent with
            // submit=false.
            if (!detailReady()) return@setOnClickListener
            buildData()
            submit(false)
        }
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            if (!detailReady()) return@setOnClickListener
            // This calls the activity's own checkMust, which applies the imported EditText check
            // to each plate field.
            if (checkMust()) {
                buildData()
                submit(true)
            }
        }
    }


    private fun getDetail() {
        var detailParams = HashMap<String, Any>()
        detailParams["businessId"] = mId
        detailParams["enterFrom"] = 0
        RxHttpPost2.getInstance().post<ChinaLifeDetailBean>("getCLDetail", detailParams)
            .subscribe(object : TempObserver<ChinaLifeDetailBean>() {
                override fun onSuccess(data: ChinaLifeDetailBean?) {
                    data?.let {
                        mDetail = data
                        // bindData runs only for a non-null body; otherwise the banner and fields
                        // keep their layout defaults.
                        bindData(data)
                    }
                }

                override fun onFailure(exception: HttpException?) {
                    exception?.let {
                        ToastUtil.showToast(exception.message)
                    }
                }
            })
    }

    private fun bindData(bean: ChinaLifeDetailBean) {
        // If riskControlAndAuditData is null the banner is left as it is. A null or empty reminder
        // hides rl_hint, and a non-empty one is shown in tv_desc; for example, reminder "" gives
        // GONE.
        bean.riskControlAndAuditData?.let {
            it.reminder?.let {
                if (it.isNotEmpty()) {
                    findViewById<RelativeLayout>(R.id.rl_hint).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_desc).text = it
                } else {
                    findViewById<RelativeLayout>(R.id.rl_hint).visibility = View.GONE
                }
            } ?: run {
                findViewById<RelativeLayout>(R.id.rl_hint).visibility = View.GONE
            }
        }
        bean.car?.let {
            // Pre-fills from the car object that buildData later writes the edited text back into,
            // and that submit sends.
            findViewById<EditText>(R.id.etPlateKind).setText(it.plateKind)
            findViewById<EditText>(R.id.etPlatePerson).setText(it.platePerson)
        }
    }


    /**
     * 获取详情文件
     */
    private fun getCurrentNodeFile() {
        val nodeFileParams = HashMap<String, Any>()
        nodeFileParams["taskId"] = mTaskId
        nodeFileParams["businessId"] = mId
        RxHttpPost2.getInstance().post<NodeFileBean>("segmentMaterials", nodeFileParams)
            .subscribe(object : TempObserver<NodeFileBean>() {
                override fun onSuccess(data: NodeFileBean?) {
                    data?.let {
                        mList.addAll(DataConvertUtil.convert(data))
                        mAdapter.notifyDataSetChanged()
                        mAdapter.expandAll()
                    }
                }

                override fun onFailure(exception: HttpException?) {
                    exception?.let {
                        ToastUtil.showToast(exception.message)
                    }
                }

            })
    }


    /**
     * 检查必填项
     */
    private fun checkMust(): Boolean {
        // Returns at the first failing field, so etPlatePerson is not checked while etPlateKind
        // fails.
        if (!findViewById<EditText>(R.id.etPlateKind).checkMust()) {
            return false
        }
        if (!findViewById<EditText>(R.id.etPlatePerson).checkMust()) {
            return false
        }
        return true
    }


    /**
     * 构造提交的数据
     */
    private fun buildData() {
        // If car is null the edits are dropped; the click handlers do not call this then.
        mDetail.car?.let {
            it.plateKind = findViewById<EditText>(R.id.etPlateKind).content()
        }
        mDetail.car?.let {
            it.platePerson = findViewById<EditText>(R.id.etPlatePerson).content()
        }
    }


    private fun detailReady(): Boolean {
        // Both parts matter: buildData and submit read mDetail.car, and submit asserts it
        // non-null.
        if (!::mDetail.isInitialized || mDetail.car == null) {
            ToastUtil.showToast("数据未加载")
            return false
        }
        return true
    }


    /**
     * 提交申请
     */
    private fun submit(submit: Boolean) {
        // Materials come from the inherited buildUploadFile, which reads the file list filled by
        // getCurrentNodeFile.
        var fileList = buildUploadFile()

        LoadingDialog.showLoadingDialog(this, "提交中...", false)
        val params = HashMap<String, Any>()
        params["businessId"] = mId
        // Only the car section, not the whole detail, is sent with the materials.
        params["car"] = mDetail.car!!
        params["materials"] = fileList
        params["submit"] = submit

        RxHttpPost2.getInstance().post<String>("contractApply", params)
            .subscribe(object : TempObserver<String>() {
                override fun onSuccess(data: String?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast("提交成功")
                    // Finishes without posting any event.
                    finish()
                }

                override fun onFailure(exception: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    exception?.let {
                        ToastUtil.showToast(exception.message)
                    }
                }
            })
    }


}
