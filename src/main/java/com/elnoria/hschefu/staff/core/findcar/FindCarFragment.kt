/*
 * Shows a paged, pull-to-refresh list of cars fetched from a remote search. The search filters
 * come from FilterManager and PostBeanManager, and the active filters are shown as removable chips
 * above the list. After the view exists, initList wires the adapter, click handlers and refresh
 * listeners, and search() then runs the first request. Each search rebuilds the chip header,
 * optionally clears the list, checks the network and calls searchWeb. Its callback hands the page
 * to refreshList, which tags and sorts each car's labels through initCarNew and notifies the
 * adapter. The list, pager and mExt fields are shared across these calls.
 */
package com.elnoria.hschefu.staff.core.findcar

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cydador.dt_ext.exlib.commons.Utils.isNetworkConnected
import com.cydador.dt_ext.exlib.commons.Utils.showResultDialog
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseFragment
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.PostPageBean
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.bean.even.TransferBean
import com.elnoria.hschefu.staff.core.detail.car.CarCardActivity
import com.elnoria.hschefu.staff.core.findcar.adapter.BibasicFindCarListAdapter
import com.elnoria.hschefu.staff.core.transfer.TransferPrivateCar
import com.elnoria.hschefu.staff.utils.FilterManager
import com.elnoria.hschefu.staff.utils.PostBeanManager
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.widget.MyRecycler
import com.elnoria.hschefu.staff.widget.WordWrapView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.Collections
import retrofit2.Call

class FindCarFragment : BaseFragment() {
    private var adapter: BibasicFindCarListAdapter? = null
    /**
     * Passed by reference to the adapter and only changed in place, never replaced, so
     * notifyDataSetChanged shows every clear and append; item clicks also index straight into it.
     */
    private val list = mutableListOf<CarListBean>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_findcarlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initList()
        // initList must come first: refreshList only notifies the adapter and stops the spinners
        // when the adapter is already set.
        search()
    }


    /**
     * isAdd = true appends the next page (load-more); isNewRefresh = 1 comes from pull-to-refresh.
     */
    fun search(isAdd: Boolean = false, isNewRefresh: Int = 0) {
        filterHead()
        // A non-append search clears the shown list before the request, because refreshList(null)
        // takes the clear branch; a pull-to-refresh keeps the shown items.
        if (!isAdd) {
            refreshList(null, isAdd, isNewRefresh)
        }

        if (activity!!.isNetworkConnected()) {
            searchWeb(isAdd, isNewRefresh)
        } else {
            // With items already shown and no network, the list is left as it is, a dialog is
            // shown and both spinners are stopped.
            if (list.size == 0) {
                loadingFailed()
            } else {
                showResultDialog("没有网络连接")
                loadingComplete()
            }
        }
    }


    fun loadingStart() {

    }

    /**
     * Stops both the refresh and the load-more animations, so one call covers whichever gesture
     * started the request.
     */
    fun loadingComplete() {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadmore()
    }

    fun loadingFailed() {

    }

    /**
     * 1-based page of the last request: reset to 1 on a fresh search, raised before a load-more
     * and lowered again if that request fails, so the next load-more asks for the same page.
     */
    private var pager = 1

    /**
     * Total item count reported through onExt. Load-more stops once the list holds that many, e.g.
     * mExt 45 with 40 shown fetches another page, while 45 shown gives the last-page toast.
     */
    private var mExt = 0

    private fun searchWeb(isAdd: Boolean = false, isNewRefresh: Int = 0) {
        //只看新车
        val onlyNew = FilterManager.getAllFilter()["car-label"]?.code == "Z"
        val mSearchBean = PostBeanManager.filterPostBy

        //分页
        mSearchBean.pager = PostPageBean.PagerBean()

        if (Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag, mSearchBean.toString())
        }

        //是否是追加
        if (isAdd) {
            //是否继续搜索判断
            if (mExt <= list.size) {
                TToast("已经是最后一页了")
                loadingComplete()
                return
            }

            // Pre-increment: with pager at 1, page 2 is sent and pager becomes 2.
            mSearchBean.pager?.page = ++pager
        } else {
            pager = 1
        }

        ApiService.getInstance().getPage2(mSearchBean).enqueue(object : BaseCallBack<Resps<MutableList<CarListBean>>>() {

            // The ext value is stored as the total count; a null ext keeps the previous total.
            override fun onExt(ext: String?) {
                if (ext != null)
                    mExt = ext.toInt()
            }

            override fun onSuccess(response: Resps<MutableList<CarListBean>>) {
                super.onSuccess(response)
                // response.data may be null; refreshList then either clears the list or leaves it
                // as it is, depending on isAdd and isNewRefresh.
                refreshList(response.data, isAdd, isNewRefresh, onlyNew)

                if (response.header.msg != null) {
                    TToast("${response.header.msg[0]}")
                }
            }

            override fun onFailure(call: Call<Resps<MutableList<CarListBean>>>, t: Throwable) {
                super.onFailure(call, t)
                t.printStackTrace()
                // Undoes the increment from the append branch so the failed page is requested
                // again.
                if (isAdd) {
                    pager--
                }
                loadingComplete()
            }
        })
    }

    private fun initList() {

        // hasRole becomes true if any role is ROLE_CSMANAGER or ROLE_CSSUPERVISOR; null roles
        // leave it false, and the adapter receives the flag.
        var role = PreUtils.loadUser().roles
        var hasRole = false
        role?.forEach {
            if (it == "ROLE_CSMANAGER" || it == "ROLE_CSSUPERVISOR") {
                hasRole = true
            }
        }
        adapter = BibasicFindCarListAdapter(list, Glide.with(this), hasRole)
        adapter?.setOnItemClickListener { _, posit ->
            startActivity(
                Intent(context, CarCardActivity::class.java)
                    .putExtra("carId", list[posit].car_id)
                    .putExtra("type", 5)

            )
        }
        // Opens the transfer screen, then posts a TransferBean naming the host activity class, a
        // fixed label and the car id.
        adapter?.setOnItemMenuClickListener { it, _ ->
            startActivity(Intent(activity, TransferPrivateCar::class.java))
            AppManager.instance.post(
                TransferBean(
                    this.activity!!.javaClass.simpleName,
                    "个人车辆",
                    it.car_id

                )
            )
        }
        view!!.findViewById<MyRecycler>(R.id.buy_car_list).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<MyRecycler>(R.id.buy_car_list).adapter = adapter
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    this@FindCarFragment.search(false, 1)
                }
            })

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshlayout: RefreshLayout) {
                    this@FindCarFragment.search(true)
                }
            })
    }

    /**
     * Outcomes: an append with data adds to the end; non-null data without append replaces the
     * list, so an empty page empties it; null data clears only when isAdd is false and
     * isNewRefresh is 0, otherwise nothing changes.
     */
    private fun refreshList(mlist: List<CarListBean>?, isAdd: Boolean = false, isNewRefresh: Int = 0, isNewCar: Boolean = false) {
        var mmlist = initCarNew(mlist, isNewCar)
        when {
            isAdd && mmlist != null -> {

                list.addAll(mmlist)
            }
            mmlist != null -> {

                list.clear()
                list.addAll(mmlist)
            }
            !isAdd && isNewRefresh == 0 -> {

                list.clear()
            }
        }
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
            loadingComplete()
        }
    }

    /**
     * Mutates the beans in place. Level "5" cars get label "A". Every car gets "Z" unless its
     * mileage exceeds 20000 and car_life exceeds 1, and a null car_life counts as 0. For example,
     * mileage 30000 with life 2 gets no Z, but mileage 30000 with a null life gets one.
     */
    private fun initCarNew(mlist: List<CarListBean>?, isNewCar: Boolean): List<CarListBean>? {
        if (mlist == null || mlist.isEmpty()) return mlist
        mlist.forEach {
            when {
                it.car_level == "5" -> when {
                    it.car_labels != null -> it.car_labels.add("A")
                    else -> {
                        it.car_labels = ArrayList()
                        it.car_labels!!.add("A")
                    }
                }
            }

            when {//里程超过20000且车龄大于1的不加Z标签
                it.car_mileage.toInt() > 20000 && it.car_life?.toInt() ?: 0 > 1 -> {
                }
                else -> when {
                    it.car_labels != null -> it.car_labels.add("Z")
                    else -> {

                        it.car_labels = ArrayList()
                        it.car_labels!!.add("Z")
                    }
                }
            }

            // Label order: when the only-new filter is on, the ranks are A1, J3, C4, Z5; otherwise
            // A1, Z2, J3, C4. Unknown labels rank 0 and go first, so [C, Z, A] becomes [A, C, Z]
            // in the first case and [A, Z, C] in the second.
            if (isNewCar) {
                //标签排序
                when {
                    it.car_labels != null -> Collections.sort(it.car_labels, carLaberComparable())
                }
            }else{
                when{
                    it.car_labels != null -> Collections.sort(it.car_labels, NewCarLaberComparable())
                }

            }

        }

        return mlist
    }

    private inner class carLaberComparable : Comparator<String> {
        override fun compare(o1: String?, o2: String?): Int {
            var num1 = carLaber2Int(o1!!)
            var num2 = carLaber2Int(o2!!)

            return if (num1 < num2) -1 else 1
        }
    }

    private fun carLaber2Int(str: String): Int {

        when (str) {
            "A" -> return 1

            "Z" -> return 5

            "C" -> return 4

            "J" -> return 3
            else -> return 0
        }
    }
    private inner class NewCarLaberComparable : Comparator<String> {
        override fun compare(o1: String?, o2: String?): Int {
            var num1 = carLaber2IntNewCar(o1!!)
            var num2 = carLaber2IntNewCar(o2!!)

            return if (num1 < num2) -1 else 1
        }
    }
    private fun carLaber2IntNewCar(str: String): Int {

        when (str) {
            "A" -> return 1

            "Z" -> return 2

            "C" -> return 4

            "J" -> return 3
            else -> return 0
        }
    }

    /**
     * Runs on every search, so it first empties the chip row to avoid duplicate chips. It then
     * rebinds the reset action, which clears every filter except area-city, hides the header,
     * tells the host activity to reset and searches again.
     */
    private fun filterHead(){
        view!!.findViewById<WordWrapView>(R.id.word_wrap).removeAllViews()
        view!!.findViewById<TextView>(R.id.reset).setOnClickListener {
            FilterManager.clearFilterWithout("area-city")
            view!!.findViewById<LinearLayout>(R.id.headView).visibility = View.GONE
            view!!.findViewById<WordWrapView>(R.id.word_wrap).removeAllViews()

            when (activity) {
                is BibasicFindCarActivity -> (activity as BibasicFindCarActivity).reset()
            }

            this.search()
        }

        val buycarFilter = FilterManager.getAllFilter()
        // Sort keys and the city are dropped from the map before counting, so they never produce
        // chips or make the header visible.
        buycarFilter.remove("car_desc")
        buycarFilter.remove("car_order")
        buycarFilter.remove("area-city")
        if (buycarFilter.size>0) {
            view!!.findViewById<LinearLayout>(R.id.headView).visibility = View.VISIBLE
            // num is the chip's position when it is created. The click handler removes that
            // position, and the search() that follows rebuilds all chips, so indices never go
            // stale across searches.
            buycarFilter.keys.forEachIndexed { num, key ->
                val tv = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_buycartype_item, null)
                (tv.findViewById<View>(R.id.title) as TextView).text = buycarFilter[key]?.name
                view!!.findViewById<WordWrapView>(R.id.word_wrap).addView(tv,num)
                tv.setOnClickListener {
                    try {
                        view!!.findViewById<WordWrapView>(R.id.word_wrap).removeViewAt(num)
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }

                    // Removing a price or time chip also resets the matching control in the host
                    // activity, but only when the host is BibasicFindCarActivity.
                    FilterManager.removeFilter(key)
                    when {
                        key == "car_price" -> when {
                            activity is BibasicFindCarActivity -> (activity as BibasicFindCarActivity).resetPrice(
                                0
                            )
                        }
                        key == "find-car-time" -> when {
                            activity is BibasicFindCarActivity -> (activity as BibasicFindCarActivity).resetCalendar()
                        }
                    }
                    this.search()
                }
            }
        } else {
            view!!.findViewById<LinearLayout>(R.id.headView).visibility = View.GONE
        }
    }

    companion object {
        /**
         * Takes no arguments: every search input is read from FilterManager, PostBeanManager and
         * PreUtils when the search runs.
         */
        fun newInstance(): FindCarFragment = FindCarFragment()

    }

}
