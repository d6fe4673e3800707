/*
 * Lists orders of query type 8 and adds a filter bar for a failure reason and a date range. Each
 * filter dialog is placed at the tapped row's screen position and writes its choice into
 * mQueryForm. The chips are then redrawn and the list reloaded. The chips are built from
 * mQueryForm alone, and tapping one clears its filter and runs the same redraw and reload.
 */
package com.elnoria.hschefu.staff.core.business.activity

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.utils.ScreenUtil
import com.elnoria.hschefu.staff.widget.WordWrapView
import com.elnoria.hschefu.staff.widget.dialog.OrderFilterDialog
import org.jetbrains.anko.onClick

class DiscardedOrderListActivity : BaseOrderListActivity() {

    override fun initQueryForm() {
        mQueryForm.page = 1
        mQueryForm.rows = 5
        mQueryForm.orderQueryType = 8
    }

    override fun customInit() {
        findViewById<LinearLayout>(R.id.ll_filter).visibility = View.VISIBLE
        // Resets all three filter fields to their unset values, 0 and null, which
        // refreshFilterCondition shows as no chip, then reloads through baseRefresh.
        findViewById<TextView>(R.id.tv_reset).onClick {
            findViewById<LinearLayout>(R.id.ll_condition).visibility = View.GONE
            findViewById<WordWrapView>(R.id.wwv_conditionContainer).removeAllViews()
            mQueryForm.failType = 0
            mQueryForm.beginDate = null
            mQueryForm.endDate = null
            baseRefresh()
        }
        findViewById<RelativeLayout>(R.id.rl_reasonFilter).onClick {
            val location = IntArray(2)
            findViewById<RelativeLayout>(R.id.rl_reasonFilter).getLocationOnScreen(location)
            // getLocationOnScreen counts from the very top of the screen, so the status bar height
            // is subtracted: a row at y 300 with a 60 px bar gives 240.
            location[1] -= ScreenUtil.getStatusBarHeight(this@DiscardedOrderListActivity)
            OrderFilterDialog.Builder(this@DiscardedOrderListActivity)
                    .setX(location[0])
                    .setY(location[1])
                    .setReasonType(mQueryForm.failType)
                    .setOnReasonSelectedListener {
                        // A new reason replaces any earlier one, and the chips are redrawn before
                        // the reload.
                        mQueryForm.failType = it
                        refreshFilterCondition()
                        getOrderList()
                    }.create().show()
        }
        findViewById<RelativeLayout>(R.id.rl_dateFilter).onClick {
            val location = IntArray(2)
            findViewById<RelativeLayout>(R.id.rl_dateFilter).getLocationOnScreen(location)
            location[1] -= ScreenUtil.getStatusBarHeight(this@DiscardedOrderListActivity)
            OrderFilterDialog.Builder(this@DiscardedOrderListActivity)
                    .setX(location[0])
                    .setY(location[1])
                    .setOnDateSelectedListener { beginDate, endDate ->
                        mQueryForm.beginDate = beginDate
                        // Both dates are always set together, so the single date chip can print
                        // both ends.
                        mQueryForm.endDate = endDate
                        refreshFilterCondition()
                        getOrderList()
                    }.create().show()
        }
    }

    /**
     * Clears the container first, so repeated calls rebuild the chips instead of stacking
     * duplicates.
     */
    @SuppressLint("SetTextI18n")
    internal fun refreshFilterCondition() {
        findViewById<WordWrapView>(R.id.wwv_conditionContainer).removeAllViews()
        if (mQueryForm.failType != 0) {
            val view = LayoutInflater.from(this).inflate(R.layout.layout_buycartype_item, null)
            val mTitleTV = view.findViewById<View>(com.ellezo.sign.R.id.title) as TextView
            findViewById<WordWrapView>(R.id.wwv_conditionContainer).addView(view)
            // Values 1 to 5 each get a label, and any other nonzero value keeps the layout's
            // default text.
            when (mQueryForm.failType) {
                1 -> mTitleTV.text = "用户取消"
                2 -> mTitleTV.text = "商家取消"
                3 -> mTitleTV.text = "支付超时"
                4 -> mTitleTV.text = "征信未通过"
                5 -> mTitleTV.text = "放款失败"
            }
            // Clears only this filter, then recurses once to rebuild the remaining chips.
            mTitleTV.onClick {
                mQueryForm.failType = 0
                refreshFilterCondition()
                getOrderList()
            }
        }
        // Only beginDate decides whether the date chip appears. Its text is beginDate, a hyphen,
        // then endDate.
        if (mQueryForm.beginDate != null) {
            val view = LayoutInflater.from(this).inflate(R.layout.layout_buycartype_item, null)
            val mTitleTV = view.findViewById<View>(com.ellezo.sign.R.id.title) as TextView
            findViewById<WordWrapView>(R.id.wwv_conditionContainer).addView(view)
            mTitleTV.text = "${mQueryForm.beginDate}-${mQueryForm.endDate}"
            mTitleTV.onClick {
                mQueryForm.beginDate = null
                mQueryForm.endDate = null
                refreshFilterCondition()
                getOrderList()
            }
        }
        // The condition row is hidden when no chip was added, so removing the last filter also
        // hides the bar.
        findViewById<LinearLayout>(R.id.ll_condition).visibility = if (findViewById<WordWrapView>(R.id.wwv_conditionContainer).childCount > 0) View.VISIBLE else View.GONE
    }

    override fun getTitleText(): String {
        return "废弃订单"
    }
}
