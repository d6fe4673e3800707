/*
 * Lets the user choose one employee to receive the clue IDs passed in the intent, then either
 * allots those clues or submits a transfer application for them. Employees are loaded once from
 * allGrade and split by post name into a charge list and a saleman list, each with its own
 * DoubleManAdapter. Search swaps each adapter's list for a filtered copy, and cancel restores the
 * full lists. Picking someone in one adapter clears the other, and ok_button dispatches on type. A
 * successful request returns RESULT_OK and finishes the activity.
 */
package com.elnoria.hschefu.staff.core.message.clue

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.message.EeBean
import com.elnoria.hschefu.staff.core.transfer.DoubleManAdapter
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.widget.IOSEditDialog

import kotlinx.android.synthetic.main.activity_clue_select.*

class ClueSelectActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_clue_select


    // Created in init, so they stay null until onCreate has run init.
    private var chargeAdapter: DoubleManAdapter? = null
    private var salemanAdapter: DoubleManAdapter? = null
    // Complete lists filled by getEeList. Search results live in separate lists, and cancel
    // assigns these back to the adapters.
    private var chargeList = ArrayList<EeBean>()
    private var salemanList = ArrayList<EeBean>()
    // Both sections start expanded, and each tap on a section title flips its flag.
    private var chargeOpenFlag = true
    private var salemanOpenFlag = true
    // "SEND" selects allotment, and any other value selects transfer.
    private var type = "SEND"
    var clueIds = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        // Falls back to "SEND" when the extras carry no "type" key.
        type = bundle.getString("type","SEND")
        // The extras must hold an ArrayList under "list". An empty list simply leaves clueIds
        // empty.
        val list = bundle.get("list") as ArrayList<String>
        if (list.size != 0){
            clueIds.addAll(list)
        }
        init()
    }

    fun init() {
        if (type=="SEND"){
            title_label.text = "线索下派"
        }else{
            title_label.text = "线索转移"
        }
        // Ends a search by restoring the unfiltered lists, so counts and rows show everyone again.
        cancel_search.setOnClickListener {
            search_bar.setVisibility(View.GONE)
            toolbar.setVisibility(View.VISIBLE)
            chargeAdapter?.list = chargeList
            salemanAdapter?.list = salemanList
            refreshList()
        }
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        btnRight.setOnClickListener {
            search_bar.setVisibility(View.VISIBLE)
            toolbar.setVisibility(View.GONE)
        }
        chargeAdapter = DoubleManAdapter(chargeList)
        salemanAdapter = DoubleManAdapter(salemanList)
        charge_recycler.setAdapter(chargeAdapter)
        charge_recycler.setLayoutManager(LinearLayoutManager(this))
        saleman_recycler.setAdapter(salemanAdapter)
        saleman_recycler.setLayoutManager(LinearLayoutManager(this))
        // Roles come from the stored user and decide whether the charge section is shown.
        val roles = PreUtils.loadUser().roles

        // Sending shows the charge section only for ROLE_CSMANAGER, and transfer shows it only for
        // ROLE_CSSUPERVISOR. Hiding the zone does not remove its adapter.
        if (type == "SEND"){
            if (roles.contains("ROLE_CSMANAGER")){
                charge_zone.setVisibility(View.VISIBLE)
            }else{
                charge_zone.setVisibility(View.GONE)
            }
        }else{
            if (roles.contains("ROLE_CSSUPERVISOR")){
                charge_zone.setVisibility(View.VISIBLE)
            }else{
                charge_zone.setVisibility(View.GONE)
            }
        }

        // Only one person can be selected across both lists
        chargeAdapter?.setListener {
            salemanAdapter?.clearSelect() }
        salemanAdapter?.setListener{
            chargeAdapter?.clearSelect()
            }

        // For example, the first tap turns true into false, shows the right arrow and closes the
        // list. A second tap restores the down arrow and reopens it.
        charge_list_title.setOnClickListener {
            chargeOpenFlag = !chargeOpenFlag
            if (chargeOpenFlag) {
                charge_cursor.setImageResource(R.mipmap.b_ic_user_down)
                chargeAdapter?.openList()
            } else {
                charge_cursor.setImageResource(R.mipmap.icn_right)
                chargeAdapter?.closeList()
            }
        }
        saleman_list_title.setOnClickListener {
            salemanOpenFlag = !salemanOpenFlag
            if (salemanOpenFlag) {
                saleman_cursor.setImageResource(R.mipmap.b_ic_user_down)
                salemanAdapter?.openList()
            } else {
                saleman_cursor.setImageResource(R.mipmap.icn_right)
                salemanAdapter?.closeList()
            }
        }
        // Loads asynchronously, so both lists stay empty until the callback runs refreshList.
        getEeList()

        ok_button.setOnClickListener {
            if (type=="SEND"){
                clueAllot()
            }else{
                clueTranser()
            }

        }

        // Only the IME search action is consumed. Other actions return false so their default
        // handling continues.
        to_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchMan(to_search.text.toString())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

    }

    // Keeps entries whose ee_name contains keyword as a substring. For example, an empty keyword
    // gives indexOf 0 for every name, so every entry is kept.
    private fun searchMan(keyword:String) {
        val matchedCharges = ArrayList<EeBean>()
        val matchedSalemen=ArrayList<EeBean>()
        chargeList.forEachIndexed { index, eeBean ->
            if (eeBean.ee_name.indexOf(keyword) != -1){
                matchedCharges.add(eeBean)
            }
        }
        chargeAdapter?.list = matchedCharges
        salemanList.forEachIndexed { index, eeBean ->
            if (eeBean.ee_name.indexOf(keyword)!=-1){
                matchedSalemen.add(eeBean)
            }
        }
        salemanAdapter?.list = matchedSalemen
        // Hides the soft keyboard using the window token of the currently focused view.
        val imm:InputMethodManager = to_search.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(getCurrentFocus().windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        refreshList()
    }

    // A transfer needs both the selected employee's ee_id and post_id, plus a reason typed into a
    // dialog.
    private fun clueTranser() {
        var eeId = ""
        var postId = ""
        // Charge selection wins over saleman selection; the listeners below clear the other list,
        // so at most one should be set. selectPos is used as an index into each adapter's
        // current list.
        if ( (chargeAdapter?.selectPos != -1 )){
            // selectPos indexes whatever list the adapter currently holds, which after a search is
            // the filtered list.
            eeId = chargeAdapter!!.list!![chargeAdapter!!.selectPos].ee_id
            postId = chargeAdapter!!.list!![chargeAdapter!!.selectPos].post_id
        }else if ( (salemanAdapter?.selectPos != -1)){
            eeId = salemanAdapter!!.list!![salemanAdapter!!.selectPos].ee_id
            postId = salemanAdapter!!.list!![salemanAdapter!!.selectPos].post_id
        }else{
            TToast(this,"请选择线索转移的人员")
            return
        }
        // The request is sent only when the dialog's commit callback fires with the entered
        // reason.
        IOSEditDialog.Builder(this)
                .setOkText("确认提交")
                .setCancelText("再考虑一下")
                .setHintText("请输入转移原因(不超过200字)")
                .setListener(object :IOSEditDialog.OnEditOkListener{
                    override fun commit(text: String) {
                        // Sends the chosen post and employee, every clue ID and the reason text.
                        ApiService.getInstance().addClueApply(
                                postId,eeId,clueIds,text
                        )
                                .enqueue(object : BaseCallBack<Resps<Any>>(){
                                    // Only the success callback is overridden here. It reports
                                    // RESULT_OK to the caller before finishing.
                                    override fun onSuccess(response: Resps<Any>) {
                                        this@ClueSelectActivity.setResult(Activity.RESULT_OK)
                                        finish()
                                    }
                                })
                    }
                })
                .create()
                .show()
    }

    // Allotment needs only the selected ee_id, with no reason dialog.
    private fun clueAllot() {
        var eeId = ""
        if ( (chargeAdapter?.selectPos != -1 )){
            eeId = chargeAdapter!!.list!![chargeAdapter!!.selectPos].ee_id
        }else if (salemanAdapter?.selectPos != -1){
            eeId = salemanAdapter!!.list!![salemanAdapter!!.selectPos].ee_id
        }else{
            TToast(this,"请选择线索下派的人员")
            return
        }
        // Sends every clue ID to the single chosen employee.
        ApiService.getInstance().clueAllot(clueIds,eeId)
                .enqueue(object :BaseCallBack<Resps<Any>>(){
                    override fun onSuccess(response: Resps<Any>) {
                        this@ClueSelectActivity.setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }

    // Splits employees by post_name. One post name goes to the charge list, and two others go to
    // the saleman list. Entries with any other post are dropped, and nothing is cleared first, so
    // each call appends.
    private fun getEeList() {
        val call = ApiService.getInstance().allGrade
        call.enqueue(object : BaseCallBack<Resps<List<EeBean>>>() {
            override fun onSuccess(response: Resps<List<EeBean>>) {
                val data = response.data
                data.forEach {
                    if (it.post_name == "城市主管") {
                        chargeList.add(it)
                    } else if (it.post_name == "组长" || it.post_name == "业务员") {
                        salemanList.add(it)
                    }
                }
                refreshList()
            }
        })
    }

    // Counts are read from the adapters' current lists, so during a search they show the number of
    // matches rather than totals.
    fun refreshList() {
        charge_list_number.text = "${chargeAdapter?.list?.size}人"
        saleman_list_number.text = "${salemanAdapter?.list?.size}人"
        salemanAdapter?.notifyDataSetChanged()
        chargeAdapter?.notifyDataSetChanged()
    }




}
