/*
 * Shows a pull-to-refresh, load-more list of cars whose mode comes from a CarListEven passed in
 * the fragment arguments, and opens a follow-up screen for a chosen car. onCreate creates the
 * presenter and registers with AppManager, so both exist before onViewCreated checks the arguments
 * and calls initList. initList wires the RecyclerView, adapter and refresh layout to the
 * presenter. The presenter answers through the View callbacks, which fill the shared list and end
 * the loading state. skipTO then picks a target activity from type after a 500 ms delay.
 */
package com.elnoria.hschefu.staff.core.car

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseFragment
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.car.CarSaveBean
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.bean.even.CarListEven
import com.elnoria.hschefu.staff.bean.even.RefreshEven
import com.elnoria.hschefu.staff.bean.even.ReserveEven
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.core.car.adapter.BibasicSellListStroeListAdapter
import com.elnoria.hschefu.staff.core.detail.CarDetailActivity
import com.elnoria.hschefu.staff.core.detail.car.CarCardActivity
import com.elnoria.hschefu.staff.core.detetor.DetetorCarActivity
import com.elnoria.hschefu.staff.core.resverve.ReserveActivity
import com.elnoria.hschefu.staff.core.sendcar.SendCarActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import java.util.Timer
import java.util.TimerTask

class SellListFragment : BaseFragment(), CarListContract.View {
    private var adapter: BibasicSellListStroeListAdapter? =null
   /**
    * The adapter is given this same instance, so in-place clear and addAll followed by
    * notifyDataSetChanged update the screen; the list is never reassigned.
    */
   private val list :MutableList<CarListBean> = arrayListOf()

    private var presenter: CarListContract.Presenter? = null

     private var mainEven: CarListEven?=null
     private var type:String?=null
    /**
     * -1 means no search value was supplied and blocks the first load; a valid value is passed on
     * as the "type" extra to CarCardActivity.
     */
    private var key=-1
    private var isY=false

    /**
     * Set in onCreate and cleared in onDestroy, so every presenter call uses ?. and does nothing
     * after the fragment is destroyed.
     */
    override fun setPresenter(presenter: CarListContract.Presenter?) {
        this.presenter = presenter
    }


    companion object {
        fun newInstance(mainEven: CarListEven): SellListFragment {
            val fragment = SellListFragment()
            val  bundle =Bundle()
            // The key "main" must match the lookup in onViewCreated.
            bundle.putSerializable("main",mainEven)
            fragment.arguments=bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_carlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments!=null){
            // The nullable cast accepts a missing entry, but a value of another type would throw
            // ClassCastException.
            mainEven = arguments!!.get("main") as CarListEven?
            type=mainEven?.type
            key= mainEven?.search?:-1
            // All three must hold; for example a null search gives key -1, so the error toast is
            // shown and the host activity is finished.
            if (mainEven!=null &&type!=null&& key!=-1){
                initList()

                // The first load uses the same no-argument call as pull-to-refresh.
                presenter?.onListChanged()
            }
            else{
                TToast(this,"数据初始化 错误")
                activity?.finish()
            }
        }else{
            TToast(this,"数据初始化 错误")
            activity?.finish()
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPresenter(CarListPresenter(this))
        AppManager.getInstance().register(this)
    }

    private fun initList() {
        view.findViewById<RecyclerView>(R.id.car_list).layoutManager = LinearLayoutManager(activity)
        adapter = BibasicSellListStroeListAdapter(list as List<CarListBean>, Glide.with(this))
        view.findViewById<RecyclerView>(R.id.car_list).adapter = adapter
timerLocation()
        // The extra is read from list[position], so positions must stay in step with the list.
        adapter?.setOnItemClickListener { bean, position ->
                startActivity(Intent(activity, CarCardActivity::class.java)
                        .putExtra("carId", list[position].car_id)
                        .putExtra("type", key))
        }
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setOnRefreshListener({
                    presenter?.onListChanged()
                })
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setOnLoadmoreListener({
                    presenter?.onListChanged(true)
                })


    }

    /**
     * Because it is sticky, an event posted before registration is still delivered once
     * registered; it only reloads when actName equals this class's full name and isRefresh is
     * true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true,priority = 5)
    fun onRefresh( refresh: RefreshEven) {
        if (refresh.actName == javaClass.name&&refresh.isRefresh) {
            presenter?.onListChanged()

        }
    }
    override fun onListChanged(list: List<CarListBean>?, isadd: Boolean) {
        // false replaces the contents and true appends, so 10 shown items plus a page of 10 gives
        // 20.
        if (!isadd) {
            this.list.clear()
        }
        doAsync {
        }
        // A null result after a replace leaves the list empty.
        if (list != null) {
            this.list.addAll(list)
        }
        adapter?.notifyDataSetChanged()
        // Ends both the refresh and the load-more animation, whichever was running.
        loadingComplete()
    }
    private var isAuF=true
    override fun onLocalListCanged(list: List<CarSaveBean>?) {}

    override fun loadingClose() {}

    override fun loadingEmpty() {}

    override fun onListStoreChange(list: List<StoreListBean>?, isadd: Boolean) {
        ToastUtil.showToast("stub")
    }
  override fun onNetError() {
        // Shows the reload zone, which loadingStart and loadingComplete hide again.
        loadingFailed()
    }

    override fun onMessage(msg: String) {
        TToast(this, msg)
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
    override fun skipTO(bean: CarListBean) {
        // Waits 500 ms on handler, then chooses a target by type; a type matching no branch only
        // dismisses the progress dialog.
        handler.postDelayed({
            when(type){
                "我要卖的车"->{
                    if (isAuF){
                        // The bean's details are posted through AppManager before ReserveActivity
                        // is started.
                        AppManager.getInstance().post(ReserveEven(bean.car_id, bean.car_detail_name, bean.car_note, bean.car_audit, bean.is_mine,"archive"))
                        startActivity(Intent(activity, ReserveActivity::class.java))
                    }else {
                        // car_stat "F" or "S" gets the label "归档审核中"; any other status gets one of
                        // two labels chosen by isY.
                        if (bean.car_stat=="F"||bean.car_stat=="S"){
                            bean.type= "归档审核中"
                        }else{
                            bean.type= if (isY)"归档审核车辆" else "预约车辆"
                        }
                    AppManager.getInstance().post(bean)
                    startActivity(Intent(activity, CarDetailActivity::class.java))
                    }
                }
                "车辆评估" ->{
                    bean.type="ROLE_APPRAISER"
                    AppManager.getInstance().post(bean)
                    startActivity(Intent(activity, CarDetailActivity::class.java))
                }
                "车辆检测"-> startActivity(Intent(activity, DetetorCarActivity::class.java))
                "我的车辆"-> startActivity(Intent(activity, SendCarActivity::class.java))
            }
            // Runs after every branch, including an unmatched type.
            proDialogDismiss()
        }, 500)
    }

    override fun isActive(): Boolean {
        // Reports whether the fragment is still attached.
        return isAdded

    }
    fun loadingStart() {
        view.findViewById<View>(R.id.reload_zone)?.visibility = View.GONE

    }    fun loadingFailed() {
        view.findViewById<View>(R.id.reload_zone)?.visibility = View.VISIBLE
    }

    fun loadingComplete() {
        view.findViewById<View>(R.id.reload_zone)?.visibility = View.GONE
        // Both finish calls take 1000 as a delay in milliseconds.
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadmore(1000)
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().unregister(this)
        presenter = null
        // Cancels the pending time refresh; timer stays null if initList never ran.
        timer?.cancel()
    }
    private var timer: Timer? =null
    // Refreshes the adapter's time display once, a minute after the list is set up
    private fun timerLocation() {
        if (timer == null)
            timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // The TimerTask runs on the Timer's own thread, so the adapter is updated through
                // handler instead of directly from that thread.
                handler.post({
                    adapter?.notifyTime()
                })
            }
        }, 1000*60)

    }


}
