/*
 * Screen for choosing a store and returning it to the caller. onCreate wires the toolbar and a
 * RecyclerView over mList, then getData requests the store list for a city with stat "P" and pager
 * NomallPost(1, 1000). A non-null, non-empty answer replaces mList. Tapping an item writes storeId
 * and storeName into the launching intent and finishes with RESULT_OK. Any pending request is
 * cancelled in onDestroy.
 */
package com.elnoria.hschefu.staff.core.sendcar

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.api.CarListPostBean
import com.elnoria.hschefu.staff.bean.api.NomallPost
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.core.sendcar.adapter.BibasicStoreChooiceListAdapter
import com.elnoria.hschefu.staff.utils.PreUtils
import retrofit2.Call

class StoreListActivity : BaseActivity() {
    /**
     * Backing list shared with the adapter; it is mutated in place so the adapter keeps the same
     * reference.
     */
    private val mList: ArrayList<StoreListBean> = ArrayList()
    private var adapter: BibasicStoreChooiceListAdapter? = null
    private var call: Call<Resps<List<StoreListBean>>>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_label).text = "门店选择"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.btnRight).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.draft_list).layoutManager = LinearLayoutManager(this)
        adapter = BibasicStoreChooiceListAdapter(mList, requstManager)
        findViewById<RecyclerView>(R.id.draft_list).adapter = adapter
        adapter?.setOnItemClickListener { item ->
            intent.putExtra("storeId", item.id)
            intent.putExtra("storeName", item.name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        getData()
    }

    private fun getData() {
        // A Retrofit Call can run only once, so a new one is built when none exists or the old one
        // has executed; an unexecuted existing call is enqueued as is.
        if (call == null || call!!.isExecuted) {
            val city = intent.getStringExtra("city")
                    ?: PreUtils.loadUser().city
            val carListPostBean = CarListPostBean()
            carListPostBean.city = city
            carListPostBean.stat = "P"
            carListPostBean.pager = NomallPost(1, 1000)
            call = ApiService.getInstance().myStoreList(carListPostBean)
        }
        call?.enqueue(object : BaseCallBack<Resps<List<StoreListBean>>>() {
            override fun onSuccess(response: Resps<List<StoreListBean>>) {
                super.onSuccess(response)
                val data = response.data
                // A null or empty response keeps whatever list was already shown.
                if (data != null && !data.isEmpty()) {
                    mList.clear()
                    mList.addAll(data)
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops an in-flight request when the screen is destroyed.
        if (call != null) {
            call!!.cancel()
        }
    }

    override fun getLayoutResource(): Int
        = R.layout.act_draft
}
