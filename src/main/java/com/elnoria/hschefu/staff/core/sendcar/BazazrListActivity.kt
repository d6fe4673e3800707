/*
 * Shows a list of bazaars fetched from the remote API and returns the tapped one to the caller as
 * a result. onCreate sets up the toolbar and a RecyclerView whose adapter shares mList, then
 * starts getData. A successful reply refills mList in place and refreshes the adapter. The request
 * object is kept so it can be re-sent and cancelled in onDestroy.
 */
package com.elnoria.hschefu.staff.core.sendcar

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.store.BazaarBean
import com.elnoria.hschefu.staff.core.sendcar.adapter.BibasicBazazrListAdapter

import kotlinx.android.synthetic.main.act_draft.*

import retrofit2.Call

class BazazrListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //标题
        title_label.text = "市场选择"
        toolbar_back.setOnClickListener { onBackPressed() }
        btnRight.visibility = View.INVISIBLE
        draft_list.layoutManager = LinearLayoutManager(this)
        adapter = BibasicBazazrListAdapter(mList)
        draft_list.adapter = adapter
        // A tap puts the item's code and name into the launching intent and finishes with
        // RESULT_OK, so any extras that intent already carried are passed back too.
        adapter?.setOnItemClickListener {
            intent.putExtra("marketId", it.code)
            intent.putExtra("marketName", it.name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        getData()

    }

    /**
     * The adapter holds this same list, so it is cleared and refilled rather than replaced,
     * letting notifyDataSetChanged show the new items.
     */
    private val mList: MutableList<BazaarBean> = mutableListOf()
    private var adapter: BibasicBazazrListAdapter? = null
    private fun getData() {
        if (call == null)
            call = ApiService.getInstance().bazaarList()
        // A Retrofit Call can run only once, so a call that has already run is cloned before it is
        // enqueued again.
        if (call?.isExecuted == true)
            call = call?.clone()
        call?.enqueue(object : BaseCallBack<Resps<List<BazaarBean>>>() {
            override fun onSuccess(response: Resps<List<BazaarBean>>) {
                super.onSuccess(response)
                response.data?.let {
                    // A null or empty reply leaves the items already shown in place.
                    if (it.isNotEmpty()) {
                        mList.clear()
                        mList.addAll(response.data)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    private var call: Call<Resps<List<BazaarBean>>>? = null

    override fun onDestroy() {
        super.onDestroy()
        call?.cancel()
    }
    /** 获取布局ID */
    override fun getLayoutResource(): Int = R.layout.act_draft
}
