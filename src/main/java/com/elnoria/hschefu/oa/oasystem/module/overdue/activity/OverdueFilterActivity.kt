/*
 * Shows a filter form, prefilled from a FilterParams extra, and sends the user's choices back as a
 * new FilterParams posted on EventBus. The department is chosen on another screen, and the choice
 * comes back as a Node event handled by update. Dates are chosen with a TimeSelector. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so it receives Node events
 * only while it exists.
 */
package com.elnoria.hschefu.oa.oasystem.module.overdue.activity

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.overdue.entities.FilterParams
import com.elnoria.hschefu.oa.oasystem.module.overdue.entities.Node
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.DateUtil
import com.elnoria.hschefu.oa.oasystem.widget.TimeSelector
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import java.util.Date

class OverdueFilterActivity : BaseActivity() {

    override fun onViewRefresh() {

    }

    override fun getLayoutId(): Int = R.layout.activity_overdue_filter

    /**
     * Selected department. It is set by initParams from the extra and by update from an event,
     * cleared by clearParams, and read by handleParams for both id and name.
     */
    private var curDept: Node? = null

    override fun onViewInit() {
        // Fills the fields from the incoming extra before the listeners are attached; the returned
        // params are not used here.
        initParams()

        findViewById<ImageView>(R.id.iv_back).onClick {
            finish()
        }
        // Only resets the form: nothing is posted and the screen stays open.
        findViewById<TextView>(R.id.tv_right).onClick {
            clearParams()
        }
        findViewById<TextView>(R.id.tv_dept).onClick {
            OverdueSelectActivity.selectDept(this@OverdueFilterActivity)
        }
        findViewById<TextView>(R.id.tv_no).onClick {
            finish()
        }
        // Only this path posts a result; the back icon and tv_no close without posting anything.
        findViewById<TextView>(R.id.tv_ok).onClick {
            handleParams()
        }

        findViewById<TextView>(R.id.tv_startDate).onClick {
            showTimeSelect(findViewById<TextView>(R.id.tv_startDate))
        }
        findViewById<TextView>(R.id.tv_endDate).onClick {
            // An end date earlier than the start date is rejected and cleared
            showTimeSelect(findViewById<TextView>(R.id.tv_endDate), { time ->
                if (findViewById<TextView>(R.id.tv_startDate).text.toString() > time) {
                    // Returning an empty string makes the result handler write an empty end date.
                    // The string comparison follows date order only for equal-length, zero-padded
                    // text, and an empty start never compares greater.
                    ToastUtil.showToast("开始时间不得大于结束时间")
                    ""
                } else
                    time
            })
        }
    }

    /**
     * When action is null, the picked time is written unchanged; otherwise the text is whatever
     * action returns.
     */
    fun showTimeSelect(tv: TextView?, action: ((String) -> String)? = null) {
        if (tv == null) return
        val selector = TimeSelector(tv.context, TimeSelector.ResultHandler { time ->
            tv.setText(action?.invoke(time) ?: time)
        }, "1900-01-01 00:00", "2100-01-01 00:00")
        selector.setMode(TimeSelector.MODE.YMD)
        selector.setTitle("请选择日期")
        selector.setShowLong(8)
        selector.setEndTime(DateUtil.getCurrentData())
        selector.show(DateUtil.format(Date(), "yyyy-MM-dd HH:mm:ss"))
        // Date.month is zero-based, from 0 for January to 11.
        selector.setSelectedMonth(Date().month)
    }

    private fun clearParams() {
        findViewById<EditText>(R.id.et_orderNumber).setText("")
        findViewById<EditText>(R.id.et_userName).setText("")
        findViewById<EditText>(R.id.et_idCard).setText("")
        findViewById<TextView>(R.id.tv_dept).text = ""
        curDept = null
        findViewById<TextView>(R.id.tv_startDate).text = ""
        findViewById<TextView>(R.id.tv_endDate).text = ""
    }

    private fun initParams(): FilterParams? {
        // The safe cast yields null if the extra is missing or of another type, and then no field
        // is filled.
        val params = intent.getSerializableExtra("params") as? FilterParams
        params?.apply {
            findViewById<EditText>(R.id.et_orderNumber).setText(requestId)
            findViewById<EditText>(R.id.et_userName).setText(customerName)
            findViewById<EditText>(R.id.et_idCard).setText(cardId)
            findViewById<TextView>(R.id.tv_startDate).text = startCreateTime
            findViewById<TextView>(R.id.tv_endDate).text = endCreateTime
            // The department is restored only when an id is present; a non-numeric id makes toInt
            // throw.
            departmentId?.let { deptId ->
                val node = Node().apply {
                    id = deptId.toInt()
                    name = departmentName
                }
                findViewById<TextView>(R.id.tv_dept).text = node.name
                curDept = node
            }
        }
        return params
    }

    /**
     * Typed fields are trimmed, while the date texts are copied raw. Empty fields give empty
     * strings, but the department id and name stay null when no department is chosen. The offset
     * is always reset to empty.
     */
    private fun handleParams(): FilterParams =
            FilterParams().apply {
                cardId = findViewById<EditText>(R.id.et_idCard).text.toString().trim()
                customerName = findViewById<EditText>(R.id.et_userName).text.toString().trim()
                departmentId = curDept?.id?.toString()
                departmentName = curDept?.name
                startCreateTime = findViewById<TextView>(R.id.tv_startDate).text.toString()
                endCreateTime = findViewById<TextView>(R.id.tv_endDate).text.toString()
                offset = ""
                requestId = findViewById<EditText>(R.id.et_orderNumber).text.toString().trim()
            }.let { params ->
                EventBus.getDefault().post(params)
                finish()
                params
            }

    @Subscribe(priority = 200, threadMode = ThreadMode.POSTING)
    fun update(node: Node) {
        // EventBus allows cancelling only from a POSTING handler. With priority 200, this handler
        // runs before lower-priority Node subscribers, and the cancel hides the node from them.
        EventBus.getDefault().cancelEventDelivery(node);
        curDept = node
        findViewById<TextView>(R.id.tv_dept).text = node.name
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    companion object {
        fun start(context: Context, params: FilterParams?) {
            // A null argument is replaced, so the activity always receives a params extra.
            val filterParams = params ?: FilterParams()
            context.startActivity<OverdueFilterActivity>("params" to filterParams)
        }
    }
}
