/*
 * Screen that loads the business detail to prefill a payee account, loads the materials list for
 * the current task into the base class's list, and posts the chosen materials with the payee to
 * insuranceCoverage, either as a draft or as a final submission. initView starts both loads, and
 * they run independently, so either response can arrive first. mPayeeAccountVo is the shared
 * state: the detail response or the picker event sets it, and the submit button and submit read
 * it. A successful post closes the screen.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.activity.PayeeAccountActivity
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PayeeAccountVo
import com.elnoria.hschefu.oa.oasystem.module.chinalife.activity.ChinaLifeDetailActivity.Companion.BUSINESS_ID
import com.elnoria.hschefu.oa.oasystem.module.chinalife.activity.ChinaLifeDetailActivity.Companion.TASK_ID
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ChinaLifeDetailBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.NodeFileBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.util.DataConvertUtil
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InsuranceOrderActivity : BaseFileActivity() {

    /**
     * Overrides the base class's list view. The getter looks it up by id on every read.
     */
    override val recycleView: RecyclerView
        get() = findViewById<RecyclerView>(R.id.rvInsuranceOrder)

    /**
     * Business id from the launching intent. It is sent with every request here and handed to
     * PayeeAccountActivity.
     */
    private var mId = ""
    /**
     * Task id, only used by the materials request. It is 0 when the launching intent has no
     * TASK_ID extra.
     */
    private var mTaskId = 0
    /**
     * Null until an account is known. Once set, it allows final submission and is sent as payee.
     */
    private var mPayeeAccountVo: PayeeAccountVo? = null

    /**
     * Listeners are registered before the extras are read. The click handlers read mId when
     * clicked, not when registered, so they still send the loaded id.
     */
    override fun initView() {
        setListener()
        mId = intent.getStringExtra(BUSINESS_ID)
        mTaskId = intent.getIntExtra(TASK_ID, 0)
        getDetail()
        getCurrentNodeFile()
    }



    override fun getLayoutId(): Int {
        return R.layout.activity_insurance_order
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivBarBack).setOnClickListener { v -> finish() }
        // Opens the account picker with the business id under the key id. No activity result is
        // read here; an account is applied only when a PayeeAccountVo event reaches
        // choiceAccountReturn.
        findViewById<TextView>(R.id.tvAccount).setOnClickListener { v ->
            val intent = Intent(this@InsuranceOrderActivity, PayeeAccountActivity::class.java)
            intent.putExtra("id", mId)
            startActivity(intent)
        }

        // Save sends a draft. submit(false) skips both the empty-materials check and the account
        // check, so a draft can go out with no materials and no payee.
        findViewById<Button>(R.id.btnSave).setOnClickListener { v -> submit(false) }
        findViewById<Button>(R.id.btnSubmit).setOnClickListener { v ->

            if(mPayeeAccountVo==null){
                ToastUtil.showToast("请选择账户信息")
            }else{
                submit(true)
            }

        }

    }

    private fun getDetail() {
        val param = HashMap<String, Any>()
        param["businessId"] = mId
        param["enterFrom"] = 0
        RxHttpPost2.getInstance().post("getCLDetail", param).subscribe(object : TempObserver<ChinaLifeDetailBean>() {
            override fun onSuccess(data: ChinaLifeDetailBean?) {
                data?.riskControlAndAuditData
                // This is set only when the payee has a payeeName, the same case in which llDetail
                // is shown.
                mPayeeAccountVo = data?.payee?.takeIf { it.payeeName != null }
                // The panel is filled only for a payee with a name. With no payee or a null name,
                // llDetail keeps the visibility set in its layout.
                if (data != null) {
                    val payee = data.payee
                    if (payee?.payeeName != null) {
                        mPayeeAccountVo = payee
                        findViewById<LinearLayout>(R.id.llDetail).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvAccount).text = payee.payeeAccount
                        findViewById<TextView>(R.id.tvLoanName).text = payee.payeeName
                        findViewById<TextView>(R.id.tvLoanMobile).text = payee.payeePhone
                        findViewById<TextView>(R.id.tvLoanOpenBank).text = payee.accountOpeningBank
                    }
                }
            }

            // A failed detail request is silent; the user can still pick an account by hand.
            override fun onFailure(exception: HttpException?) {

            }

        })
    }

    private fun getCurrentNodeFile() {
        val param = HashMap<String, Any>()
        param["taskId"] = mTaskId
        param["businessId"] = mId
        RxHttpPost2.getInstance().post("segmentMaterials", param).subscribe(object : TempObserver<NodeFileBean>() {
            override fun onSuccess(data: NodeFileBean?) {
                if (data != null) {
                    // The hint row is shown only for a non-null, non-empty reminder; any other
                    // reminder hides it.
                    if (data.reminder != null && data.reminder!!.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_hint).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_desc).text = data.reminder
                    } else {
                        findViewById<LinearLayout>(R.id.ll_hint).visibility = View.GONE
                    }
                    // Appends to mList rather than replacing it, so a second call would add the
                    // rows again; initView calls this once. The adapter is notified before its
                    // groups are expanded.
                    mList.addAll(DataConvertUtil.convert(data))
                    mAdapter.notifyDataSetChanged()
                    mAdapter.expandAll()
                }
            }

            override fun onFailure(exception: HttpException?) {
                if (exception != null) {
                    ToastUtil.showToast(exception.message)
                }
            }

        })
    }

    /**
     * Example: Save with nothing chosen and no account posts businessId, the empty materials
     * result and submit=false, with no payee key. Submit with nothing chosen stops at the toast
     * and posts nothing.
     */
    private fun submit(isSubmit: Boolean) {
        val result = buildUploadFile()
        if (isSubmit && result.isEmpty()) {
            ToastUtil.showToast("请选择上传资料")
            return
        }
        // The dialog is hidden in both onSuccess and onFailure below.
        LoadingDialog.showLoadingDialog(this, "提交中...", false)
        val param = HashMap<String, Any>()
        param["businessId"] = mId
        param["materials"] = result
        param["submit"] = isSubmit
        if (mPayeeAccountVo != null) {
            param["payee"] = mPayeeAccountVo!!
        }
        RxHttpPost2.getInstance().post("insuranceCoverage", param).subscribe(object : TempObserver<String>() {
            override fun onSuccess(data: String?) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast("提交成功")
                // Only success closes the screen; on failure it stays open for another try.
                finish()
            }

            override fun onFailure(exception: HttpException?) {
                LoadingDialog.hideLoadingDialog()
                if (exception != null) {
                    ToastUtil.showToast(exception.message)
                }
            }

        })
    }

    /**
     * Runs on the main thread for each PayeeAccountVo event. It copies openingBank into
     * accountOpeningBank, the field shown in the panel and sent in the payee. Then it stores the
     * event as the payee, which replaces any account from the detail response, and fills the
     * panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun choiceAccountReturn(event: PayeeAccountVo) {

        event.accountOpeningBank = event.openingBank
        mPayeeAccountVo = event

        findViewById<LinearLayout>(R.id.llDetail).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvAccount).text = event.payeeAccount
        findViewById<TextView>(R.id.tvLoanName).text = event.payeeName
        findViewById<TextView>(R.id.tvLoanMobile).text = event.payeePhone
        findViewById<TextView>(R.id.tvLoanOpenBank).text = event.accountOpeningBank
    }
}
