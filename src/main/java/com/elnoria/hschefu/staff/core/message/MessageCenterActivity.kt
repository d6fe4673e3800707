/*
 * A hub screen linking to service clues, customer management and apply reports, with a count label
 * for each. init sets up the toolbar and hides the rows of the shared layout that belong to the
 * notice centre. The three navigation methods are public and take a single View, the shape used
 * for layout click handlers. On every onStart, getTotalCount fires three independent requests, and
 * each one writes its own label as it completes, in whatever order they finish.
 */
package com.elnoria.hschefu.staff.core.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.ApplyCountBean
import com.elnoria.hschefu.staff.core.message.apply.ApplyReportActivity
import com.elnoria.hschefu.staff.core.message.clue.ServiceClueActivity
import com.elnoria.hschefu.staff.core.message.customer.CustomerManagerActivity
import com.elnoria.hschefu.staff.utils.GuideUtil

class MessageCenterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        // The guide dialog for this key is requested on every create.
        GuideUtil.showDialog(this,"guide_message_center")
    }


    override fun getLayoutResource(): Int = R.layout.activity_notice_center

    private fun init() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title_label).text = "信息中心"
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
        // the notice centre's rows of the shared layout are NoticeCenterActivity's
        for (id in intArrayOf(R.id.notice_center_cl, R.id.cl_customer_reservation, R.id.notice_center_feedback,
                R.id.clOrderInfo, R.id.clGps)) findViewById<View>(id).visibility = View.GONE
    }

    fun serviceClue(view: View) {
        startActivity(Intent(this, ServiceClueActivity::class.java))
    }

    fun customerManager(view: View) {
        startActivity(Intent(this, CustomerManagerActivity::class.java))
    }


    fun applyReport(view: View) {
        startActivity(Intent(this, ApplyReportActivity::class.java))
    }

    /**
     * Running in onStart rather than onCreate refreshes the counts each time the user returns from
     * a child screen.
     */
    override fun onStart() {
        super.onStart()
        getTotalCount()
    }

    fun changeApplyNumber(index: Int) {
        // The count is formatted as "N条", so 5 shows as "5条".
        findViewById<TextView>(R.id.apply_number_text).text = "${index}条"
    }

    fun changeClueNumber(index: Int) {
        findViewById<TextView>(R.id.clue_number_text).text = "${index}条"
    }

    fun changeCustomerNumber(index: Int) {
        findViewById<TextView>(R.id.customer_number_text).text = "${index}条"
    }

    /**
     * The three calls are not ordered or combined. Only onSuccess is overridden, so nothing here
     * changes a label when its request fails.
     */
    private fun getTotalCount() {
        ApiService.getInstance().applyCount.enqueue(
            object : BaseCallBack<Resps<ApplyCountBean>>() {
                override fun onSuccess(response: Resps<ApplyCountBean>) {
                    super.onSuccess(response)
                    // The apply count comes from the totalCnt field of ApplyCountBean, while the
                    // other two responses carry a bare Int.
                    changeApplyNumber(response.data.totalCnt)
                }
            }
        )
        ApiService.getInstance().clueCount.enqueue(
            object : BaseCallBack<Resps<Int>>() {
                override fun onSuccess(response: Resps<Int>) {
                    super.onSuccess(response)
                    changeClueNumber(response.data.toInt())
                }
            }
        )
        ApiService.getInstance().customerCount.enqueue(
            object : BaseCallBack<Resps<Int>>() {
                override fun onSuccess(response: Resps<Int>) {
                    super.onSuccess(response)
                    changeCustomerNumber(response.data.toInt())
                }
            }
        )
    }

}
