/*
 * Shows a paged list of stores for the kind of list described by the CarListEven passed in the
 * fragment arguments, and routes row taps and row menu actions by its integer key. onCreate
 * creates the CarListPresenter and registers with AppManager for events. onViewCreated then reads
 * the type, key and keywords, builds the RecyclerView and asks the presenter for the first page.
 * The presenter answers through the CarListContract.View callbacks, mainly onListStoreChange,
 * which replaces or extends the list shared with the adapter and stops the refresh indicators.
 * Pull-to-refresh, load-more, menu actions and sticky RefreshEven events all call
 * presenter.onListChanged again with the same key, type and keywords.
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
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.Router
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseFragment
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.car.CarSaveBean
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.bean.even.CarListEven
import com.elnoria.hschefu.staff.bean.even.RefreshEven
import com.elnoria.hschefu.staff.bean.even.ReserveEven
import com.elnoria.hschefu.staff.bean.even.TransferBean
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.core.car.adapter.BibasicStoreListAdapter
import com.elnoria.hschefu.staff.core.detail.CarDetailActivity
import com.elnoria.hschefu.staff.core.detail.store.StoreDetailActivity
import com.elnoria.hschefu.staff.core.detetor.DetetorCarActivity
import com.elnoria.hschefu.staff.core.resverve.ReserveActivity
import com.elnoria.hschefu.staff.core.sendcar.SendCarActivity
import com.elnoria.hschefu.staff.core.sendcar.SendPrivateCarActivity
import com.elnoria.hschefu.staff.core.transfer.TransferStore
import com.elnoria.hschefu.staff.db.DBManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoreListFragment : BaseFragment(),
        CarListContract.View {
    /**
     * Set once in onViewCreated from the "main" argument; its keywords are passed on every reload.
     */
    internal var mainEven: CarListEven? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_carlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {
            // The nullable cast turns a missing entry into null, which the check below answers
            // with the error toast and by finishing the host activity.
            mainEven = arguments!!.get("main") as CarListEven?
            type = mainEven?.type
            // -1 marks a missing search value, so a CarListEven without one is rejected the same
            // way as a null type.
            key = mainEven?.search ?: -1
            // A local copy of the mutable field lets the null check test a stable value.
            val type = type
            if (mainEven == null || type == null || key == -1) {
                TToast(this@StoreListFragment, "数据初始化 错误")
                activity?.finish()
                return
            }
        } else {
            TToast(this@StoreListFragment, "数据初始化 错误")
            activity?.finish()
            return
        }
        // The adapter is built before the first load so that onListStoreChange has something to
        // notify when the presenter answers.
        initList()
        presenter?.onListChanged(key, type, mainEven?.keywords)
    }

    override fun setPresenter(presenter: CarListContract.Presenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter exists before registration on the next line, so sticky events delivered
        // during registration find it.
        setPresenter(CarListPresenter(this))
        AppManager.instance.register(this)
    }

    private fun initList() {
        view!!.findViewById<TextView>(R.id.empty_text).setText("暂无车辆信息")
        // The adapter gets the same list instance that onListStoreChange clears and refills in
        // place, so that list is never reassigned; the key is handed to the adapter too.
        adapter = BibasicStoreListAdapter(list, key, Glide.with(this))
        view!!.findViewById<RecyclerView>(R.id.car_list).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.car_list).adapter = adapter
        // With key 0 the tapped store goes to Router's send-store screen. Other keys open
        // StoreDetailActivity with the store id and key, but only when the host is a
        // CarFragmentActivity; in any other host a tap does nothing.
        adapter?.setOnItemClickListener { bean, position ->
            if (key == 0) {
                Router.skipToSendStoreInfo(activity!!, bean)
            } else if (activity is CarFragmentActivity) {
                startActivity(Intent(activity, StoreDetailActivity::class.java)
                        .putExtra("storeId", bean.id)
                        .putExtra("type", key)
                )
            }
        }
        // Menu actions branch on key: 0 deletes from the local database, 2 deletes on the server,
        // and any other key first asks the server whether the store is being transferred.
        adapter?.setOnMenuListener { storeId, action ->
            when (key) {
                0 -> {
                    // 从本地数据库删除
                    TToast(this@StoreListFragment, "删除车辆")
                    // The store is removed locally and the list reloads at once, with no network
                    // call.
                    DBManager.getInstance(AppManager.instance).delStore(storeId)
                    presenter?.onListChanged(key, type, mainEven?.keywords)
                }
                2 -> {
                    // Key 2 needs the id for the server call, so a null id gets an error toast and
                    // no request is sent.
                    if (storeId == null) {
                        TToast(this@StoreListFragment, "数据错误")
                        return@setOnMenuListener
                    }
                    deleteStore(storeId)
                }
                else -> {
                    ApiService.getInstance()
                            .storeIsTransing(storeId)
                            .enqueue(object : BaseCallBack<Resps<Int>>() {
                                override fun onSuccess(response: Resps<Int>) {
                                    super.onSuccess(response)
                                    // Only a data value of exactly 0 lets the action go on. Null
                                    // or any other number, for example 1, shows the
                                    // transfer-in-progress toast and leaves the list as it is.
                                    if (response.data == null || response.data != 0) {
                                        ToastUtil.showToast("该门店正在申请转移中，不可进行操作")
                                    } else {
                                        // For any action other than "del", a TransferBean with the
                                        // host activity's simple class name and the store id is
                                        // posted through AppManager before TransferStore starts.
                                        // "del" skips this and only reloads the list.
                                        if (action != "del") {
                                            //跳转
                                            AppManager.instance.post(TransferBean(activity!!.javaClass.simpleName, "我的门店", storeId))
                                            startActivity(Intent(activity, TransferStore::class.java))
                                        }
                                        presenter?.onListChanged(key, type, mainEven?.keywords)
                                    }
                                }
                            })
                }
            }
        }

        // Both gestures reload with the same key, type and keywords; load-more also passes true as
        // an extra argument.
        var smartRefreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                presenter?.onListChanged(key, type, mainEven?.keywords)
            }
        })
        smartRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                presenter?.onListChanged(key, type, mainEven?.keywords, true)
            }
        })
    }

    /**
     * Used for key 2. The list reloads only from onSuccess, so unless the delete succeeds the rows
     * stay as they are.
     */
    fun deleteStore(storeId: String) {
        ApiService.getInstance()
                .deleteStore(storeId)
                .enqueue(object : BaseCallBack<Resps<Any>>() {
                    override fun onSuccess(response: Resps<Any>) {
                        super.onSuccess(response)
                        presenter?.onListChanged(key, type, mainEven?.keywords)
                    }
                })
    }

    /**
     * Sticky with priority 5, so the last RefreshEven posted is also delivered when this fragment
     * registers. The first branch compares the full class name, while the third compares only a
     * simple name. Registration is in onCreate, before onViewCreated reads the type the host hands
     * in the arguments, so an event delivered then is left to onViewCreated's own load.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN, sticky = true)
    fun onRefresh(refresh: RefreshEven) {
        if (type == null) return
        // The first branch needs both a matching class name and isRefresh, while isRefreshtype
        // alone reloads, whichever activity sent the event.
        if (refresh.actName == javaClass.name && refresh.isRefresh) {
            presenter?.onListChanged(key, type, mainEven?.keywords)
        } else if (refresh.isRefreshtype) {
            // An event from SendPrivateCarActivity reloads with key 0 and a fixed type string
            // instead of this fragment's own key and type.
            presenter?.onListChanged(key, type, mainEven?.keywords)
        } else if (refresh.actName == SendPrivateCarActivity::class.java.simpleName &&
                refresh.isRefresh) {
            // 发布我的车
            presenter?.onListChanged(0, "我的门店", mainEven?.keywords)
        }
    }

    override fun onListChanged(list: List<CarListBean>?, isadd: Boolean) {
        ToastUtil.showToast("stub")
    }

    override fun onLocalListCanged(list: List<CarSaveBean>?) {}

    /**
     * onDestroy sets this to null, and every call site uses ?., so callbacks that arrive later do
     * nothing.
     */
    private var presenter: CarListContract.Presenter? = null
    internal var type: String? = null
    private val list: MutableList<StoreListBean> = arrayListOf()
    private var adapter: BibasicStoreListAdapter? = null
    /**
     * Stays -1 until onViewCreated reads the search value, and onViewCreated also treats -1 as
     * invalid.
     */
    internal var key = -1
    /**
     * isadd false replaces the contents and true appends. With 10 rows shown, an appended answer
     * of 5 gives 15 rows, while a replacing answer of 5 leaves 5. A null list empties the view on
     * replace and adds nothing on append.
     */
    override fun onListStoreChange(list: List<StoreListBean>?, isadd: Boolean) {
        if (!isadd) {
            this.list.clear()
        }
        if (list != null) {
            this.list.addAll(list)
        }
        adapter?.notifyDataSetChanged()
        // An empty result shows the reload zone, otherwise it is hidden; loadingComplete runs in
        // both cases to stop the refresh and load-more indicators.
        if (this.list.isEmpty()) {
            loadingEmpty()
        } else {
            // The first row is logged twice, once with toString and once as Gson JSON, each only
            // when the tag is loggable at ERROR.
            val firstTag = loggerTag
            if (Log.isLoggable(firstTag, Log.ERROR)) {
                Log.e(firstTag, this.list[0].toString())
            }
            val jsonTag = loggerTag
            if (Log.isLoggable(jsonTag, Log.ERROR)) {
                Log.e(jsonTag, Gson().toJson(this.list[0]) ?: "null")
            }
            loadingClose()
        }
        loadingComplete()
    }

    override fun onNetError() {
        TToast(this@StoreListFragment, "网络连接失败")
    }

    override fun onMessage(msg: String) {
        TToast(this@StoreListFragment, msg)
        // A server message also stops the refresh and load-more indicators.
        loadingComplete()
    }

    override fun showProgress(msg: String?) {
        if (msg != null) {
            showProgressDialog(msg)
        }
    }

    override fun dismiss() {
        proDialogDismiss()
        loadingComplete()
    }

    /**
     * Navigation runs 500 ms later on the fragment's handler, and the progress dialog is dismissed
     * afterwards in every branch, including when no type matches.
     */
    override fun skipTO(bean: CarListBean) {
        // 按列表类型跳转到对应页面
        handler.postDelayed({
            when (type) {
                "我要卖的车" -> {
                    // With isAuF set, the car is posted as a ReserveEven tagged "archive" and
                    // ReserveActivity opens. Otherwise the bean itself is posted with a type label
                    // and CarDetailActivity opens.
                    if (isAuF) {
                        AppManager.instance.post(ReserveEven(bean.car_id,
                                bean.car_detail_name,
                                bean.car_note,
                                bean.car_audit,
                                bean.is_mine,
                                "archive"))
                        startActivity(Intent(activity, ReserveActivity::class.java))
                    } else {
                        // car_stat "F" or "S" takes precedence over isY; any other state uses isY
                        // to choose between the two remaining labels.
                        if (bean.car_stat == "F" || bean.car_stat == "S") {
                            bean.type = "归档审核中"
                        } else {
                            bean.type = if (isY) "归档审核车辆" else "预约车辆"
                        }
                        AppManager.instance.post(bean)
                        startActivity(Intent(activity, CarDetailActivity::class.java))
                    }
                }
                "车辆评估" -> {
                    // Evaluation lists open CarDetailActivity with the bean's type set to the
                    // appraiser role string.
                    bean.type = "ROLE_APPRAISER"
                    AppManager.instance.post(bean)
                    startActivity(Intent(activity, CarDetailActivity::class.java))
                }
                "车辆检测" -> {
                    startActivity(Intent(activity, DetetorCarActivity::class.java))
                }
                "我的车辆" -> {
                    startActivity(Intent(activity, SendCarActivity::class.java))
                }
                else -> {
                }
            }

            proDialogDismiss()
        }, 500)
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    override fun loadingClose() {
        view!!.findViewById<View>(R.id.reload_zone)?.visibility = View.GONE
    }

    override fun loadingEmpty() {
        view!!.findViewById<View>(R.id.reload_zone)?.visibility = View.VISIBLE
    }

    fun loadingComplete() {
        // Both indicators are finished every time, whichever gesture started the request, each
        // after a 1000 ms delay.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadmore(1000)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate.
        AppManager.instance.unregister(this)
        presenter = null
    }

    /**
     * isAuF and isY are read in skipTO to choose how the "我要卖的车" list opens a car.
     */
    private var isAuF = true//预约自检车源
    private var isY = false//仅归档

    companion object {
        /**
         * Stores the CarListEven as Serializable under "main", the key onViewCreated reads; a
         * fragment created without it shows the error toast there and finishes its activity.
         */
        fun newInstance(mainEven: CarListEven): StoreListFragment {
            val fragment = StoreListFragment()
            val bundle = Bundle()
            bundle.putSerializable("main", mainEven)
            fragment.arguments = bundle
            return fragment
        }
    }
}
