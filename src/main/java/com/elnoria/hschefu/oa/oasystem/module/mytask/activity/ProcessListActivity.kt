/*
 * Shows the handling progress of one item, fetched by the "id" extra, as a numbered list of steps.
 * onViewRefresh picks the source by enterFrom: PSAPPLY calls "psbcProcess" and maps each flow item
 * into a ProcessDetailResultVo, while any other value calls "getTaskProcess". Both paths fill the
 * header fields and end in refreshProcess, which rebuilds steplayout with one inflated row per
 * step. The bottom button either closes the order (PSAPPLY) or terminates or activates it, driven
 * by the handleType and taskId that refreshView stores for operateTask. Each request callback ends
 * the pull-to-refresh on success and on failure.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PSBCOrderStatusProcessVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ProcessDetailResultVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ProcessResultVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlinx.android.synthetic.main.activity_process_list.*
import org.jetbrains.anko.onClick

class ProcessListActivity : BaseActivity() {
    /**
     * Required "id" extra; sent as "businessId" to psbcProcess and as "id" to the other requests.
     */
    var id: String = ""
    /**
     * Filled by refreshView, with "0" when the response has none; operateTask sends it.
     */
    var taskId: String = ""
    /**
     * From the getTaskProcess response: 1 shows "terminate", 2 shows "activate", any other value
     * hides the bottom button.
     */
    var handleType = 0
    /**
     * Stays -1 when the extra is absent; compared with PSAPPLY and also sent to getTaskProcess.
     */
    var enterFrom = -1

    companion object{
        /**
         * Possible enterFrom values; only PSAPPLY is compared in this class.
         */
        const val PSAPPLY = 10001
        const val CHINA_LIFE = 10002
    }

    override fun onViewInit() {
        toolbar_back.setOnClickListener { finish() }
        title_label.text = "办理进展"
        btnRight.visibility = View.GONE

        // The !! throws if the intent has no "id" extra.
        id = intent.getStringExtra("id")!!
        enterFrom = intent.getIntExtra("enterFrom", -1)
        // Load-more is off; pulling down reruns onViewRefresh, which refetches the whole list.
        refresh_layout.setEnableLoadmore(false)
        refresh_layout.setOnRefreshListener { onViewRefresh() }
    }

    override fun onViewRefresh() {
        if(enterFrom == PSAPPLY){
            tv_bottom.text = "关闭订单"
            getpsbcProcess()

            // Set again on every refresh and replaces the previous listener; the button's
            // visibility comes later from the psbcProcess response.
            tv_bottom.setOnClickListener {
                AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否关闭订单？")
                        .setPositiveButton("确认") { di, i ->
                            closeOrder()
                            di?.dismiss()
                        }
                        .setNegativeButton("取消") { di, i ->
                            di?.dismiss()
                        }
                        .create()
                        .show()
            }
        }else{
            // Any enterFrom other than PSAPPLY, including the default -1, uses the task process
            // endpoint.
            getProcess()
        }
    }

    /**
     * Left empty because each request callback ends the refresh itself with finishRefresh(0).
     */
    override fun stopRefresh() {
    }

    override fun getLayoutId(): Int =
        R.layout.activity_process_list

    fun getpsbcProcess(){
        val map = HashMap<String, Any>()
        map["businessId"] = id
        val observable = RxHttpPost2.getInstance().post<PSBCOrderStatusProcessVo>("psbcProcess", map)
        observable!!.subscribe(object : TempObserver<PSBCOrderStatusProcessVo>() {
            override fun onSuccess(processResultVo: PSBCOrderStatusProcessVo?) {
                processResultVo?.let{
                    // A null showButton is treated like false and hides the close button.
                    if(processResultVo.showButton != null){
                        if(processResultVo.showButton!!) tv_bottom.visibility = View.VISIBLE else tv_bottom.visibility = View.GONE
                    }else{
                        tv_bottom.visibility = View.GONE
                    }
                    psbcrefreshView(it)
                }
                // Runs even when the body is null, so the refresh spinner always stops.
                refresh_layout?.finishRefresh(0)
            }

            override fun onFailure(e: HttpException) {
                refresh_layout?.finishRefresh(0)
            }
        })
    }

    fun getProcess() {
        val map = HashMap<String, Any>()
        map["id"] = id
        map["enterFrom"] = enterFrom
        val observable = RxHttpPost2.getInstance().post<ProcessResultVo>("getTaskProcess", map)
        observable!!.subscribe(object : TempObserver<ProcessResultVo>() {
            override fun onSuccess(processResultVo: ProcessResultVo?) {
                // A null body leaves the header and step rows as they were.
                processResultVo?.let { refreshView(it) }
                refresh_layout?.finishRefresh(0)
            }

            override fun onFailure(e: HttpException) {
                refresh_layout?.finishRefresh(0)
            }
        })
    }

    /**
     * 关闭订单
     */
    private fun closeOrder(){
        val map = HashMap<String, Any>()
        map["id"] = id
        // The dialog is hidden in both callbacks, so it never stays up after the request ends.
        LoadingDialog.showLoadingDialog(this, "提交中...", false)
        val observable = RxHttpPost2.getInstance().post<String>("closeOrder", map)
        observable!!.subscribe(object : TempObserver<String>() {
            override fun onSuccess(result: String?) {
                LoadingDialog.hideLoadingDialog()
                // Refetches so that showButton and the step list reflect the closed order.
                getpsbcProcess()
                ToastUtil.showToast("关闭成功")
            }

            override fun onFailure(e: HttpException) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast(this@ProcessListActivity, e.msg)
            }
        })
    }

    fun psbcrefreshView(vo: PSBCOrderStatusProcessVo?) {
        // Callers pass a non-null value from let, so the !! holds on the shown paths.
        name.text = vo!!.salesName
        update_time.text = vo.updateTime
        start_time.text = vo.createTime

        // A null flow list leaves any earlier rows in steplayout untouched.
        if(vo.psbcOrderStatusFlowVoList != null){
            val list = ArrayList<ProcessDetailResultVo>()
            // Maps each field: department→departmentName, statusName→processName, result→status,
            // operator→handleName, and updateTime→handleTime.
            for(item in vo.psbcOrderStatusFlowVoList!!){
                val processvo = ProcessDetailResultVo()
                processvo.departmentName = item.department
                processvo.remark = item.remark
                processvo.processName = item.statusName
                processvo.status = item.result
                processvo.handleName = item.operator
                processvo.handleTime = item.updateTime
                processvo.sortNum = item.sortNum
                list.add(processvo)
            }
            refreshProcess(list)
        }


    }

    fun refreshView(vo: ProcessResultVo?) {

        name.text = vo!!.name
        update_time.text = vo.updateTime
        start_time.text = vo.createTime
        // Stored for operateTask, which sends it with id when terminating or activating.
        this.taskId = vo.taskId ?: "0"
        this.handleType = vo.handleType
        // Example: handleType 2 shows "激活订单"; 0 hides the button, although the click listener is
        // still attached.
        when(vo.handleType){
            1->{
                tv_bottom.visibility = View.VISIBLE
                tv_bottom.text = "终止订单"
            }
            2->{
                tv_bottom.visibility = View.VISIBLE
                tv_bottom.text = "激活订单"
            }
            else ->tv_bottom.visibility = View.GONE
        }
        // Reads handleType when tapped, not when attached. show treats every value other than 1 as
        // activate.
        tv_bottom.onClick {
            show(this.handleType)
        }
        refreshProcess(vo.processList)
    }

    fun refreshProcess(processList: ArrayList<ProcessDetailResultVo>?) {
        if (processList != null) {
            // Clears old rows first so a refresh does not duplicate steps; a null list skips the
            // rebuild entirely.
            steplayout.removeAllViews()
            for (i in processList.indices) {

                // The inflater is fetched again for each row; inflating with a null parent means
                // the row gets its layout params at addView below.
                val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val layout = inflater.inflate(R.layout.activity_business_process_step, null)
                val vo = processList[i]
                val step = layout.findViewById<TextView>(R.id.stepnumber)
                // One-based: the first step in the list shows "1".
                step.text = "" + (i + 1)

                layout.findViewById<TextView>(R.id.processName).text = vo.processName
                // The literal text "null" is treated like an empty value, and the row falls back
                // to "未知".
                if (!TextUtils.isEmpty(vo.handleName) && vo.handleName != "null") {
                    layout.findViewById<TextView>(R.id.handleName).text = "办理人：" + vo.handleName
                } else {
                    layout.findViewById<TextView>(R.id.handleName).text = "办理人：未知"
                }

                if (!TextUtils.isEmpty(vo.remark) && vo.remark != "null") {
                    layout.findViewById<TextView>(R.id.remark).text = "备注：" + vo.remark
                } else {
                    layout.findViewById<TextView>(R.id.remark).text = "备注：暂无"
                }

                if (!TextUtils.isEmpty(vo.departmentName) && vo.departmentName != "null") {
                    layout.findViewById<TextView>(R.id.tv_department_name).text = "部门：" + vo.departmentName
                } else {
                    layout.findViewById<TextView>(R.id.tv_department_name).text = "部门：暂无"
                }

                // With no time, the text is cleared instead of showing a placeholder.
                if (!TextUtils.isEmpty(vo.handleTime) && vo.handleTime != "null") {
                    layout.findViewById<TextView>(R.id.handleTime).text = vo.handleTime
                } else {
                    layout.findViewById<TextView>(R.id.handleTime).text = ""
                }
                val statusView = layout.findViewById<TextView>(R.id.status)
                statusView.text = vo.status
                //当前待办的位置
                val intValue = if(vo.sortNum == null) null else vo.sortNum
                if(intValue!=null){
                    val sortnumTV =  layout.findViewById<TextView>(R.id.tv_sort_number)
                    // For the "初审" step, -2 shows nothing and -1 shows "暂未被审核领取"; other numbers
                    // give a queue message, for example 3 gives "前面还有3人".
                    if("初审" == vo.processName){
                        if(intValue == -2){
                            sortnumTV.text = ""
                        } else if(intValue == -1){
                            sortnumTV.text = "暂未被审核领取"
                        }else{
                            sortnumTV.text = "前面还有"+intValue+"人"
                        }
                    }else{
                        // For every other step only 0 clears the text; any other number, including
                        // negatives, is shown as a queue count.
                        if(intValue == 0) sortnumTV.text = "" else sortnumTV.text = "前面还有"+intValue+"人"
                    }

                }
                // Statuses not listed keep the color set in the row layout.
                when (vo.status) {
                    "人工审核" -> {
                        statusView.setTextColor(resources.getColor(R.color.color_FF2C2C))
                    }
                    "被驳回" -> {
                        statusView.setTextColor(resources.getColor(R.color.color_FF2C2C))
                    }
                    "未办理" -> {
                        statusView.setTextColor(resources.getColor(R.color.color_FF2C2C))
                    }
                    "已办理" -> {
                        statusView.setTextColor(resources.getColor(R.color.app_color))
                    }
                    "转人工" -> {
                        statusView.setTextColor(resources.getColor(R.color.color_FF2C2C))
                    }
                    "通过" -> {
                        statusView.setTextColor(resources.getColor(R.color.color_11C971))
                    }
                    "滞办" -> {
                        statusView.setTextColor(resources.getColor(R.color.app_btn))
                    }
                    "已终止" -> {
                        statusView.setTextColor(resources.getColor(R.color.color_FF2C2C))
                    }
                }

                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Converts 12dp to pixels so the gap between rows has the same physical size on
                // every screen density.
                params.topMargin = DensityUtil.dp2px(12f)
                // Same container as steplayout, which was cleared above.
                findViewById<LinearLayout>(R.id.steplayout).addView(layout, params)
            }
        }
    }

    /**
     * operateType 1 posts to "terminate"; any other value posts to "activate". Both send id and
     * taskId.
     */
    private fun operateTask(operateType: Int){
        val map = HashMap<String, Any>()
        map["id"] = id
        map["taskId"] = taskId
        RxHttpPost2.getInstance().post<Any>(if(1 == operateType) "terminate" else "activate", map).subscribe(object : TempObserver<Any>(){
            override fun onSuccess(data: Any?) {
                ToastUtil.showToast(if(1 == operateType) "终止订单成功" else "激活订单成功")
                // Flips the button text and handleType between 1 and 2; the activity finishes
                // right after, so these updates barely show.
                tv_bottom.text = if(1 == operateType) "激活订单" else "终止订单"
                handleType = if(1 == operateType) 2 else 1
                // RESULT_OK tells the caller the order state changed.
                setResult(RESULT_OK)
                finish()
            }
            override fun onFailure(e: HttpException) {
                ToastUtil.showToast(e.msg)
            }
        })
    }

    /**
     * The confirm button calls operateTask with the same type; cancel only dismisses the dialog.
     */
    private fun show(operateType: Int){
        val title = if(operateType == 1) "是否终止订单？" else "是否激活订单？"
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(title)
                .setPositiveButton("确认") { dialog, _ ->
                    operateTask(operateType)
                    dialog?.dismiss()
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog?.dismiss()
                }
                .create()
                .show()

    }
}
