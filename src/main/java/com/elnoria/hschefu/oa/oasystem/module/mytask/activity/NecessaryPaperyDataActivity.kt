/*
 * Shows the paper and video materials for one task step as two ticked grids, lets the user save
 * the ticks as a draft or submit them, and closes on success. Start-up reads the intent extras,
 * wires both grids to their adapters, and posts a query whose name depends on alterable. The reply
 * goes through initList, which fills the two lists behind the adapters. Save and commit then read
 * those lists, build a CommitDataForm with the same step, ids and stored token, and post it while
 * a loading dialog is shown.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.Step
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.CheckBean
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.CheckAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.CommitDataForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.DraftDataVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

class NecessaryPaperyDataActivity: BaseActivity() {

    /**
     * These lists are handed to the adapters at construction; initList appends to them and then
     * notifies both adapters.
     */
    private val paperyList = arrayListOf<CheckBean>()
    private val videoList = arrayListOf<CheckBean>()
    private var paperyAdapter = CheckAdapter(R.layout.item_task_data_check,paperyList)
    private var videoAdapter = CheckAdapter(R.layout.item_task_data_check,videoList)

    /**
     * Stays empty when the extra is absent, because startAction only puts taskId when it is
     * non-empty.
     */
    var taskId = ""
    private var reqId = ""
    /**
     * Defaults to true when the extra is missing; it picks the query name, the visibility of the
     * bottom bar and hints, and the third argument of every CheckBean.
     */
    private var alterable: Boolean = true

    override fun getLayoutId() = R.layout.activity_necessary_papery_data
    override fun stopRefresh() {}

    override fun onViewInit() {

        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }

        alterable = IntentUtils.getBooleanExtra(intent, "alterable", true)
        if (intent.hasExtra("taskId")) {
            taskId = intent.getStringExtra("taskId")!!
        }
        // reqId is required: startAction always puts it, and the !! throws if the screen is opened
        // without it.
        reqId = intent.getStringExtra("reqId")!!
        findViewById<TextView>(R.id.title_label).text = Step.AFTER_CREDIT_PAPER.title
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE


        findViewById<RecyclerView>(R.id.rv_papery_data).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_papery_data).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_video_data).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_video_data).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_papery_data).adapter = paperyAdapter
        findViewById<RecyclerView>(R.id.rv_video_data).adapter = videoAdapter

        // In read-only mode the bottom bar and both hint labels are hidden.
        if(alterable) {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_papery_data_hint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_video_data_hint).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            findViewById<TextView>(R.id.tv_papery_data_hint).visibility = View.GONE
            findViewById<TextView>(R.id.tv_video_data_hint).visibility = View.GONE
        }

        // Saving a draft sends every ticked code, but it does not check must-have items; it only
        // refuses a form with no ticks at all.
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            val form = CommitDataForm()
            for(item in paperyList) {
                if (item.checked) {
                    form.paperList.add(item.code)
                }
            }
            for(item in videoList) {
                if (item.checked) {
                    form.videoList.add(item.code)
                }
            }
            // For example, one paper item ticked and no video items gives a paperList of size 1,
            // so the post goes ahead.
            if(form.paperList.size == 0 && form.videoList.size == 0){
                ToastUtil.showToast("您未选中任何选项")
                return@setOnClickListener
            }
            form.step = Step.AFTER_CREDIT_PAPER.value
            form.taskId = taskId
            form.reqId = reqId
            form.token = SharedPreferenceUtil.loadToken()
            // Both observer callbacks hide this dialog, so it is closed on success and on failure.
            LoadingDialog.showLoadingDialog(this@NecessaryPaperyDataActivity, "", true)
            RxHttpPost2.getInstance()
                    .post("taskUploadDraft", form)
                    ?.subscribe(object : TempObserver<Any>() {
                        override fun onSuccess(baseResponse: Any?) {
                            ToastUtil.showToast("保存草稿成功")
                            LoadingDialog.hideLoadingDialog()
                            onBackPressed()
                        }

                        override fun onFailure(e: HttpException) {
                            ToastUtil.showToast(e.msg)
                            LoadingDialog.hideLoadingDialog()
                        }
                    })
        }

        // Commit walks each list in order and stops at the first unticked must-have item, so
        // nothing is posted. Given A ticked and B unticked but required, A is added, B shows the
        // toast and the post is skipped. With no required items, an empty selection is still
        // posted here.
        findViewById<TextView>(R.id.tv_commit).setOnClickListener{
            val form = CommitDataForm()
            for (item in paperyAdapter.data){
                if(item.checked){
                    form.paperList.add(item.code)
                }else if(item.isMust){
                    ToastUtil.showToast("您有必要纸质资料未勾选")
                    return@setOnClickListener
                }
            }
            for (item in videoAdapter.data){
                if(item.checked){
                    form.videoList.add(item.code)
                }else if(item.isMust){
                    ToastUtil.showToast("您有必要视频资料未勾选")
                    return@setOnClickListener
                }
            }
            form.step = Step.AFTER_CREDIT_PAPER.value
            form.taskId = taskId
            form.reqId = reqId
            form.token = SharedPreferenceUtil.loadToken()
            LoadingDialog.showLoadingDialog(this@NecessaryPaperyDataActivity, "", true)
            RxHttpPost2.getInstance()
                    .post("commitInfoAfterCredit", form)
                    ?.subscribe(object : TempObserver<Any>() {
                        override fun onSuccess(baseResponse: Any?) {
                            ToastUtil.showToast("提交成功")
                            LoadingDialog.hideLoadingDialog()
                            onBackPressed()
                        }

                        override fun onFailure(e: HttpException) {
                            ToastUtil.showToast(e.msg)
                            LoadingDialog.hideLoadingDialog()
                        }
                    })
        }

        // The first load sends only the ids, step and token, with both code lists left empty.
        val form = CommitDataForm()
        form.taskId = taskId
        form.reqId = reqId
        form.step = Step.AFTER_CREDIT_PAPER.value
        form.token = SharedPreferenceUtil.loadToken()
        LoadingDialog.showLoadingDialog(this@NecessaryPaperyDataActivity, "", true)
        // Edit mode and read-only mode call different query endpoints with the same form.
        val apiMethod = if(alterable) "queryReqMeterialEdit" else "queryReqMeterial"
        RxHttpPost2.getInstance()
                .post(apiMethod, form)
                ?.subscribe(object : TempObserver<ArrayList<DraftDataVo>>() {
                    override fun onSuccess(results: ArrayList<DraftDataVo>?) {
                        LoadingDialog.hideLoadingDialog()
                        initList(results)
                    }

                    // initList(null) returns at once, so on failure the lists and the empty view
                    // are left as they are.
                    override fun onFailure(e: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        initList(null)
                    }
                })
    }
    /**
     * Keeps only rows whose step equals AFTER_CREDIT_PAPER's value. A row with isPaper 1 goes to
     * the paper list even if isVideo is also 1. A row with only isVideo 1 goes to the video list.
     * Rows with neither flag are dropped. A row with have 1 starts ticked. For example, rows
     * (paper, have 1), (video, have 0) and (another step) yield one ticked paper item and one
     * unticked video item.
     */
    private fun initList(results: ArrayList<DraftDataVo>?) {
        results ?: return
        for(item in results){
            if(Step.AFTER_CREDIT_PAPER.value == item.step){
                if(1 == item.isPaper){
                    // The integer flags have and isMust become booleans by comparison with 1. The
                    // fifth argument is 0 for paper and 1 for video.
                    var checkBean = CheckBean(item.code,item.name,alterable,item.have == 1,0,1 == item.isMust)
                    paperyList.add(checkBean)
                }else if(1 == item.isVideo){
                    var checkBean = CheckBean(item.code,item.name,alterable,item.have == 1,1,1 == item.isMust)
                    videoList.add(checkBean)
                }
            }
        }
        paperyAdapter.notifyDataSetChanged()
        videoAdapter.notifyDataSetChanged()
        // The empty view depends on the filtered lists, not on the raw result size.
        if(videoList.size == 0 && paperyList.size == 0){
            findViewById<View>(R.id.rl_empty).visibility = View.VISIBLE
        }else{
            findViewById<View>(R.id.rl_empty).visibility = View.GONE
        }
    }

    override fun onViewRefresh() {
    }

    companion object {

        /**
         * Builds and starts the intent that onViewInit reads; reqId is always added and alterable
         * is always set.
         */
        fun startAction(context: Context, alterable: Boolean, taskId: String?, reqId: String) {
            var intent = Intent(context,NecessaryPaperyDataActivity::class.java)
            intent.putExtra("alterable", alterable)
            // A null or empty taskId is left out of the intent, so the screen keeps its default of
            // "".
            if (!TextUtils.isEmpty(taskId)) {
                intent.putExtra("taskId", taskId)
            }
            intent.putExtra("reqId", reqId)
            context.startActivity(intent)
        }
    }
}
