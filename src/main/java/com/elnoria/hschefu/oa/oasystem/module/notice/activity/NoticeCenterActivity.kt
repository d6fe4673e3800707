/*
 * Builds the message-centre entry screen, a set of tappable rows that open the notice list,
 * feedback letters, customer reservations, dispatch orders and GPS warnings, each with a preview
 * of its latest item. onViewInit wires the back button and row clicks, then makes a one-time
 * request for the first page of notices to show the newest title and time. onResume calls
 * getWebLetterStatistics every time the screen comes to the front, so the latest letter text, date
 * and unread badges of three rows are reloaded. Under the NAZHA environment the notice and
 * reservation rows are hidden.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.activity

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.config.Environment
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.activity.LetterCenterActivity
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LetterStatistics
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.NoticeCommonBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

/**
 *
 * Description: 消息入口界面
 *
 */
class NoticeCenterActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_notice_center
    }

    override fun onViewRefresh() {

    }

    override fun onViewInit() {
        findViewById<TextView>(R.id.title_label).text = "消息"
        // the message centre's counts of the shared layout are MessageCenterActivity's (its onClick methods)
        findViewById<View>(R.id.message_center_counts).visibility = View.GONE
        findViewById<ImageView>(R.id.toolbar_back).onClick {
            finish()
        }

        // Hiding only sets GONE, so these rows still get their click handlers and text updates
        // below; they are just kept off screen.
        if (BaseApplication.getInstance().env == Environment.Env.NAZHA) {
            findViewById<ConstraintLayout>(R.id.notice_center_cl).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_customer_reservation).visibility = View.GONE
        }

        findViewById<ConstraintLayout>(R.id.notice_center_cl).onClick {
            val intent = Intent(this@NoticeCenterActivity, NoticeListActivity::class.java)
            // The list screen receives an extra named "type" with value 1; how it is read is left
            // to NoticeListActivity.
            intent.putExtra("type", 1)
            startActivity(intent)
        }

        findViewById<ConstraintLayout>(R.id.notice_center_feedback).onClick {
            startActivity(Intent(this@NoticeCenterActivity, LetterCenterActivity::class.java))
        }

        // 客户预约
        findViewById<ConstraintLayout>(R.id.cl_customer_reservation).onClick {
            startActivity<CustomerReservationsActivity>()
        }

        // 派单消息
        findViewById<ConstraintLayout>(R.id.clOrderInfo).onClick {
            startActivity<DistributeOrderActivity>()
        }
        // GPS 预警
        findViewById<ConstraintLayout>(R.id.clGps).onClick {
            startActivity<GpsWarnActivity>()
        }

        // Asks for page 1 with 10 items, yet only the first item is used, as the newest-notice
        // preview.
        RxHttpPost2.getInstance()
            .post("getNoticeList", mapOf<String, Any?>(Pair("pageSize", 10), Pair("pageNum", 1)))
            .subscribe(object : TempObserver<List<NoticeCommonBean>>() {
                override fun onSuccess(list: List<NoticeCommonBean>?) {
                    // A null or empty result leaves the preview texts as the layout defines them.
                    if (list == null || list.isEmpty()) return

                    findViewById<TextView>(R.id.notice_center_notice).text = list[0].title
                    findViewById<TextView>(R.id.notice_center_time).text = list[0].effectTime
                }

                // Notice-list failures are ignored silently, unlike the statistics request, which
                // shows a toast.
                override fun onFailure(exception: HttpException?) {

                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onViewInit, so the previews
        // are fetched again whenever the user returns from a screen opened here.
        getWebLetterStatistics()
    }

    private fun getWebLetterStatistics() {
        RxHttpPost2.getInstance()
            .post("getWebLetterStatistics", null)
            .subscribe(object : TempObserver<LetterStatistics>() {
                override fun onSuccess(data: LetterStatistics) {

                    // 防止回调很慢, 界面已被销毁后调用 findViewById 出现 NPE
                    if (findViewById<TextView>(R.id.notice_center_data) == null) {
                        return
                    }

                    data.materialFeedback?.let {
                        findViewById<TextView>(R.id.notice_center_data).text = it.latestLetter?.content
                        findViewById<TextView>(R.id.notice_center_data_date).text = it.latestLetter?.dataDate
                        // The badge is hidden first and only shown again for a positive count, so
                        // a stale number never stays visible after the count drops.
                        findViewById<TextView>(R.id.notice_center_feedback_tv_num).visibility = View.INVISIBLE

                        // The elvis operator binds tighter than the comparison, so null counts as
                        // 0; e.g. unreadCount 3 shows "3", while null or 0 keeps the badge
                        // invisible.
                        if (it.unreadCount ?: 0 > 0) {
                            findViewById<TextView>(R.id.notice_center_feedback_tv_num).text =
                                it.unreadCount?.toString()
                            findViewById<TextView>(R.id.notice_center_feedback_tv_num).visibility = View.VISIBLE
                        }
                    }

                    // Customer-reservation statistics follow the same pattern as feedback: latest
                    // content and date, then a badge shown only for a positive unread count.
                    data.customerBook?.let {
                        findViewById<TextView>(R.id.tv_customer_reservation_data).text = it.latestLetter?.content
                        findViewById<TextView>(R.id.tv_customer_reservation_date).text = it.latestLetter?.dataDate
                        findViewById<TextView>(R.id.tv_customer_reservation_num).visibility = View.INVISIBLE
                        if (it.unreadCount ?: 0 > 0) {
                            findViewById<TextView>(R.id.tv_customer_reservation_num).text =
                                it.unreadCount?.toString()
                            findViewById<TextView>(R.id.tv_customer_reservation_num).visibility = View.VISIBLE
                        }
                    }

                    // The dispatch row reaches the same result with an if/else instead of hiding
                    // the badge first.
                    data.dispatchMessage?.let {
                        findViewById<TextView>(R.id.tvOrderMessage).text = it.latestLetter?.content
                        findViewById<TextView>(R.id.tvOrderData).text = it.latestLetter?.dataDate
                        if (it.unreadCount ?: 0 > 0) {
                            findViewById<TextView>(R.id.tvOrderNum).visibility = View.VISIBLE
                            // toString is reached only when the count is positive, so it never
                            // turns a null into the text "null".
                            findViewById<TextView>(R.id.tvOrderNum).text = it.unreadCount.toString()
                        } else {
                            findViewById<TextView>(R.id.tvOrderNum).visibility = View.INVISIBLE
                        }

                    }
                }

                override fun onFailure(e: HttpException) {
                    // Network failures show the exception's message as a toast.
                    ToastUtil.showToast(e.message)
                }
            })
    }
}
