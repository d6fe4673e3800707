/*
 * Shows a city's stores, lets the user filter them by name, and submits a transfer request for a
 * tapped store along with a typed reason. The fetched stores live in `list`, which the adapter
 * shares. Searching points the adapter at a filtered copy, and cancel points it back at `list`.
 * The `id` field is set only by initAct and is sent with both the store query and the transfer
 * call. Transfer replies are toasted through onShowMsg and onShowErr before `ret` decides whether
 * the screen closes.
 */
package com.elnoria.hschefu.staff.core.transfer

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.base.net.protocol.RespsHeader
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.api.NomallPost
import com.elnoria.hschefu.staff.bean.api.StoreListPostBean
import com.elnoria.hschefu.staff.bean.even.TransferBean
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.widget.IOSEditDialog
import kotlinx.android.synthetic.main.act_transferstorecar.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TransferStoreCar : BaseActivity() {
    /**
     * The adapter is built on this same list, and getStoreList fills it in place, so
     * notifyDataSetChanged is enough to show new data.
     */
    private var list = ArrayList<StoreListBean>()
    private var adapter: StoreTranserAdapter? = null
    /**
     * Stays null until initAct receives a matching TransferBean. It is then sent as carId in the
     * store query and as the fourth argument of transfer.
     */
    private var id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().register(this)
        initView()
    }

    private fun initView() {
        title_label.text = "门店选择"
        cancel_search.setOnClickListener {
            findViewById<LinearLayout>(R.id.search_bar).visibility = View.GONE
            findViewById<FrameLayout>(R.id.toolbar).visibility = View.VISIBLE
            // Search replaced the adapter's list with a filtered copy, so this puts the full list
            // back.
            adapter?.list = list
            adapter?.notifyDataSetChanged()
        }
        toolbar_back.setOnClickListener { onBackPressed() }
        btnRight.setOnClickListener {
            findViewById<LinearLayout>(R.id.search_bar).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.toolbar).visibility = View.GONE
        }
        adapter = StoreTranserAdapter(list)
        store_recycler.adapter = adapter
        store_recycler.layoutManager = LinearLayoutManager(this)
        // The first lambda argument is the tapped store, and its id is what gets transferred to.
        adapter?.setOnItemClickListener { carid: StoreListBean, i: Int ->
            IOSEditDialog.Builder(this@TransferStoreCar).setCancelText("再考虑一下").setOkText("确认提交")
                .setHintText("请输入转移原因(不超过200字)")
                .setListener(object : IOSEditDialog.OnEditOkListener {
                    override fun commit(s: String) {
                        // The trimmed reason must be 1 to 200 characters, so "   " trims to 0 and
                        // is rejected. The untrimmed string is what gets sent.
                        if (s.trim().length == 0 || s.trim().length > 200) {
                            TToast("原因字数超限或未填写")
                            return
                        } else {
                            transferStore(carid.id, s);
                        }
                    }
                }).create().show()
        }

        // Only the search action is handled and consumed by returning true. Any other action
        // returns false so the default handling still runs.
        to_search.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    searchMan(to_search.text.toString())
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }
        getStoreList()
    }

    /**
     * Matching is a case-sensitive substring test. An empty query matches every store because
     * indexOf("") returns 0.
     */
    private fun searchMan(s: String) {
        var templist = ArrayList<StoreListBean>()
        list.forEach { bean ->
            if (bean.name.indexOf(s) != -1) {
                templist.add(bean)
            }
        }
        adapter?.list = templist
        adapter?.notifyDataSetChanged()
    }

    private fun getStoreList() {
        // When the intent carries no city, the city saved for the logged-in user is used instead.
        var city = intent.getStringExtra("city")
        if (city == null) {
            city = PreUtils.loadUser().city
        }
        var param = StoreListPostBean();
        param.carId = id
        param.city = city
        param.stat = "P"
        param.pager = NomallPost(1, 1000)
        ApiService.getInstance().storeList(param)
            .enqueue(object : BaseCallBack<Resps<List<StoreListBean>>>() {
                override fun onSuccess(response: Resps<List<StoreListBean>>) {
                    super.onSuccess(response)
                    // A null or empty reply leaves the current list as it was instead of clearing
                    // it.
                    if (response.data != null && response.data.isNullOrEmpty() == false) {
                        list.clear()
                        list.addAll(response.data)
                        adapter?.notifyDataSetChanged()
                    }
                }

            })
    }

    /**
     * 转移上报
     */
    fun transferStore(carId: String, note: String) {
        ApiService.getInstance().transfer("", note, 1, id, carId).enqueue(object : Callback<Resps<Any>> {
            override fun onFailure(call: Call<Resps<Any>>?, t: Throwable?) {
                // A null throwable or message becomes the string "null", which onShowErr turns
                // into the generic error text.
                onShowErr("" + t?.message)
            }

            override fun onResponse(call: Call<Resps<Any>>?, response: Response<Resps<Any>>?) {
                if (null != response && null != response.body() && response.body() is Resps<*>) {
                    val resps = response.body() as Resps<*>
                    if (resps.header.msg != null && resps.header.msg.isNotEmpty()) {
                        // Only the first header message is shown, and its display depends on
                        // `ret`.
                        onShowMsg("" + resps.header.msg[0], resps.header.ret)

                    }

                    // The error toast can appear in addition to the message toast above.
                    if (resps.header.err != null && resps.header.err.isNotEmpty()) {
                        onShowErr("" + resps.header.err[0])
                    }

                    // Messages and errors are toasted first; ret then decides whether to close.
                    // SUCCESS also sets RESULT_OK for the caller.
                    if (resps.header.ret == RespsHeader.SUCCESS) {
                        ToastUtil.showToast("申请转移成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else if (resps.header.ret == RespsHeader.RETURN) {
                        finish()
                    }

                }
            }
        })
    }


    fun onShowErr(err: String) {
        // Matching "null" catches strings built by concatenating a null message.
        if (err == "null" || err == "") {
            ToastUtil.showToast("未知错误，请与管理员联系")
        } else {
            ToastUtil.showToast(err)
        }
    }

    /**
     * If `string` is none of the four listed header codes, nothing is shown.
     */
    fun onShowMsg(msg: String, string: String = RespsHeader.SUCCESS) {
        if (string == RespsHeader.SUCCESS) {
            ToastUtil.showToast(msg)


        } else if (string == RespsHeader.FAILURE || string == RespsHeader.ERROR || string == RespsHeader.RETURN) {
            ToastUtil.showToast(msg)

        }
    }

    /**
     * Being sticky, this also receives a TransferBean that was posted before this subscriber was
     * registered.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN, sticky = true)
    fun initAct(bean: TransferBean) {
        // Events of any other type leave `id` unchanged.
        if (bean.type == "车商车辆") {
            id = bean.Id
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.act_transferstorecar
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in onCreate.
        AppManager.getInstance().unregister(this)
    }
}
