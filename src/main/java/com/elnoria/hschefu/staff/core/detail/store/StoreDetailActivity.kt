/*
 * Shows one store's details in one of four layouts, chosen by an integer "type" extra, and acts as
 * the view for StoreDetailPresenter and for the upload manager's callbacks. onCreate inflates the
 * chosen layout into a frame and reads the store id. For types other than 0 it also asks the
 * presenter for the store detail and its transfer state. loadDetail and setIsTraining are the View
 * callbacks that receive the store bean and that state. loadDetail fills a shared header, then
 * wires per-type buttons to toEdit, upload, updateLog and lookCar, whose behaviour depends on the
 * shared type and isTraining fields.
 */
package com.elnoria.hschefu.staff.core.detail.store

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.Router
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.loadImgUrlThumbnailWithManager
import com.elnoria.hschefu.staff.bean.even.BelongStoreCarBean
import com.elnoria.hschefu.staff.bean.even.TransferBean
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.core.car.CarBelongStoreActivity
import com.elnoria.hschefu.staff.core.sendcar.PullCarContract
import com.elnoria.hschefu.staff.core.sendcar.manager.BibasicPullManager
import com.elnoria.hschefu.staff.core.transfer.TransferStore
import com.elnoria.hschefu.staff.utils.ActivityManagerUtils
import com.elnoria.hschefu.staff.widget.IOSTextDialog

/**
 * Implements both StoreDetailContract.View and PullCarContract.putBaseView, so success, failure
 * and dismissLoading all close the same progress dialog, whichever side finished the work.
 */
class StoreDetailActivity: BaseActivity(), StoreDetailContract.View, PullCarContract.putBaseView{
    /**
     * Stores the state later read by toEdit: -1 means not yet known, 1 blocks editing, and any
     * other value lets editing go on.
     */
    override fun setIsTraining(isTraining: Int) {
        this.isTraining = isTraining
    }

    override fun success() {
       proDialogDismiss()
    }

    override fun failure() {
        proDialogDismiss()
    }

    override fun setPresenter(presenter: StoreDetailContract.Presenter?) {
        this.presenter = presenter
    }

    /**
     * Reports the screen as active until finish has been called, so callers can tell when the
     * screen is closing.
     */
    override fun isActive(): Boolean {
       return  !isFinishing
    }

    private var presenter: StoreDetailContract.Presenter? = null
    /**
     * Selects both the content layout and the loadDetail branch, 0 to 3; -1 after onCreate means
     * the "type" extra was missing.
     */
    private var type = 0
    /**
     * Transfer state of the store, starting at -1 (unknown) until setIsTraining is called.
     */
    private var isTraining = -1
    private var id = ""
    override fun getLayoutResource(): Int {
        return R.layout.activity_store_detail
    }

    /**
     * Any value outside 0 to 3 falls back to the type 0 layout, so the inflate in onCreate always
     * receives a layout id.
     */
    private fun getContentLayout(): Int{
        return when(type){
            0 -> R.layout.layout_store_detail_frg_item_0
            1 -> R.layout.layout_store_detail_frg_item_1
            2 -> R.layout.layout_store_detail_frg_item_2
            3 -> R.layout.layout_store_detail_frg_item_3
            else -> R.layout.layout_store_detail_frg_item_0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val btnRight = findViewById<TextView>(R.id.btnRight)
        btnRight.visibility = View.GONE
        val label: TextView = findViewById(R.id.title_label)
        label.text = "门店详情"
        val it = findViewById<ImageView>(R.id.toolbar_back)
        it.setOnClickListener {
            onBackPressed()
        }
        // If reading the extra throws, the exception is only printed and type keeps its initial 0,
        // so the type 0 layout is shown.
        try {
            type = IntentUtils.getIntExtra(intent, "type", -1)
        }catch (e: Exception){
            e.printStackTrace()
        }

        // A missing type extra shows an error toast and finishes the screen.
        if(type == -1){
            ToastUtil.showToast("数据错误，请联系管理员解决")
            finish()
        }
        // The per-type content goes into store_frame, so every view that loadDetail looks up later
        // must exist in the layout chosen here.
        val layout = layoutInflater.inflate(getContentLayout(), null, false)
        findViewById<FrameLayout>(R.id.store_frame).addView(layout)
        id = intent.getStringExtra("storeId")
        presenter = StoreDetailPresenter(this)
        // Type 0 makes no detail or transfer request here, so for that type isTraining stays -1
        // until setIsTraining is called from elsewhere.
        if(type != 0){
            presenter?.getStoreDetail(id)
            presenter?.checkIsTraining(id)
        }
        // Added to the shared activity list here and removed in onDestroy, so the list holds this
        // screen only while it is alive.
        ActivityManagerUtils.getInstance().addActivity(this)
    }

    override fun toShowMsg(msg: String) {
        TToast(this, msg)
    }

    override fun toSkipActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun dismissLoading() {
        proDialogDismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityManagerUtils.getInstance().finishActivity(this)
    }
    /**
     * Loads the image, name and address common to every layout, then fills the per-type content
     * text and click handlers; a type with no matching branch gets only the header.
     */
    override fun loadDetail(bean: StoreListBean) {
        this.findViewById<ImageView>(R.id.ima).loadImgUrlThumbnailWithManager(requstManager, bean.imgs)
        this.findViewById<TextView>(R.id.text_title).text = bean.name
        this.findViewById<TextView>(R.id.text_id).apply {
            text = bean.addr
        }
        val endTime: String?
        when(type){
            0 -> {
                this.findViewById<LinearLayout>(R.id.edit_store).setOnClickListener {
                    toEdit(bean)
                }
                this.findViewById<LinearLayout>(R.id.edit_upload).setOnClickListener {
                    upload(bean)
                }
                this.findViewById<TextView>(com.tellalix.estages.R.id.content).text =
                        ("是否有实体店：${if (bean.isHc == "Y") "是" else "否"}\n" +
                                "所在市场：${bean.marketName ?: "无"}\n" +
                                "联系人：${bean.adName ?: "无"}-${bean.adPost ?: "无"}\n" +
                                "联系电话：${bean.adMobile ?: "无"}\n" +
                                "备注：${bean.remark ?: "无"}")
                // A null ismdfy counts as not modified, so only an explicit true shows the
                // modified badge.
                if(bean.ismdfy != true){
                    this.findViewById<ImageView>(R.id.label).setBackgroundResource(R.mipmap.b_ic_new_right)
                }else{
                    this.findViewById<ImageView>(R.id.label).setBackgroundResource(R.mipmap.b_ic_modify_right)
                }
            }
            1-> {
                // Keeps the first ten characters, the date part of text shaped like yyyy-MM-dd
                // HH:mm:ss; text of 15 characters or fewer shows the fixed error label instead.
                endTime = if (bean.store_ot != null && bean.store_ot!!.length > 15) {
                    bean.store_ot!!.substring(0, 10)
                } else {
                    "错误时间"
                }
                this.findViewById<TextView>(com.tellalix.estages.R.id.content).text =
                        ("是否有实体店：${if (bean.isHc == "Y") "是" else "否"}\n" +
                                "所在市场：${bean.marketName ?: "无"}\n" +
                                "联系人：${bean.adName ?: "无"}-${bean.adPost ?: "无"}\n" +
                                "联系电话：${bean.adMobile ?: "无"}\n" +
                                "提交时间：${endTime ?: "无"}\n" +
                                "备注：${bean.remark ?: "无"}")
                this.findViewById<TextView>(R.id.text_check_name).text = "审核员：${bean.store_auditor ?: "无"}"
            }
            2 -> {
                if(bean.ismdfy != true){
                    this.findViewById<ImageView>(R.id.label).setBackgroundResource(R.mipmap.b_ic_new_right)
                }else{
                    this.findViewById<ImageView>(R.id.label).setBackgroundResource(R.mipmap.b_ic_modify_right)
                }
                // Same date cut as type 1; this value is shown as the rejection time, with the
                // rejection reason and remark set in separate views below.
                endTime = if (bean.store_ot != null && bean.store_ot!!.length > 15) {
                    bean.store_ot!!.substring(0, 10)
                } else {
                    "错误时间"
                }
                this.findViewById<TextView>(com.tellalix.estages.R.id.content).text =
                        ("是否有实体店：${if (bean.isHc == "Y") "是" else "否"}\n" +
                                "所在市场：${bean.marketName ?: "无"}\n" +
                                "联系人：${bean.adName ?: "无"}-${bean.adPost ?: "无"}\n" +
                                "联系电话：${bean.adMobile ?: "无"}\n" +
                                "驳回时间：${endTime ?: "无"}")
                this.findViewById<TextView>(R.id.remarks_text).text = "备注：${bean.remark ?: "无" }"
                this.findViewById<TextView>(R.id.text_check_name).text = "审核员：${bean.store_auditor ?: "无"}"
                this.findViewById<TextView>(R.id.check_failure).text = "驳回理由：${bean.store_audit ?: "无"}"
                this.findViewById<View>(R.id.edit_store).setOnClickListener {
                    toEdit(bean)
                }
            }
            3 -> {
                // substring(5, 10) keeps the MM-dd part; replacing the dash and appending the day
                // mark turns MM-dd into MM月dd日.
                endTime = if (bean.store_ot != null && bean.store_ot!!.length > 15) {
                            "${bean.store_ot!!.substring(5, 10).replace("-", "月") + "日"}"
                        } else {
                            "错误时间"
                        }
                this.findViewById<TextView>(com.tellalix.estages.R.id.content).text =
                        ("是否有实体店：${if (bean.isHc == "Y") "是" else "否"}\n" +
                                "所在市场：${bean.marketName ?: "无"}\n" +
                                "联系人：${bean.adName ?: "无"}-${bean.adPost ?: "无"}\n" +
                                "联系电话：${bean.adMobile ?: "无"}\n" +
                                "录入时间：$endTime\n" +
                                "备注：${bean.remark ?: "无"}")
                this.findViewById<TextView>(R.id.text_check_name).text = "审核员：${bean.store_auditor ?: "无"}"
                // Only type 3 wires the modify-history and cars buttons, so updateLog and lookCar
                // are reachable from this layout alone.
                this.findViewById<View>(R.id.updateLog).setOnClickListener {
                    updateLog(bean)
                }
                this.findViewById<View>(R.id.look_car).setOnClickListener {
                    lookCar(bean)
                }
                this.findViewById<View>(R.id.img_to_edit).setOnClickListener {
                    toEdit(bean)
                }
            }
        }
    }
    /**
     * Checks isTraining first: -1 starts a fresh check and asks the user to retry, and 1 refuses
     * because a transfer is pending. Any other value opens a confirm dialog warning that changes
     * must be reviewed again, then routes to the edit form.
     */
    override fun toEdit(bean: StoreListBean){
        when(isTraining){
            -1 -> {
                presenter?.checkIsTraining(id)
                ToastUtil.showToast("网络异常，请稍后再试")
                return
            }
            1 -> {
                ToastUtil.showToast("该门店正在申请转移中，不可进行操作")
                return
            }
        }
        IOSTextDialog.Builder(this)
                .setCancelText("暂不修改")
                .setConfirmText("我要修改")
                .setContentText("门店信息修改后需重新提交审核\n确定要修改吗？")
                .setConfirmListener {
                    // Rejected stores (type 2) pass the extra argument 1 to the router; every
                    // other type uses the router's default.
                    if(type == 2){
                        Router.skipToSendStoreInfo(this, bean, 1)
                    }else{
                        Router.skipToSendStoreInfo(this, bean)
                    }
                }
                .create().show()
    }

    override fun updateLog(bean: StoreListBean) {
        // The dialog opened here is closed by dismissLoading; bean.id must be non-null, or the !!
        // throws before any request is made.
        this.showProgressDialog("查找修改历史中。。。")
        presenter?.queryModifyDetail(bean.id!!)
    }
    //上传
    override fun upload(bean: StoreListBean){
        // This activity is passed to BibasicPullManager as its callback view, and both its success
        // and failure methods close the dialog opened here.
        this.showProgressDialog("正在上传……")
        BibasicPullManager.upLoadStore(bean, this)
    }
    override fun toChange(bean: StoreListBean) {
        // The TransferBean carries this class's simple name, a source label and the store id, and
        // is posted before TransferStore is started.
        AppManager.getInstance().post(TransferBean(this::class.java.simpleName, "我的门店", bean.id))
        startActivity(Intent(this, TransferStore::class.java))
    }

    override fun lookCar(bean: StoreListBean) {
        // Follows the same order as toChange: a BelongStoreCarBean holding the store name and id
        // is posted first, then CarBelongStoreActivity is started.
        AppManager.getInstance().post(BelongStoreCarBean(this::class.java.simpleName, bean.name, bean.id))
        startActivity(Intent(this, CarBelongStoreActivity::class.java))
    }
}
