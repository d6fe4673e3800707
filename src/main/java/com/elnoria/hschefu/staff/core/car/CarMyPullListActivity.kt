/*
 * Lists the staff user's cars through a presenter that answers via the CarListContract.View
 * callbacks. A sticky MainEven sets the title and type, wires up the list and asks for the first
 * page. Search, the filter popup, pull-to-refresh, load-more and RefreshEven all reload through
 * presenter.onListChanged. The presenter replies in onListChanged, which edits the one list the
 * adapter shows. A tap on a car first checks local drafts before it asks for details, and delete
 * calls unShelve and only marks the row.
 */
package com.elnoria.hschefu.staff.core.car

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.adapter.PopListAdapter
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.api.CarListPostBean
import com.elnoria.hschefu.staff.bean.car.CarSaveBean
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.bean.even.MainEven
import com.elnoria.hschefu.staff.bean.even.OnSearchEven
import com.elnoria.hschefu.staff.bean.even.RefreshEven
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.core.car.adapter.CarMyPullListAdapter
import com.elnoria.hschefu.staff.core.search.SearchActivity
import com.elnoria.hschefu.staff.core.sendcar.SendCarActivity
import com.elnoria.hschefu.staff.db.DBManager
import com.elnoria.hschefu.staff.utils.PullManager
import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnBtnClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.NormalDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CarMyPullListActivity : BaseActivity(), CarListContract.View {

    private var adapter: CarMyPullListAdapter? = null
    /**
     * The adapter keeps this same list object, so onListChanged changes it in place and then
     * notifies the adapter. Assigning a new list here would leave the adapter showing the old one.
     */
    private val list = mutableListOf<CarListBean>()
    private var presenter: CarListContract.Presenter? = null
    private var isOnSale = false
    private var isAuditPending = true
    /**
     * Comes from MainEven and is passed to every presenter load and to the filter popup. While it
     * is null, the filter button does nothing.
     */
    private var type: String? = null

    override fun setPresenter(presenter: CarListContract.Presenter?) {
        this.presenter = presenter
    }

    override fun getLayoutResource(): Int
        = R.layout.act_carlist

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.btnRight).text = "筛选"
        // The lambda reads the type field at click time, so it sees the value set later by
        // initAct.
        findViewById<TextView>(R.id.btnRight).setOnClickListener { showPop(type) }
        setPresenter(CarListPresenter(this))
        AppManager.getInstance().register(this)
    }

    /**
     * Sticky, so a MainEven posted before this activity was ready still arrives. Each delivery
     * runs initList again and builds a new adapter over the same list, then loads with no filter.
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    fun initAct(mainEven: MainEven) {
        if (Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag, "maintype:" + mainEven.type)
        }
        findViewById<TextView>(R.id.title_label).text = mainEven.actName
        type = mainEven.type
        initList()
        presenter?.onListChanged(null, type)
    }

    private fun initList() {
        findViewById<FrameLayout>(R.id.to_search).setOnClickListener { toSearch() }
        adapter = CarMyPullListAdapter(list, requstManager)
        findViewById<RecyclerView>(R.id.car_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.car_list).adapter = adapter

        findViewById<RecyclerView>(R.id.car_list).setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Whatever getPreLayout returns is closed as soon as the user starts dragging the
                // list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    adapter?.preLayout?.close()
                }
            }

        })
        // Scans every saved draft. The first one whose carId matches and whose type is "S" opens a
        // dialog and returns early, so no detail request is made. If none matches, getDetailById
        // runs at once.
        adapter?.setOnItemClickListener { bean, isStar ->
            isOnSale = bean.car_saler != null && bean.car_stat == "O"
            isAuditPending = bean.car_audit == "F" || bean.car_audit == "N" && bean.car_stat != "F" && bean.car_stat != "S"
            // An unsynced draft for this car offers to continue it instead of opening the details
            DBManager.getInstance(AppManager.getInstance()).loadAllDraft().forEach {
                if (bean.car_id == it.carId && it.type == "S") {
                    val dialog = NormalDialog(this)
                    dialog.content("您有未同步的草稿记录，是否去草稿箱继续上传上次更新内容？")
                            .style(1)
                            .btnNum(2)
                            .btnText("是(跳转草稿箱)", "否(继续访问)")
                            .showAnim(null)
                            .dismissAnim(null)
                            .show()
                    dialog.setOnBtnClickL(
                            object : OnBtnClickL {
                                override fun onBtnClick() {
                                    dialog.dismiss()
                                    showProgressDialog()
                                    // "Yes" hands the draft's pullID and imgPackge to PullManager
                                    // before opening SendCarActivity. The later dismiss() closes
                                    // the progress dialog and ends the refresh animations.
                                    PullManager.manager()?.editPull(it.pullID, it.imgPackge)
                                    startActivity(Intent(this@CarMyPullListActivity, SendCarActivity::class.java))
                                    dismiss()
                                }
                            },
                            object : OnBtnClickL {
                                override fun onBtnClick() {
                                    dialog.dismiss()
                                    // "No" falls back to the normal detail request, the same path
                                    // as a car with no draft.
                                    presenter?.getDetailById(bean)
                                }
                            }
                    )
                    return@setOnItemClickListener
                }
            }
            presenter?.getDetailById(bean)
        }
        adapter?.setOnDelectListener { carListBean, postion ->
            delect(carListBean, postion)
        }
        // Refresh reloads the first page with no filter. Load-more passes true, so onListChanged
        // appends the rows instead of replacing them.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener({ refreshlayout -> presenter?.onListChanged(null, type) })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener({ refreshlayout -> presenter?.onListChanged(null, type, true) })

    }

    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN)
    fun onSearch(searchEven: OnSearchEven) {
        // The post bean carries only the keywords, so any filter picked in the popup is dropped.
        // false makes the result replace the current rows.
        val bean = CarListPostBean()
        bean.keyWords = searchEven.key
        presenter?.onListChanged(bean, type, false)
    }

    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefresh(refresh: RefreshEven) {
        // Only a RefreshEven that names this class by its full class name and has isRefresh set
        // causes a reload. Because it is sticky, one posted while another screen was on top still
        // applies on return.
        if (refresh.actName == this.javaClass.name && refresh.isRefresh) {
            presenter?.onListChanged(null, type)
        }
    }

    private fun toSearch() {
        // The query typed there comes back to this screen as an OnSearchEven, handled by onSearch.
        startActivityForResult(Intent(this, SearchActivity::class.java).putExtra("1000", 1000), 1000)
    }


    /**
     * With isadd false the rows are cleared first. For example, 20 rows plus a page of 20 gives 40
     * when adding and 20 when replacing. A null list with isadd false leaves the list empty.
     */
    override fun onListChanged(list: List<CarListBean>?, isadd: Boolean) {
        if (!isadd) this.list.clear()
        if (list != null) this.list.addAll(list)
        adapter?.notifyDataSetChanged()
        loadingComplete()
    }

    override fun onListStoreChange(list: List<StoreListBean>?, isadd: Boolean) {
        ToastUtil.showToast("stub")
    }


    /**
     * The popup takes the full display width and height and is focusable. Each label sets one flag
     * on a fresh bean, 0 for the "未…" entries and 1 for the "已…" ones. A label that matches no
     * branch sends an empty bean, which reloads with no filter.
     */
    private fun showPop(type: String?) {
        if (type == null) return
        val view = LayoutInflater.from(this).inflate(R.layout.layout_pop_window, null)
        view.findViewById<RecyclerView>(R.id.pop_list).layoutManager = LinearLayoutManager(this)
        val details = PopListAdapter(type)
        view.findViewById<RecyclerView>(R.id.pop_list).adapter = details
        val wm = windowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height
        val window = PopupWindow(view, width, height, true)

        details.setOnItemClickListener { position ->
            val bean = CarListPostBean()
            when (position) {
                "未审核车辆" -> bean.hasCAudit = 0
                "未归档车辆" -> bean.hasAAudit = 0
                "未检测车辆" -> bean.hasDetect = 0
                "未评估车辆" -> bean.hasApprais = 0
                "未预订车辆" -> bean.hasReserve = 0
                "已审核车辆" -> bean.hasCAudit = 1
                "已归档车辆" -> bean.hasAAudit = 1
                "已检测车辆" -> bean.hasDetect = 1
                "已评估车辆" -> bean.hasApprais = 1
                "已预订车辆" -> bean.hasReserve = 1
            }
            // The chosen label replaces the button text, so the current filter stays visible.
            findViewById<TextView>(R.id.btnRight).text = position
            presenter?.onListChanged(bean, type, false)
            window.dismiss()
        }

        window.isTouchable = true
        // Returning false lets every touch reach the popup's own views.
        window.setTouchInterceptor(View.OnTouchListener { v, event -> false })
        window.setBackgroundDrawable(resources.getDrawable(R.color.transparent_f))
        window.showAsDropDown(findViewById<TextView>(R.id.btnRight))
    }

    override fun onNetError() {
        loadingFailed()
    }

    override fun onMessage(msg: String) {
        TToast(msg)
        loadingComplete()
    }

    /**
     * A null message shows nothing, and no dialog is opened.
     */
    override fun showProgress(msg: String?) {
        if (msg != null) showProgressDialog(msg)
    }

    /**
     * Closes the progress dialog and also stops the refresh and load-more animations, so one call
     * ends both kinds of waiting.
     */
    override fun dismiss() {
        proDialogDismiss()
        loadingComplete()
    }

    override fun onLocalListCanged(list: List<CarSaveBean>?) {

    }

    /**
     * Waits 500 ms on the handler, then opens SendCarActivity and closes the progress dialog.
     */
    override fun skipTO(bean: CarListBean) {
        handler.postDelayed({
            run() {
                startActivity(Intent(this, SendCarActivity::class.java))
                proDialogDismiss()
            }
        }, 500)
    }

    override fun isActive(): Boolean {
        // Returns false from the moment finish has begun.
        return !isFinishing
    }

    /**
     * loadingStart and loadingComplete hide the reload zone, and loadingFailed shows it. The safe
     * call skips layouts that have no such view.
     */
    override fun loadingStart() {
        findViewById<View>(R.id.reload_zone)?.visibility = View.GONE
    }

    override fun loadingFailed() {
        findViewById<View>(R.id.reload_zone)?.visibility = View.VISIBLE

    }

    override fun loadingClose() {

    }

    override fun loadingEmpty() {
    }

    override fun loadingComplete() {
        findViewById<View>(R.id.reload_zone)?.visibility = View.GONE
        // Ends both load-more and refresh, passing a 1000 ms delay to each.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore(1000)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().unregister(this)
        // After this, every presenter?. call still queued in a listener does nothing.
        presenter = null
    }

    /**
     * Asks the server to unshelve the car by car_id. Only a header ret of "S" changes anything
     * here. In that case car_stat becomes "T" and only the row at postion is redrawn, and the car
     * stays in the list.
     */
    private fun delect(bean: CarListBean, postion: Int) {
        ApiService.getInstance().unShelve(bean.car_id).enqueue(object : BaseCallBack<Resps<String>>() {
            override fun onSuccess(t: Resps<String>) {
                super.onSuccess(t)
                val header = t.header
                when (header.ret) {
                    "S" -> {
                        bean.car_stat = "T"
                        adapter?.notifyItemChanged(postion)
                    }
                }

            }
        })
    }
}
