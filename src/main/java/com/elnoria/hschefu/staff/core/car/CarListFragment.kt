/*
 * Shows a list of cars in a fragment configured by a CarListEven passed as an argument, and lets
 * the user open, delete, unshelve or transfer each car. onViewCreated reads that argument,
 * initList wires the adapter, the refresh gestures and the row and menu listeners, and then it
 * asks the presenter for the first load. The presenter answers through onListChanged or
 * onLocalListCanged, which fill the one list the adapter also holds. The search value, kept as
 * key, picks the behaviour: 0 shows locally saved cars from DBManager, 2 deletes cars directly,
 * and other values check the transfer state first. onCreate must create the presenter before
 * onViewCreated uses it, and the fragment must be built with newInstance so that the argument
 * exists.
 */
package com.elnoria.hschefu.staff.core.car

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.bean.car.CarSaveBean
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.bean.even.CarListEven
import com.elnoria.hschefu.staff.bean.even.RefreshEven
import com.elnoria.hschefu.staff.bean.even.TransferBean
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.core.car.adapter.BibasicCarListAdapter
import com.elnoria.hschefu.staff.core.detail.car.CarCardActivity
import com.elnoria.hschefu.staff.core.sendcar.SendPrivateCarActivity
import com.elnoria.hschefu.staff.core.transfer.TransferStoreCar
import com.elnoria.hschefu.staff.db.DBManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the view side of CarListContract. Each reload goes to the presenter with the same
 * key, type and keywords, and the data comes back through the list callbacks below.
 */
class CarListFragment : BaseFragment(), CarListContract.View {
    private var presenter: CarListContract.Presenter? = null
    /**
     * The adapter holds this same instance, so it is changed in place and followed by
     * notifyDataSetChanged. It holds CarListBean rows for network lists or CarSaveBean rows when
     * key is 0, which is why the click handler casts according to key.
     */
    private val list: MutableList<Any> = ArrayList()
    private var adapter: BibasicCarListAdapter? = null
    /**
     * -1 means "not configured". A null search in the argument also gives -1, and onViewCreated
     * then finishes the activity.
     */
    private var key = -1
    private var type: String? = null
    /**
     * Deserialized from the "main" argument; its keywords are passed on every reload.
     */
    private var mainEven: CarListEven? = null

    @Deprecated("估计用不上了")
    override fun skipTO(bean: CarListBean) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_carlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        if (args != null) {
            // The nullable cast gives null when "main" is absent, but a stored value of another
            // type would throw ClassCastException.
            mainEven = args["main"] as CarListEven?
            type = mainEven?.type
            key = mainEven?.search ?: -1
            // If any of the three is missing, the host activity ends, so initList and the first
            // load run only with a full configuration.
            if (type == null
                || mainEven == null
                || key == -1
            ) {
                ToastUtil.showToast("数据初始化 错误")
                activity?.finish()
            } else {
                initList()
                // First load; presenter is already set because onCreate runs before onViewCreated.
                presenter?.onListChanged(key, type, mainEven?.keywords)
            }
        } else {
            ToastUtil.showToast("数据初始化 错误")
            activity?.finish()
        }
    }

    override fun setPresenter(presenter: CarListContract.Presenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPresenter(CarListPresenter(this))
        // Paired with unregister in onDestroy.
        AppManager.getInstance().register(this)
    }

    private fun initList() {
        (view.findViewById(R.id.empty_text) as TextView).setText("暂无车辆信息")
        // The adapter gets the list instance itself, not a copy of its contents, so later changes
        // show after notifyDataSetChanged.
        adapter = BibasicCarListAdapter(list, key, Glide.with(this), mainEven?.type)
        (view.findViewById(R.id.car_list) as RecyclerView).setLayoutManager(LinearLayoutManager(activity))
        (view.findViewById(R.id.car_list) as RecyclerView).setAdapter(adapter)
        if (adapter != null) {
            adapter!!.setOnItemClickListener { view, adapterPosition ->
                if (key == 0) {
                    try {
                        // When key is 0 the row is a locally saved car whose JSON content is
                        // reopened for editing; if parsing throws, the click is ignored.
                        val saveBean = list[adapterPosition] as CarSaveBean
                        val car = Gson().fromJson(saveBean.content, Car::class.java)
                        Router.skipToSendCarInfo(activity!!, car, true, 2)
                        return@setOnItemClickListener
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return@setOnItemClickListener
                    }
                }
                // For any key other than 0, the row is read as a CarListBean, and its car_id and
                // the current key go to CarCardActivity.
                val intent = Intent(activity, CarCardActivity::class.java)
                val bean = list[adapterPosition] as CarListBean
                startActivity(intent.putExtra("carId", bean.car_id).putExtra("type", key))
            }
        }
        if (adapter != null) {
            adapter!!.setOnMenuListener { carId: String, operate: String ->
                // key 0: locally saved cars; key 2: deleted directly; otherwise check the transfer state first
                if (key != 0) {
                    if (key != 2) {
                        // The server answers with an Int state, and only 0 allows the operation;
                        // null or any other value shows the in-transfer toast.
                        ApiService.getInstance().carIsTransing(carId)
                            .enqueue(object : BaseCallBack<Resps<Int>>() {
                                override fun onSuccess(response: Resps<Int>) {
                                    super.onSuccess(response)
                                    if (response.data != null && response.data == 0) {
                                        // "del" opens the unshelve dialog. Any other operate
                                        // string posts a TransferBean naming the host activity's
                                        // simple class name and then opens TransferStoreCar.
                                        if (operate == "del") {
                                            confirmUnShelve(carId)
                                        } else {
                                            AppManager.getInstance().post(
                                                TransferBean(
                                                    activity!!.javaClass.simpleName,
                                                    "车商车辆",
                                                    carId
                                                )
                                            )
                                            startActivity(
                                                Intent(
                                                    activity,
                                                    TransferStoreCar::class.java
                                                )
                                            )
                                        }
                                        // This reload runs as soon as the dialog is shown or the
                                        // transfer screen is started, without waiting for the
                                        // user; a successful unshelve in confirmUnShelve reloads
                                        // again.
                                        presenter?.onListChanged(
                                            key,
                                            type,
                                            mainEven?.keywords
                                        )
                                    } else {
                                        ToastUtil.showToast("该车辆正在申请转移中，不可进行操作")
                                    }
                                }
                            })
                    } else {
                        ApiService.getInstance().deleteCar(carId)
                            .enqueue(object : BaseCallBack<Resps<Any>>() {
                                override fun onSuccess(response: Resps<Any>) {
                                    super.onSuccess(response)
                                    ToastUtil.showToast("删除成功")
                                    presenter?.onListChanged(key, type, mainEven?.keywords)
                                }
                            })
                    }
                } else {
                    // Local entries are removed from the database before the reload is requested
                    // with the same key.
                    DBManager.getInstance(AppManager.getInstance()).delCarSave(carId)
                    presenter?.onListChanged(key, type, mainEven?.keywords)
                }
            }
        }
        (view.findViewById(R.id.refreshLayout) as SmartRefreshLayout).setOnRefreshListener {
            // Pull-to-refresh asks for the first page, so onListChanged later clears the list.
            presenter?.onListChanged(
                key,
                type,
                mainEven?.keywords
            )
        }
        (view.findViewById(R.id.refreshLayout) as SmartRefreshLayout).setOnLoadmoreListener {
            // Load-more passes true, which reaches onListChanged as isadd and appends the page
            // instead of replacing the list.
            presenter?.onListChanged(
                key,
                type,
                mainEven?.keywords,
                true
            )
        }
    }

    /**
     * Kept on the fragment rather than on one dialog; only afterTextChanged writes it, and the
     * right button reads it.
     */
    var submitReason: String = ""
    /**
     * Builds an input dialog for an unshelve reason and sends carId with the trimmed reason to
     * unShelve. A reload follows only when the request succeeds.
     */
    fun confirmUnShelve(carId: String) {
        val dialog = Dialog(context, R.style.ios_dialog)
        val view = LayoutInflater.from(context).inflate(R.layout.custom_input_dialog, null)
        dialog.setContentView(view)
        val text: EditText = view.findViewById(R.id.et_reason)
        val tvLeft: TextView = view.findViewById(R.id.tv_left)
        val tvRight: TextView = view.findViewById(R.id.tv_right)
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Enabled for any non-empty text, even spaces only. For example, "  " enables the
                // button but trims to "", so the click shows the prompt toast.
                tvRight.isEnabled = s!!.isNotEmpty()
                // The check is on the new text, so a reason over 200 characters is not stored
                // and the last shorter reason is kept until the text is shortened again.
                val reason = s.toString().trim()
                if (reason.length <= 200) {
                    submitReason = reason
                }
            }
        })

        tvLeft.setOnClickListener {
            dialog.dismiss()
        }
        tvRight.setOnClickListener {
            if (submitReason.isNotEmpty()) {
                ApiService.getInstance().unShelve(carId, submitReason)
                    .enqueue(object : BaseCallBack<Resps<String?>>() {
                        override fun onSuccess(response: Resps<String?>) {
                            super.onSuccess(response)
                            presenter?.onListChanged(key, type, mainEven?.keywords)
                        }
                    })
                // The dialog closes right after the request is queued, without waiting for its
                // result.
                dialog.dismiss()
            } else {
                TToast(this@CarListFragment, "请输入原因")
            }
        }
        dialog.show()
    }

    /**
     * Sticky, so the last RefreshEven posted before registration is also delivered. It runs on the
     * main thread with priority 5.
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefresh(refresh: RefreshEven) {
        // With null keywords no branch runs, even for a matching event.
        if (type != null && mainEven?.keywords != null) {
            // This branch compares with the full class name (javaClass.name), while the third
            // branch compares with the simple name of SendPrivateCarActivity.
            if (refresh.actName == javaClass.name && refresh.isRefresh) {
                presenter?.onListChanged(key, type, mainEven?.keywords)
            } else if (refresh.isRefreshtype) {
                presenter?.onListChanged(key, type, mainEven?.keywords)
            } else if (refresh.actName == SendPrivateCarActivity::class.java.simpleName
                && refresh.isRefresh && key == 0
            ) {
                // Reloads with key 0 and "个人车辆", only in a fragment whose own key is 0.
                presenter?.onListChanged(0, "个人车辆", mainEven?.keywords)
            }
        }
    }

    override fun onListChanged(list: List<CarListBean>?, isadd: Boolean) {
        // First-page loads clear old rows; load-more pages (isadd true) are appended.
        if (!isadd) {
            this.list.clear()
        }
        // A null page leaves the empty view as it was; only a non-null page decides between
        // content and empty view, based on the whole list after the page is added.
        if (list != null) {
            this.list.addAll(list)
            if (!this.list.isNullOrEmpty()) loadingClose() else loadingEmpty()
        }
        adapter?.notifyDataSetChanged()
        loadingComplete()
    }

    /**
     * Local lists have no paging: each call replaces the rows, and a null list ends in the empty
     * view.
     */
    override fun onLocalListCanged(list: List<CarSaveBean>?) {
        this.list.clear()
        if (list != null) {
            this.list.addAll(list)
        }
        if (!this.list.isNullOrEmpty()) loadingClose() else loadingEmpty()
        adapter?.notifyDataSetChanged()
        loadingComplete()
    }

    /**
     * Store lists are not shown by this view; the call only shows a toast.
     */
    override fun onListStoreChange(list: List<StoreListBean>?, isadd: Boolean) {
        ToastUtil.showToast("stub")
    }

    override fun onNetError() {
        TToast(this, "网络连接失败")
    }

    /**
     * Server messages also stop any running refresh or load-more animation.
     */
    override fun onMessage(msg: String) {
        TToast(this, msg)
        loadingComplete()
    }

    /**
     * A null message shows no progress dialog.
     */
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
     * Reports whether the fragment is still attached, so the presenter can check it before calling
     * back after an asynchronous request.
     */
    override fun isActive(): Boolean {
        return isAdded
    }

    /**
     * reload_zone is the empty-state view; hiding it lets the list show.
     */
    override fun loadingClose() {
        view.findViewById<View>(R.id.reload_zone)?.visibility = View.GONE
    }

    override fun loadingEmpty() {
        view.findViewById<View>(R.id.reload_zone)?.visibility = View.VISIBLE
    }

    fun loadingComplete() {
        // Both animations are finished with a 1000 ms delay, because the view does not track
        // whether refresh or load-more started the load.
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadmore(1000)
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().unregister(this)
        // After destroy, callbacks still queued from the menu or dialog reach presenter?. and do
        // nothing.
        presenter = null
    }

    companion object {
        /**
         * Stores the CarListEven as a Serializable under "main", the key onViewCreated reads back.
         */
        fun newInstance(mainEven: CarListEven): CarListFragment {
            val fragment = CarListFragment()
            val bundle = Bundle()
            bundle.putSerializable("main", mainEven)
            fragment.arguments = bundle
            return fragment
        }
    }
}
