/*
 * An activity for picking one employee and submitting a transfer request with a typed reason.
 * onCreate wires the views, then fetches a list of employees and keeps only those whose post name
 * matches the current user's role. The shared list backs the adapter, and a search temporarily
 * swaps the adapter's list for a filtered copy. Submission needs the store id, which arrives
 * through a sticky event handled by initAct, plus a selected row. The response header's code then
 * decides whether the screen closes.
 */
package com.elnoria.hschefu.staff.core.transfer

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.base.net.protocol.RespsHeader
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.even.TransferBean
import com.elnoria.hschefu.staff.bean.message.EeBean
import com.elnoria.hschefu.staff.core.message.clue.ManAdapter
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.widget.IOSEditDialog
import com.elnoria.hschefu.staff.widget.MyRecycler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TransferStore : BaseActivity() {
    /**
     * Full list of matching employees. Search and cancel swap the adapter between this list and
     * filtered copies.
     */
    private var list = arrayListOf<EeBean>()
    /**
     * Store id. It stays null until initAct receives an event of the matching type, and
     * storeTranser refuses to submit while it is null.
     */
    private var id: String? = null
    private var adapter: ManAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy.
        AppManager.getInstance().register(this)
        initView()
        getTranserList()
    }

    override fun getLayoutResource(): Int = R.layout.act_transferstore

    private fun initView() {
        findViewById<TextView>(R.id.title_label).text = "成员选择"
        findViewById<TextView>(R.id.cancel_search).setOnClickListener {
            this.findViewById<LinearLayout>(R.id.search_bar).visibility = View.GONE
            this.findViewById<FrameLayout>(R.id.toolbar).visibility = View.VISIBLE
            // Cancel restores the full list after a search replaced the adapter's list with a
            // filtered one.
            adapter?.list = list
            adapter?.notifyDataSetChanged()
        }
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { this.onBackPressed() }
        findViewById<ImageView>(R.id.btnRight).setOnClickListener {
            this.findViewById<LinearLayout>(R.id.search_bar).visibility = View.VISIBLE
            this.findViewById<FrameLayout>(R.id.toolbar).visibility = View.GONE
        }
        adapter = ManAdapter(list)
        findViewById<MyRecycler>(R.id.saleman_recycler).adapter = adapter
        findViewById<MyRecycler>(R.id.saleman_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<Button>(R.id.ok_button).setOnClickListener {
            IOSEditDialog.Builder(this)
                .setCancelText("再考虑一下")
                .setOkText("确认提交")
                .setHintText("请输入转移原因(不超过200字)")
                .setListener(object : IOSEditDialog.OnEditOkListener {
                    override fun commit(s: String) {
                        // The length rule is checked on the trimmed text, but the untrimmed text
                        // is submitted. For example, "  ab  " passes as length 2 and is sent with
                        // its spaces.
                        if (s.trim().isNotEmpty() && s.trim().length <= 200)
                            storeTranser(s)
                        else
                            this@TransferStore.TToast("原因字数超限或未填写")
                    }
                })
                .create()
                .show()
        }
        // Only the keyboard's search action runs a search. Other editor actions return false and
        // are left to default handling.
        findViewById<EditText>(R.id.to_search).setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                searchMan(findViewById<EditText>(R.id.to_search).text.toString())
                true
            } else false
        }
    }

    /**
     * Case-sensitive substring match on ee_name. An empty keyword matches every row, because
     * indexOf("") returns 0.
     */
    private fun searchMan(keyword: String) {
        val matchedList = arrayListOf<EeBean>()
        for (bean in list) {
            val indexOf: Int = bean.ee_name.indexOf(keyword)
            if (indexOf != -1) matchedList.add(bean)
        }
        adapter?.list = matchedList
        adapter?.notifyDataSetChanged()
    }


    /**
     * Sticky delivery means an event posted before this screen subscribed is still received here.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN, sticky = true)
    fun initAct(bean: TransferBean) {
        // Events of any other type are ignored, so id keeps its previous value.
        if (bean.type == "我的门店") {
            id = bean.Id
        }
    }

    private fun storeTranser(note: String) {
        // Checks run in order: a missing store id first, then a missing adapter or no selected row
        // (selectPos of -1).
        if (id == null) TToast("门店有错误，请联系管理员解决")
        else if (adapter == null || adapter!!.selectPos == -1) TToast("请选择线索下派的人员")
        else {
            // selectPos indexes whatever list the adapter holds now, which after a search is the
            // filtered list rather than the full one.
            ApiService.getInstance().transfer("", note, 2, id!!, adapter!!.list[adapter!!.selectPos].ee_id)
                .enqueue(object : Callback<Resps<Any>> {
                    override fun onResponse(call: Call<Resps<Any>>?, response: Response<Resps<Any>>?) {
                        if (response != null) {
                            if (response!!.body() != null) {
                                if (response!!.body() is Resps) {
                                    val body = response!!.body()
                                    // Only the first msg and first err entries are shown.
                                    if (body!!.header.msg != null && body!!.header.msg.size != 0) {
                                        this@TransferStore.onShowMsg("" + body!!.header.msg[0], body!!.header.ret)
                                    }
                                    if (body!!.header.err != null && body!!.header.err.size != 0) {
                                        this@TransferStore.onShowErr("" + body!!.header.err[0])
                                    }
                                    // Msg and err toasts are shown first. SUCCESS then returns
                                    // RESULT_OK and closes. RETURN closes without setting a
                                    // result, and any other code keeps the screen open.
                                    if (body!!.header.ret == RespsHeader.SUCCESS) {
                                        ToastUtil.showToast("申请转移成功")
                                        setResult(Activity.RESULT_OK)
                                        finish()
                                    } else if (body!!.header.ret == RespsHeader.RETURN) {
                                        finish()
                                    }
                                }
                            }
                        }
                    }

                    // Covers network-level failures only. A server reply with a non-success code
                    // still arrives in onResponse.
                    override fun onFailure(call: Call<Resps<Any>>?, t: Throwable?) {
                        this@TransferStore.TToast("申请转移失败，请检查网络后重试")
                    }
                })
        }
    }

    /**
     * A toast appears only when the code is one of the four known header codes. Any other code
     * shows nothing.
     */
    fun onShowMsg(msg: String, string: String = RespsHeader.SUCCESS) {
        when {
            string == RespsHeader.SUCCESS -> ToastUtil.showToast(msg)
            string == RespsHeader.FAILURE -> ToastUtil.showToast(msg)
            string == RespsHeader.ERROR -> ToastUtil.showToast(msg)
            string == RespsHeader.RETURN -> ToastUtil.showToast(msg)
        }
    }

    fun onShowErr(err: String) {
        // The caller builds the text with "" + err[0], so a null first entry arrives here as the
        // string "null" and gets the generic message.
        if (err == "null" || err == "") {
            ToastUtil.showToast("未知错误，请与管理员联系")
        } else {
            ToastUtil.showToast(err)
        }
    }

    private fun getTranserList() {
        ApiService.getInstance().equalGrade.enqueue(object : BaseCallBack<Resps<List<EeBean>>>() {
            override fun onSuccess(response: Resps<List<EeBean>>) {
                val postName: String
                // Users holding ROLE_CSSUPERVISOR see only employees with the supervisor post
                // name, and everyone else sees only the salesperson post name. The header label is
                // set to match.
                if (PreUtils.loadUser().roles.contains("ROLE_CSSUPERVISOR")) {
                    postName = "城市主管"
                    findViewById<TextView>(R.id.saleman_list_text).text = "城市主管"
                } else {
                    postName = "业务员"
                    findViewById<TextView>(R.id.saleman_list_text).text = "业务员"
                }
                // Clearing first keeps repeated loads from adding duplicate rows.
                list.clear()
                response.data.forEach {
                    if (it.post_name == postName) {
                        list.add(it)
                    }
                }
                // The count shows the filtered total. For example, 12 returned employees with 5
                // matching posts shows "5人".
                findViewById<TextView>(R.id.saleman_list_number).text = "${list.size}人"
                adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().unregister(this)
    }
}
