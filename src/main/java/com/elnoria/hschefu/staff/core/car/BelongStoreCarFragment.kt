/*
 * Shows the paged list of cars that belong to one store, with pull-to-refresh and load-more.
 * onViewCreated sets up the adapter and listeners and starts the first load. onListChanged with an
 * id builds the request and checks the network, and getCarList sends it. The callback's
 * onListChanged with a list then replaces or extends the shared list, and loadingComplete stops
 * the indicators. page and max are shared between these steps; max comes from the server's ext
 * value and limits how far load-more may go.
 */
package com.elnoria.hschefu.staff.core.car

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseFragment
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.bean.api.CarListPostBean
import com.elnoria.hschefu.staff.bean.api.NomallPost
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.core.car.adapter.BibasicCarListAdapter
import com.elnoria.hschefu.staff.core.detail.car.CarCardActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import retrofit2.Call

class BelongStoreCarFragment : BaseFragment() {
    /**
     * Total car count reported in response.ext. When it is zero, load-more is refused; otherwise
     * it sets the number of the last page.
     */
    private var max: Int = 0
    private var id: String? = null
    private var mPost: CarListPostBean? = null
    private var adapter: BibasicCarListAdapter? = null
    private val list: MutableList<CarListBean> = mutableListOf()
    /**
     * One-based number of the last page requested. A refresh resets it to 1, and each load-more
     * raises it before the request. It is rolled back if that request cannot be sent or fails.
     */
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_carlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The store id must arrive through the arguments set by newInstance. Without it there is
        // nothing to query, so the host activity is finished.
        if (arguments != null) {
            id = arguments!!.getString("id")
            if (id != null) {
                initList()
                onListChanged(id, false)
            } else {
                ToastUtil.showToast("数据初始化 错误")
                activity!!.finish()
            }
        } else {
            ToastUtil.showToast("数据初始化 错误")
            activity!!.finish()
        }
    }


    private fun initList() {
        adapter = BibasicCarListAdapter(list, 4, Glide.with(this), null)
        view!!.findViewById<RecyclerView>(R.id.car_list).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.car_list).adapter = adapter
        // The car id is read from this fragment's list by position rather than from the bean
        // argument, and the detail screen is opened with type 3.
        adapter?.setOnItemClickListener { bean: Any, i: Int ->
            activity?.apply {
                startActivity(Intent(context, CarCardActivity::class.java)
                        .putExtra("carId",
                                list[i]
                                        .car_id)
                        .putExtra("type", 3))
            }
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { _: RefreshLayout? -> onListChanged(id, false) }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener { _: RefreshLayout? -> onListChanged(id, true) }
    }

    private fun onListChanged(id: String?, isAdd: Boolean) {
        // A null id only shows a toast; execution continues and the request is built with a null
        // storeId.
        if (id == null) ToastUtil.showToast("错误的查询信息")
        if (mPost == null) mPost = CarListPostBean()
        mPost?.storeId = id
        var mPage = NomallPost()
        if (isAdd) {
            if (max == 0) {
                onMessage("暂无归属车辆")
                return
            }
            // Assumes 10 cars per page. Example: max = 25 gives (25 + 9) / 10 = 3, so load-more
            // runs only while page is below 3.
            if ((max + 9) / 10 <= page) {
                onMessage("已经是最后一页了")
                return
            }
            mPage.page = ++page
        } else {
            // A refresh always restarts from page 1 and opens the progress dialog, which the
            // offline branch or the callback's onEnd later closes.
            page = 1
            mPage.page = page
            showProgress("正在加载中……")
        }
        mPost?.pager = mPage
        val netWork = isNetworkConnected(AppManager.instance)
        if (!netWork) {
            // Undoes the earlier increment so a later load-more asks for the same page again; for
            // example, page 3 falls back to 2. A refresh instead closes the dialog it has just
            // opened.
            if (isAdd) page-- else proDialogDismiss()
            val msg = AppManager.instance.resources.getString(R.string.error_net)
            onMessage(
                    msg
            )
        } else {
            getCarList(mPost, isAdd)
        }
    }

    private fun getCarList(post: CarListPostBean?, isadd: Boolean) {
        ApiService.getInstance().getStoreCars(post).enqueue(object : BaseCallBack<Resps<List<CarListBean>>>() {
            override fun onSuccess(response: Resps<List<CarListBean>>) {
                super.onSuccess(response)
                if (response.ext != null) {
                    // ext is read only when present, so max keeps its previous value if the server
                    // omits it.
                    max = response.ext.toInt()
                    if (max == 0) TToast(this@BelongStoreCarFragment, "暂无车辆")
                }
                onListChanged(response.data, isadd)
            }

            override fun onFailure(call: Call<Resps<List<CarListBean>>>, t: Throwable) {
                // Rolls back the load-more page in the same way as the offline branch; a failed
                // refresh leaves page at 1.
                if (isadd) page--
                if (Log.isLoggable(loggerTag, Log.ERROR)) {
                    Log.e(loggerTag, t.toString())
                }
            }

            override fun onEnd() {
                super.onEnd()
                this@BelongStoreCarFragment.dismiss()
            }
        })
    }

    /**
     * Merges one page of results: a refresh clears the list first and a load-more appends to it. A
     * null list adds nothing but still ends the loading indicators.
     */
    fun onListChanged(list: List<CarListBean>?, isadd: Boolean) {
        if (!isadd) {
            this.list.clear()
        }
        list?.apply { this@BelongStoreCarFragment.list.addAll(list) }
        adapter?.apply { adapter?.notifyDataSetChanged() }
        loadingComplete()
    }

    /**
     * Also ends any refresh or load-more animation, so the early returns in the other
     * onListChanged do not leave the layout spinning.
     */
    fun onMessage(msg: String) {
        TToast(
                this,
                msg
        )
        loadingComplete()
    }

    fun showProgress(msg: String?) {
        msg?.apply { showProgressDialog(msg) }
    }

    fun dismiss() {
        proDialogDismiss()
        loadingComplete()
    }

    fun loadingStart() {
        if (null != view!!.findViewById<View>(R.id.reload_zone)) {
            view!!.findViewById<View>(R.id.reload_zone).visibility = View.GONE
        }
    }

    fun loadingFailed() {
        if (null != view!!.findViewById<View>(R.id.reload_zone)) {
            view!!.findViewById<View>(R.id.reload_zone).visibility = View.VISIBLE
        }
    }

    /**
     * Hides the reload zone if the layout has one. It then closes both the refresh and the
     * load-more state after a 1000 ms delay, since either one may be active.
     */
    fun loadingComplete() {
        if (null != view!!.findViewById<View>(R.id.reload_zone)) {
            view!!.findViewById<View>(R.id.reload_zone).visibility = View.GONE
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadmore(1000)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(1000)
    }

    companion object {
        /**
         * Stores the store id under the key id, which onViewCreated reads back.
         */
        fun newInstance(id: String?): BelongStoreCarFragment {
            val fraFragment = BelongStoreCarFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fraFragment.arguments = bundle
            return fraFragment
        }
    }
}
