/*
 * Lets a user pick one staff member to receive a vehicle and sends that assignment to the server.
 * One fetched staff roster is split by post name into a charge list and a saleman list, each shown
 * in its own collapsible recycler with its own adapter. A sticky TransferBean subscription
 * supplies the vehicle record id, but only for matching event types. Searching puts filtered
 * copies into both adapters and cancel puts the full lists back. The ok button posts the chosen
 * member's id and, on success, finishes with RESULT_OK.
 */
package com.elnoria.hschefu.staff.core.transfer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.even.TransferBean
import com.elnoria.hschefu.staff.bean.message.EeBean
import com.elnoria.hschefu.staff.widget.MyRecycler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 调度车辆页面
 */
class TransferPrivateCar : BaseActivity() {
    /**
     * Vehicle record id, set only by initAct; allotCar sends it as it stands, including null if no
     * matching event arrived.
     */
    private var id: String? = null
    /**
     * Full unfiltered lists; the adapters wrap these same objects, so entries added in getManList
     * appear once the adapters are notified.
     */
    private var chargeList = ArrayList<EeBean>()
    private var salemanList = ArrayList<EeBean>()
    private var chargeAdapter: DoubleManAdapter? = null
    private var salemanAdapter: DoubleManAdapter? = null
    /**
     * Both groups start open; each title click flips the flag first and then opens or closes the
     * list to match.
     */
    private var chargeOpenFlag = true
    private var salemanOpenFlag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy.
        AppManager.getInstance().register(this)
        initView()
    }

    private fun initView() {
        (findViewById<View>(R.id.title_label) as TextView).text = "成员选择"
        // Closing the search bar replaces any filtered copies left by searchMan with the full
        // lists.
        findViewById<View>(R.id.cancel_search).setOnClickListener {
            findViewById<View>(R.id.search_bar).visibility = View.GONE
            findViewById<View>(R.id.toolbar).visibility = View.VISIBLE
            chargeAdapter?.list = chargeList
            chargeAdapter?.notifyDataSetChanged()
            salemanAdapter?.list = salemanList
            salemanAdapter?.notifyDataSetChanged()
        }
        findViewById<View>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<View>(R.id.btnRight).setOnClickListener {
            findViewById<View>(R.id.search_bar).visibility = View.VISIBLE
            findViewById<View>(R.id.toolbar).visibility = View.GONE
        }
        (findViewById<View>(R.id.to_search) as EditText).setOnEditorActionListener { _, actionId: Int, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Only the IME search action runs a search; returning false for other actions
                // leaves them to default handling.
                searchMan((findViewById<View>(R.id.to_search) as EditText).text.toString())
                return@setOnEditorActionListener true
            }
            false
        }
        chargeAdapter = DoubleManAdapter(chargeList)
        salemanAdapter = DoubleManAdapter(salemanList)
        (findViewById<View>(R.id.charge_recycler) as MyRecycler).setAdapter(chargeAdapter)
        (findViewById<View>(R.id.charge_recycler) as MyRecycler).setLayoutManager(LinearLayoutManager(this))
        (findViewById<View>(R.id.saleman_recycler) as MyRecycler).setAdapter(salemanAdapter)
        (findViewById<View>(R.id.saleman_recycler) as MyRecycler).setLayoutManager(LinearLayoutManager(this))

        // Selecting in one list clears the selection in the other
        chargeAdapter?.setListener { salemanAdapter?.clearSelect() }
        salemanAdapter?.setListener { chargeAdapter?.clearSelect() }

        findViewById<View>(R.id.charge_list_title).setOnClickListener {
            chargeOpenFlag = !chargeOpenFlag
            if (chargeOpenFlag) {
                chargeAdapter?.openList()
            } else {
                chargeAdapter?.closeList()
            }
        }
        findViewById<View>(R.id.saleman_list_title).setOnClickListener {
            salemanOpenFlag = !salemanOpenFlag
            if (salemanOpenFlag) {
                salemanAdapter?.openList()
            } else {
                salemanAdapter?.closeList()
            }
        }
        // Started after both adapters exist, because its callback notifies them.
        getManList()
        findViewById<View>(R.id.ok_button).setOnClickListener { allotCar() }
    }

    /**
     * Case-sensitive substring match on ee_name, always filtering the full lists, so a new search
     * doesn't narrow the last result; empty text matches every name, since indexOf("") is 0.
     */
    private fun searchMan(text: String) {
        val tmpChargeList = ArrayList<EeBean>()
        val tmpSalemanList = ArrayList<EeBean>()
        for (bean in chargeList) {
            if (bean.ee_name.indexOf(text) != -1) {
                tmpChargeList.add(bean)
            }
        }
        chargeAdapter?.list = tmpChargeList
        chargeAdapter?.notifyDataSetChanged()
        for (bean in salemanList) {
            if (bean.ee_name.indexOf(text) != -1) {
                tmpSalemanList.add(bean)
            }
        }
        salemanAdapter?.list = tmpSalemanList
        salemanAdapter?.notifyDataSetChanged()
        val input = (findViewById<View>(R.id.to_search) as EditText).context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the soft keyboard once results are shown.
        input.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun allotCar() {
        val eeId: String?
        if (chargeAdapter!!.selectPos != -1) {
            // Indexes the adapter's current list, which may be a filtered copy, so the position
            // matches the row the user saw.
            eeId = chargeAdapter!!.list[chargeAdapter!!.selectPos].ee_id
        } else if (salemanAdapter!!.selectPos != -1) {
            eeId = salemanAdapter!!.list[salemanAdapter!!.selectPos].ee_id
        } else {
            TToast(this, "请选择车辆转移的人员")
            return
        }
        ApiService.getInstance().allotCar(id, eeId).enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onSuccess(response: Resps<Any>) {
                // Runs only on success; failure handling is left to BaseCallBack.
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    override fun getLayoutResource(): Int {
        return R.layout.act_transfercar
    }

    private fun getManList() {
        ApiService.getInstance().getAllGrade().enqueue(object : BaseCallBack<Resps<List<EeBean>>>() {
            override fun onSuccess(response: Resps<List<EeBean>>) {
                // Each member goes into at most one list; posts other than the three matched here
                // are dropped, and the lists are appended to, not cleared.
                for (bean in response.data) {
                    if (bean.post_name == "城市主管") {
                        chargeList.add(bean)
                    } else if (bean.post_name == "业务员" || bean.post_name == "组长") {
                        salemanList.add(bean)
                    }
                }
                (findViewById<View>(R.id.charge_list_number) as TextView).text = chargeList.size.toString() + "人"
                (findViewById<View>(R.id.saleman_list_number) as TextView).text = salemanList.size.toString() + "人"
                chargeAdapter?.notifyDataSetChanged()
                salemanAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Sticky, so an event posted before this screen subscribed is still delivered, on the main
     * thread.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN, sticky = true)
    fun initAct(bean: TransferBean) {
        // Events of any other type leave id unchanged.
        if (bean.type == "个人车辆") {
            this.id = bean.Id
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().unregister(this)
    }
}
