/*
 * Shows the two after-credit supplementary items, the required paper material and the optional
 * images, with each step's review status, and opens the matching editing screen when an item is
 * tapped. onViewInit reads the launch extras, wires the clicks and draws the default states. Each
 * refresh posts queryTaskStepProgress, merges the returned steps into paperData and optionalData,
 * and redraws the rows. Once both step states are nonzero, the screen returns RESULT_OK with a
 * "success" extra of true and closes itself.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.Step
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.TaskDealVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

/**
 * 授信后-添加补充材料-列表
 */
class SupplementInfoListActivity : BaseActivity() {
    private var taskId: String? = null
    private var reqId: String? = null
    private var isMoreThanET: Boolean = false
    private var isNewCar: Boolean = false
    /**
     * Holds state 0 until the server reports this step, so the first draw shows the item as
     * waiting and the child screen opens in its state-0 mode.
     */
    private var paperData: TaskDealVo = TaskDealVo(Step.AFTER_CREDIT_PAPER.value, 0)
    private var optionalData: TaskDealVo = TaskDealVo(Step.AFTER_CREDIT_OPTION.value, 0)
    /**
     * Stays 1 when the launching intent has no loanChannel extra, which is the case for intents
     * built by start.
     */
    private var loanChannel = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_supplement_info
    }

    override fun onViewInit() {
        taskId = this.intent.getStringExtra(KEY_TASK_ID)
        reqId = this.intent.getStringExtra(KEY_REQ_ID)
        isNewCar = this.intent.getBooleanExtra(IS_NEW_CAR, false)
        loanChannel = this.intent.getIntExtra(LOAN_CHANNEL, 1)
        val titleName = findViewById<TextView>(R.id.title_label)
        titleName.text = getString(R.string.title_supplement_info)
        val toolbarBack = findViewById<ImageView>(R.id.toolbar_back)
        toolbarBack.onClick { onBackPressed() }
        val llPaperData = findViewById<LinearLayout>(R.id.ll_paper_data)
        llPaperData.onClick {
            // The flag is true only while the step is still in state 0. reqId!! throws if the
            // intent carried no reqId extra.
            NecessaryPaperyDataActivity.startAction(this, paperData.stepState == 0, taskId, reqId!!)
        }
        val llOptionalData = findViewById<LinearLayout>(R.id.ll_optional_data)
        llOptionalData.onClick {
            // Uses the same state-0 rule as the paper item, and also passes the step name,
            // isNewCar and loanChannel on to the image screen.
            OnlyImageDataActivity.startAction(
                    this,
                    optionalData.stepState == 0,
                    taskId,
                    reqId!!,
                    Step.AFTER_CREDIT_OPTION.name,
                    isNewCar,
                    loanChannel)
        }
        // Runs before any server reply, so both rows show the default state 0 (waiting to be
        // completed).
        updateStatusViews()
    }

    override fun onViewRefresh() {
        loadStatusInfo()
    }

    /**
     * 查询任务进度的状态信息
     */
    private fun loadStatusInfo() {
        RxHttpPost2.getInstance()
                .post("queryTaskStepProgress", mapOf("reqId" to reqId, "taskId" to taskId))
                .subscribe(object : TempObserver<List<TaskDealVo>>() {
                    override fun onSuccess(data: List<TaskDealVo>?) {
                        dealResponseData(data)
                        updateStatusViews()
                        // Any nonzero state counts as finished, including states that updateStatus
                        // leaves blank. For example, states 2 and 3 close the screen, while 0 and
                        // 3 keep it open.
                        if (paperData.stepState != 0 &&
                                optionalData.stepState != 0) {
                            val intent = Intent()
                            intent.putExtra("success", true)
                            setResult(Activity.RESULT_OK, intent)
                            // setResult runs before this call, so the caller receives the result
                            // when the screen closes.
                            onBackPressed()
                        }
                    }

                    override fun onFailure(e: HttpException) {
                    }
                })
    }

    /**
     * Only entries whose step matches one of the two values replace a field, and all others are
     * ignored. If a step appears twice, the later entry wins. A null or empty list keeps the
     * previous values.
     */
    private fun dealResponseData(list: List<TaskDealVo>?) {
        if (list == null || list.isEmpty()) return
        for (vo in list) {
            when {
                vo.step == Step.AFTER_CREDIT_PAPER.value -> {
                    paperData = vo
                }
                vo.step == Step.AFTER_CREDIT_OPTION.value -> {
                    optionalData = vo
                }
            }
        }
    }

    private fun updateStatusViews() {
        //更新状态view
        val paperIv = findViewById<ImageView>(R.id.iv_paper_status)
        val paperTv = findViewById<TextView>(R.id.tv_paper_status)
        updateStatus(paperIv, paperTv, paperData.stepState)
        val optionalIv = findViewById<ImageView>(R.id.iv_optional_status)
        val optionalTv = findViewById<TextView>(R.id.tv_optional_status)
        updateStatus(optionalIv, optionalTv, optionalData.stepState)
    }

    /**
     * 设置某一项的状态UI
     */
    private fun updateStatus(imageView: ImageView, textView: TextView, status: Int) {
        // State 0 shows waiting, 2 shows auditing and 3 shows passed. Any other value, such as 1,
        // clears the icon and text but keeps the current text colour.
        when (status) {
            0 -> {
                imageView.imageResource = R.mipmap.ic_wait_complete
                textView.textColor = ContextCompat.getColor(this, R.color.app_color)
                textView.text = getString(R.string.text_wait_complete)
            }
            2 -> {
                imageView.imageResource = R.mipmap.ic_auditing
                textView.textColor = ContextCompat.getColor(this, R.color.modify_title_text)
                textView.text = getString(R.string.text_auditing)
            }
            3 -> {
                imageView.imageResource = R.mipmap.ic_passed
                textView.textColor = ContextCompat.getColor(this, R.color.green)
                textView.text = getString(R.string.text_passed)
            }
            else -> {
                imageView.imageResource = 0
                textView.text = ""
            }
        }
    }

    companion object {
        private const val KEY_TASK_ID = "taskId"
        private const val KEY_REQ_ID = "reqId"
        private const val IS_MORE_THAN_ET = "isMoreThanET"
        private const val IS_NEW_CAR = "isNewCar"
        private const val LOAN_CHANNEL = "loanChannel"

        /**
         * Puts no LOAN_CHANNEL extra, so the screen falls back to 1. Because the screen is
         * launched without a request code, the caller gets no result when it finishes.
         */
        fun start(context: Context, taskId: String, reqId: String, isMoreThanET: Boolean, isNewCar: Boolean) {
            val intent = Intent(context, SupplementInfoListActivity::class.java)
            intent.putExtra(KEY_TASK_ID, taskId)
            intent.putExtra(KEY_REQ_ID, reqId)
            intent.putExtra(IS_MORE_THAN_ET, isMoreThanET)
            intent.putExtra(IS_NEW_CAR, isNewCar)
            context.startActivity(intent)
        }

        /**
         * requestId is the request code the caller's onActivityResult receives together with
         * RESULT_OK and the "success" extra.
         */
        fun startForResult(activity: Activity, taskId: String, reqId: String, isMoreThanET: Boolean, requestId: Int, isNewCar: Boolean, loanChannel: Int?) {
            val intent = Intent(activity, SupplementInfoListActivity::class.java)
            intent.putExtra(KEY_TASK_ID, taskId)
            intent.putExtra(KEY_REQ_ID, reqId)
            intent.putExtra(IS_MORE_THAN_ET, isMoreThanET)
            intent.putExtra(IS_NEW_CAR, isNewCar)
            intent.putExtra(LOAN_CHANNEL, loanChannel)
            activity.startActivityForResult(intent, requestId)
        }
    }

}
