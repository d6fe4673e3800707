/*
 * Shows a notice for one business record, fetched by businessId, and collects a reason text from
 * the user. onViewInit reads businessId and position from the intent, queries queryMsgInfo, fills
 * in the name, ID number, notice text and any saved reason, and stores the response in data.
 * commit checks the typed reason and posts it to updateCertifyReason; on success it returns
 * RESULT_OK with the position and finishes. The commit button does nothing until the query has
 * succeeded, and the LetterCenterContract.View callbacks are left empty.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cydador.dt_ext.exlib.commons.Utils.hideKeyboard
import com.gyf.immersionbar.ImmersionBar
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.contract.LetterCenterContract
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ErmWarrantVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LetterVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import org.jetbrains.anko.onClick

class WarrantHintActivity : BaseActivity(),LetterCenterContract.View{

    /**
     * List index supplied by the caller and echoed back in the result; -1 means none was passed,
     * and then no result is set on success.
     */
    var position  = -1
    var businessId:String? =  null
    /**
     * Set only by a successful, non-empty queryMsgInfo response; while it is null the commit
     * button is inert.
     */
    var data: ErmWarrantVo? = null

    companion object{
        /**
         * Puts the business id and list position into extras and starts the screen with request
         * code WARRANTHINT, so the caller can match the result in onActivityResult.
         */
        fun startForResult(context: Activity,businessId: String,position: Int) {
                val intent = Intent(context, WarrantHintActivity::class.java)
                intent.putExtra("businessId", businessId)
                intent.putExtra("position", position)
                context.startActivityForResult(intent, WarrantHintActivity.WARRANTHINT)
        }

        /**
         * WARRANTHINT exposes this value, 10010, to callers as a read-only property.
         */
        private var warrantHintCode = 10010
        val WARRANTHINT: Int
            get() = warrantHintCode
    }
    override fun onViewRefresh() {

    }

    override fun refreshData(data: LetterVo?) {

    }

    override fun refreshList(list: java.util.ArrayList<LetterVo>?, isRefresh: Boolean) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_warrant_hint
    }

    override fun onViewInit() {
        val toolbarBack = findViewById<ImageView>(R.id.toolbar_back)
        toolbarBack.setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                hideKeyboard(this@WarrantHintActivity,findViewById(R.id.et_reason))
                finish()
            }
        })

        val tvTitle = findViewById<TextView>(R.id.title_label)
        tvTitle.text = "内容提示"

        val tvBtnRight = findViewById<TextView>(R.id.btnRight)
        tvBtnRight.visibility = View.GONE

        // startForResult always supplies businessId; if the screen is opened without it, the field
        // stays null and no query is made.
        if (intent.hasExtra("businessId")) {
            businessId = intent.getStringExtra("businessId")
        }

        position = intent.getIntExtra("position", -1)

        findViewById<TextView>(R.id.tv_commit).onClick {
            if(data != null) {
                commit()
            }
        }

        if(businessId != null){
            var map = HashMap<String, String>()
            map["data"] = businessId!!
            // The id travels under the key "data". If the response is empty or the call fails,
            // nothing is filled in and data stays null.
            RxHttpPost2.getInstance().post("queryMsgInfo", map).subscribe(object : TempObserver<ErmWarrantVo>() {
                override fun onSuccess(vo: ErmWarrantVo?) {
                    if (vo != null) {
                        this@WarrantHintActivity.data = vo
                        findViewById<TextView>(R.id.tv_name)?.let {
                            it.text = "姓名：" + vo!!.custName
                        }
                        findViewById<TextView>(R.id.tv_id_card)?.let {
                            it.text = "身份证号：" + vo!!.custIdcard
                        }
                        findViewById<TextView>(R.id.tv_desc)?.let {
                            // The day count depends on newcar: any nonzero value, such as 1, gives
                            // 20, and 0 gives 15.
                            it.text = "从放款之日起至今已经超过" + (if(vo.newcar != 0)20 else 15) + "天，尚未收到该客户的回押资料，请说明原因并尽快将大本寄往公司总部，以免被封号而影响您的正常业务"
                        }
                        // Prefills the reason already stored on the server, so a resubmission
                        // edits it rather than starting blank.
                        if(vo.noCertifyReason  != null){
                            findViewById<EditText>(R.id.et_reason).setText(vo.noCertifyReason)
                        }
                    }

                }

                override fun onFailure(e: HttpException?) {
                    e?.printStackTrace()
                }
            })
        }

    }


    /**
     * Called only once data is set, and data is set only after a query made with a non-null
     * businessId, so the businessId check below passes in that flow.
     */
    fun commit(){
        // The dialog is shown before validation, so the blank-input branch must hide it again
        // before returning.
        LoadingDialog.showLoadingDialog(this, "正在提交...", true)
        val content = findViewById<EditText>(R.id.et_reason).text.toString()
        // Whitespace-only input, such as three spaces, counts as blank and is rejected.
        if(content.isNullOrBlank()){
            LoadingDialog.hideLoadingDialog()
            ToastUtil.showToast("请输入原因")
            return
        }

        if(businessId != null){
            var map = HashMap<String, String>()
            map["loanRequestId"] = businessId!!
            map["noCertifyReason"] = content
            RxHttpPost2.getInstance().post("updateCertifyReason", map).subscribe(object : TempObserver<Any>() {
                override fun onSuccess(vo:  Any?) {
                    // With position -1, setResult is never called, so the caller receives the
                    // default canceled result even though the update succeeded.
                    if (-1 != position) {
                        val intent = Intent()
                        intent.putExtra("position", position)
                        setResult(Activity.RESULT_OK, intent)
                    }
                    LoadingDialog.hideLoadingDialog()
                    hideKeyboard(this@WarrantHintActivity,findViewById(R.id.et_reason))
                    finish()
                }

                // The failure path only hides the dialog and keeps the screen open, with no
                // message to the user, so the reason can be submitted again.
                override fun onFailure(e: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                }
                override fun onComplete() {
                    super.onComplete()
                    LoadingDialog.hideLoadingDialog()
                }
            })
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        hideKeyboard(this@WarrantHintActivity,findViewById(R.id.et_reason))
    }

    /**
     * The keyboard-aware mode with SOFT_INPUT_ADJUST_RESIZE resizes the window when the keyboard
     * opens while the reason is being typed.
     */
    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.app_color)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        mImmersionBar.init()
    }
}
