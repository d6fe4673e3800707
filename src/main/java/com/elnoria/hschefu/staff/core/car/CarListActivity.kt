/*
 * Shows a filterable, pageable list of cars and sends a tapped car on to a detail, reserve,
 * detection or upload screen. The list kind comes from a sticky MainEven. The activity is the View
 * of CarListContract: it creates a CarListPresenter on itself, requests data through onListChanged
 * and getDetailById, and receives results through the overridden View methods. The type string
 * from MainEven is shared state that picks the adapter, the filter menu, the draft check and the
 * screen opened in skipTO, so initAct must run before any list or click handling. Item clicks also
 * store two flags that skipTO reads later.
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

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.adapter.PopListAdapter
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.api.CarListPostBean
import com.elnoria.hschefu.staff.bean.car.CarSaveBean
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.bean.even.MainEven
import com.elnoria.hschefu.staff.bean.even.OnSearchEven
import com.elnoria.hschefu.staff.bean.even.RefreshEven
import com.elnoria.hschefu.staff.bean.even.ReserveEven
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.core.car.adapter.CarListAdapter
import com.elnoria.hschefu.staff.core.detail.CarDetailActivity
import com.elnoria.hschefu.staff.core.detetor.DetetorCarActivity
import com.elnoria.hschefu.staff.core.resverve.ReserveActivity
import com.elnoria.hschefu.staff.core.search.SearchActivity
import com.elnoria.hschefu.staff.core.sendcar.SendCarActivity
import com.elnoria.hschefu.staff.db.DBManager
import com.elnoria.hschefu.staff.utils.PullManager
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.NormalDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated("一期的页面，逐渐被淘汰中……")
class CarListActivity : BaseActivity(), CarListContract.View {


    /**
     * Hides the reload area; loadingStart does the same, while loadingEmpty and loadingFailed show
     * it.
     */
    override fun loadingClose() {
        findViewById<View>(R.id.reload_zone)?.visibility = View.GONE
    }

    override fun loadingEmpty() {
        findViewById<View>(R.id.reload_zone)?.visibility = View.VISIBLE
    }

    /**
     * Set in onCreate and cleared in onDestroy, so every use goes through ?. and does nothing
     * after destruction.
     */
    private var presenter: CarListContract.Presenter? = null
    override fun setPresenter(presenter: CarListContract.Presenter?) {
        this.presenter = presenter
    }

    private var adapter: CarListAdapter? = null
    /**
     * List kind taken from MainEven; it selects behaviour in initList, showPop and skipTO and
     * stays null until initAct runs.
     */
    private var type: String? = null
    /**
     * Set on each item click and read later in skipTO; true only when the car has a car_saler and
     * car_stat is "O".
     */
    private var isArchiveAudit = false
    /**
     * Also set on each item click: true when the car has a car_saler and car_stat is "F" or "O",
     * so a car with a saler and stat "F" gives true here but false for isArchiveAudit. It starts
     * true, so skipTO takes the reserve branch if it runs before any click.
     */
    private var isReserveFlow = true
    /**
     * Backing list shared with CarListAdapter; onListChanged changes it in place and notifies the
     * adapter rather than replacing it.
     */
    private val list = mutableListOf<CarListBean>()

    override fun getLayoutResource(): Int {
        return R.layout.act_carlist
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.btnRight).text = "筛选"
        findViewById<TextView>(R.id.empty_text).text = "暂无车辆信息"
        findViewById<TextView>(R.id.btnRight).setOnClickListener {
            showPop(type)
        }

        // The presenter is created after the toolbar is wired; the list itself is not built here
        // but waits for MainEven.
        setPresenter(CarListPresenter(this))
        AppManager.getInstance().register(this)
    }

    /**
     * Sticky subscription, so a MainEven posted before this activity registers is still delivered
     * once it does. It sets the title and type, builds the list with that type and loads the first
     * page with no filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true,priority = 5)
    fun initAct(mainEven: MainEven) {
        val tag = loggerTag
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, "maintype:${mainEven.type}")
        }
        findViewById<TextView>(R.id.title_label).text = mainEven.actName
        type = mainEven.type
        initList()
        presenter?.onListChanged(null, type)
    }

    override fun onListStoreChange(list: List<StoreListBean>?, isadd: Boolean) {
        ToastUtil.showToast("stub")
    }

    private fun initList() {
        findViewById<FrameLayout>(R.id.to_search).setOnClickListener { toSearch() }
        // type must be set by now, which initAct ensures by assigning it just before calling this.
        adapter = CarListAdapter(list, type!!, requstManager)
        findViewById<RecyclerView>(R.id.car_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.car_list).adapter = adapter
        // Tap handler: records the two flow flags, may offer a pending local draft, and otherwise
        // asks the presenter for the car's details, which leads on to skipTO.
        adapter?.setOnItemClickListener { bean, _ ->

            isArchiveAudit = bean.car_saler != null && bean.car_stat == "O"
            isReserveFlow = bean.car_saler != null && (bean.car_stat == "F" || bean.car_stat == "O")

            // a matching local draft asks whether to continue it in the draft box first
            when (type) {
                "我的车辆" -> {
                    // Only drafts of type "S" with the same car_id count here; the first match
                    // shows the dialog and the labelled return leaves the whole click handler, so
                    // getDetailById is not also called.
                    DBManager.getInstance(AppManager.getInstance())
                            .loadAllDraft().forEach {
                                if (bean.car_id == it.carId && it.type == "S") {
                                    var dialog = NormalDialog(this)
                                    dialog.content("您有未同步的草稿记录，是否去草稿箱继续上传上次更新内容？")
                                            .style(1)
                                            .btnNum(2)
                                            .btnText("是(跳转草稿箱)", "否(继续访问)")
                                            .showAnim(null)
                                            .dismissAnim(null)
                                            .show()
                                    // The first button reopens the draft in PullManager and opens
                                    // the upload screen; dismiss() then closes the progress dialog
                                    // and ends the refresh animation. The second button falls back
                                    // to the normal detail request.
                                    dialog.setOnBtnClickL({
                                        dialog.dismiss()
                                        showProgressDialog()
                                        val pullManager = PullManager.manager()
                                        if (pullManager != null) pullManager.editPull(it.pullID,it.imgPackge)
                                        startActivity(Intent(this, SendCarActivity::class.java))
                                        dismiss()
                                    }, {
                                        dialog.dismiss()
                                        presenter?.getDetailById(bean)
                                    })
                                    return@setOnItemClickListener
                                }
                            }
                }
                "车辆检测" -> {
                    // Mirrors the branch above for the detection list: here a draft matches when
                    // its type is anything other than "S", and it is reopened with editDetector.
                    DBManager.getInstance(AppManager.getInstance())
                            .loadAllDraft().forEach {
                                if (bean.car_id == it.carId && it.type != "S") {
                                    var dialog = NormalDialog(this)
                                    dialog.content("您有未同步的草稿记录，是否去草稿箱继续上传上次更新内容？")
                                            .style(1)
                                            .btnNum(2)
                                            .btnText("是(跳草稿箱)", "否(留在当前页)")
                                            .showAnim(null)
                                            .dismissAnim(null)
                                            .show()
                                    dialog.setOnBtnClickL({
                                        dialog.dismiss()
                                        showProgressDialog()
                                        PullManager.manager()?.editDetector(it.pullID)
                                        startActivity(Intent(this, DetetorCarActivity::class.java))
                                        dismiss()
                                    }, {
                                        dialog.dismiss()
                                        presenter?.getDetailById(bean)
                                    })
                                    return@setOnItemClickListener
                                }
                            }
                }
            }


            // Reached for other types, or when no draft matched.
            presenter?.getDetailById(bean)
        }

        // Pull to refresh reloads page one without a filter; pull-up passes true as the third
        // argument so the next page is requested.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).
                setOnRefreshListener { presenter?.onListChanged(null,type) }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).
                setOnLoadmoreListener { presenter?.onListChanged(null,type,true) }
    }

    /**
     * Not sticky: only searches posted while registered start a keyword query, sent as a fresh
     * CarListPostBean with just keyWords set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,priority = 5)
    fun onSearch(searchEven: OnSearchEven){
        val bean = CarListPostBean()
        bean.keyWords = searchEven.key
        presenter?.onListChanged(bean,type,false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true,priority = 5)
    fun onRefresh(refresh: RefreshEven) {
        // Acts only on refresh events that name this class and are flagged isRefresh; being
        // sticky, one posted before registration is also handled.
        if (refresh.actName == javaClass.name && refresh.isRefresh) {
            presenter?.onListChanged(null, type)
        }
    }

    private fun toSearch() {
        startActivityForResult(Intent(this, SearchActivity::class.java).putExtra("1000", 1000), 1000)
    }

    /**
     * With isadd false the old rows are dropped first, so a refresh of 10 cars shows 10, while a
     * load-more of 10 after that shows 20. A null list leaves the rows as they are but still ends
     * the spinners.
     */
    override fun onListChanged(list: List<CarListBean>?, isadd: Boolean) {
        if (!isadd) this.list.clear()
        if (list != null) this.list.addAll(list)
        adapter?.notifyDataSetChanged()
        loadingComplete()
    }

    override fun onLocalListCanged(list: List<CarSaveBean>?) {
    }

    /**
     * Builds a full-screen, focusable drop-down of filter options for the current type below the
     * right toolbar button; does nothing until type is known.
     */
    private fun showPop(type: String?) {
        if (type == null) return
        val conentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_window, null) as View
        val recyclerView = conentView.findViewById(R.id.pop_list) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = PopListAdapter(type)
        recyclerView.adapter = adapter
        val mDisplay = windowManager.defaultDisplay
        val mPopWindow = PopupWindow(conentView, mDisplay.width, mDisplay.height, true)

        // Each label sets one flag on a new CarListPostBean, 0 for the not-yet labels and 1 for
        // the done ones, so filters never combine; an unmatched label sends an empty bean. The
        // chosen label replaces the button text.
        adapter.setOnItemClickListener {
            val bean = CarListPostBean()
            when (it) {
                "未审核车辆" -> {
                    bean.hasCAudit = 0
                }
                "未归档车辆" -> {
                    bean.hasAAudit = 0
                }
                "未检测车辆" -> {
                    bean.hasDetect = 0
                }
                "未评估车辆" -> {
                    bean.hasApprais = 0
                }
                "未预订车辆" -> {
                    bean.hasReserve = 0
                }
                "已审核车辆" -> {
                    bean.hasCAudit = 1
                }
                "已归档车辆" -> {
                    bean.hasAAudit = 1
                }
                "已检测车辆" -> {
                    bean.hasDetect = 1
                }
                "已评估车辆" -> {
                    bean.hasApprais = 1
                }
                "已预订车辆" -> {
                    bean.hasReserve = 1
                }
            }
            findViewById<TextView>(R.id.btnRight).text = it
            presenter?.onListChanged(bean, type, false)
            mPopWindow.dismiss()

        }

        mPopWindow.isTouchable = true

        // Returning false lets every touch reach the popup's own handling.
        mPopWindow.setTouchInterceptor { _, _ -> false }
        mPopWindow.setBackgroundDrawable(resources.getDrawable(R.color.transparent_f))
        mPopWindow.showAsDropDown(findViewById<TextView>(R.id.btnRight))

    }

    override fun onMessage(msg: String) {
        TToast(msg)
        loadingComplete()
    }

    override fun showProgress(msg: String?) {
        if (msg != null) showProgressDialog(msg)
    }

    /**
     * Closes the progress dialog and also stops any refresh or load-more animation.
     */
    override fun dismiss() {
        proDialogDismiss()
        loadingComplete()
    }

    /**
     * Navigation waits 500 ms on the handler before starting the next screen, then closes the
     * progress dialog.
     */
    override fun skipTO(bean: CarListBean) {
        handler.postDelayed({

            when (type) {
                "我要卖的车" -> {
                    if (isReserveFlow) {
                        AppManager.getInstance().post(ReserveEven(bean.car_id,
                                bean.car_detail_name, bean.car_note, bean.car_audit, bean.is_mine, "archive"))

                        startActivity(Intent(this, ReserveActivity::class.java))
                    } else {
                        if (bean.car_stat=="F" || bean.car_stat == "S") {
                            bean.type = "归档审核中"
                        } else {
                            bean.type = if (isArchiveAudit) "归档审核车辆" else "预约车辆"
                        }
                        AppManager.getInstance().post(bean)
                        startActivity(Intent(this, CarDetailActivity::class.java))
                    }
                }
                "车辆评估" -> {
                    // The appraisal list marks the bean with the appraiser role before posting it.
                    bean.type = "ROLE_APPRAISER"
                    AppManager.getInstance().post(bean)
                    startActivity(Intent(this, CarDetailActivity::class.java))
                }
                "车辆检测" -> {
                    startActivity(Intent(this, DetetorCarActivity::class.java))
                }
                "我的车辆" -> {
                    startActivity(Intent(this, SendCarActivity::class.java))
                }
            }


            proDialogDismiss()
        }, 500)


    }

    /**
     * Reports false once finish has begun.
     */
    override fun isActive(): Boolean {
        return !isFinishing
    }

    override fun loadingStart() {
        findViewById<View>(R.id.reload_zone)?.visibility = View.GONE
    }

    override fun onNetError() {
    }

    override fun loadingFailed() {
        findViewById<View>(R.id.reload_zone)?.visibility = View.VISIBLE
    }

    override fun loadingComplete() {
        // Ends both load-more and refresh, each after a 1000 ms delay, since this is called after
        // either kind of request.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore(1000)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(1000)
    }

    override fun onDestroy() {
        // Unregisters from AppManager and drops the presenter before the base teardown, so later
        // events or callbacks find no presenter to call.
        AppManager.getInstance().unregister(this)
        presenter = null
        super.onDestroy()
    }

}
