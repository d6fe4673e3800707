/*
 * Shows a swipeable list of store cards for one type. onViewCreated reads the type argument, sets
 * a StoreDetailAdapter over mStoreList on the TurnCardListView and then registers with AppManager.
 * After that, initList fills the list from a StoreDetailListEven whose type matches and turns the
 * list to its position. Card actions from the adapter either start an upload through
 * BibasicPullManager, whose success or failure callback closes the progress dialog, or post an
 * event through AppManager and open another screen.
 */
package com.elnoria.hschefu.staff.core.detail.store

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.Router
import com.elnoria.hschefu.staff.base.BaseFragment
import com.elnoria.hschefu.staff.bean.even.BelongStoreCarBean
import com.elnoria.hschefu.staff.bean.even.StoreDetailListEven
import com.elnoria.hschefu.staff.bean.even.TransferBean
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.core.car.CarBelongStoreActivity
import com.elnoria.hschefu.staff.core.car.CarFragmentActivity
import com.elnoria.hschefu.staff.core.sendcar.PullCarContract
import com.elnoria.hschefu.staff.core.sendcar.manager.BibasicPullManager
import com.elnoria.hschefu.staff.core.transfer.TransferStore
import com.elnoria.hschefu.staff.widget.TurnCardListView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 门店详情页
 */
@Deprecated(message = "不再使用了")
class StoreDetailFragment : BaseFragment(), PullCarContract.putBaseView {
    private var adapter: StoreDetailAdapter? = null
    private var even: StoreDetailListEven? = null
    private var type: Int = 0
    /**
     * The same instance is handed to the adapter in onViewCreated, and initList refills it in
     * place rather than replacing it.
     */
    private val mStoreList = mutableListOf<StoreListBean>()
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // 加载，配置View
        val logTag = loggerTag
        if (Log.isLoggable(logTag, Log.ERROR)) {
            Log.e(logTag, "onCreateView===")
        }
        return inflater.inflate(R.layout.frag_detail_cardview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val logTag = loggerTag
        if (Log.isLoggable(logTag, Log.ERROR)) {
            Log.e(logTag, "onViewCreated=====")
        }

        // Reads the value newInstance stored with putSerializable; since that value is a boxed
        // Int, getInt returns it, with 0 when the key is missing, and arguments!! throws if the
        // fragment was created without arguments.
        type = arguments!!.getInt("type", 0)
        adapter = StoreDetailAdapter(mStoreList, type, Glide.with(this))
        getView()!!.findViewById<TurnCardListView>(R.id.list_car).setAdapter(adapter)
        // onMoved only acts when the host is a CarFragmentActivity, where it adds that activity's
        // last fragment; any other host ignores it.
        getView()!!.findViewById<TurnCardListView>(R.id.list_car).setOnTurnListener(object : TurnCardListView.OnTurnListener {
            override fun onTurned(position: Int) {
            }

            override fun onMoved() {
                if (activity is CarFragmentActivity)
                    (activity as CarFragmentActivity).addLastFragment()
            }

        })

        adapter?.listener = object : StoreDetailAdapter.onTurnClickListener {
            override fun upload(bean: StoreListBean, position: Int) {
                showProgressDialog("正在上传……")
                // The fragment itself is passed as the view callback, so success or failure below
                // closes the dialog opened on the line above.
                BibasicPullManager.upLoadStore(bean, this@StoreDetailFragment)
            }

            override fun toEdit(bean: StoreListBean, position: Int) {
                Router.skipToSendStoreInfo(activity!!, bean)


            }

            override fun lookCar(bean: StoreListBean, position: Int) {
                // Tags the event with the host activity's simple class name and the store's name
                // and id, then opens CarBelongStoreActivity after posting.
                AppManager.getInstance().post(BelongStoreCarBean(
                        activity!!::class.java.simpleName, bean.name, bean.id))
                startActivity(Intent(activity, CarBelongStoreActivity::class.java))

            }

            override fun toChange(bean: StoreListBean, position: Int) {
                AppManager.getInstance().post(
                        TransferBean(activity!!::class.java.simpleName,
                                "我的门店", bean.id))
                startActivity(Intent(activity, TransferStore::class.java))
            }


            override fun toMoveView(position: Int) {
                val moveLogTag = loggerTag
                if (Log.isLoggable(moveLogTag, Log.ERROR)) {
                    Log.e(moveLogTag, "position===$position====mPosition====${getView()!!.findViewById<TurnCardListView>(R.id.list_car).position}")
                }
                // Turns relative to the list's current position: with position 3, a tap on card 5
                // turns forward by one and a tap on card 3 turns back by one, while any other card
                // does nothing.
                if (position == (getView()!!.findViewById<TurnCardListView>(R.id.list_car).position + 2)) {
                    getView()!!.findViewById<TurnCardListView>(R.id.list_car).turnBy(1)
                } else if (position == getView()!!.findViewById<TurnCardListView>(R.id.list_car).position) {
                    getView()!!.findViewById<TurnCardListView>(R.id.list_car).turnBy(-1)
                }
            }

            override fun updateLog(bean: StoreListBean, position: Int) {

            }

        }

        getView()!!.findViewById<TurnCardListView>(R.id.list_car).requestLayout()
        // Registered last, after the adapter and list are set up, because initList dereferences
        // both the adapter and getView().
        AppManager.getInstance().register(this)
    }

    override fun success() {
        proDialogDismiss()
    }

    override fun failure() {
        proDialogDismiss()
    }

    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    fun initList(even: StoreDetailListEven) {
        // Only an event whose type equals the argument this fragment was created with is applied.
        if (even.type != type)
            return
        this.even = even
        // A null or empty list keeps the current cards, but the position below is still applied.
        even.list?.let {
            if (even.list.isNotEmpty()) {
                mStoreList.clear()
                mStoreList.addAll(even.list)
            }
        }
        // The turn happens only when the adapter exists, and getView()!! throws if the view has
        // already been destroyed.
        adapter?.apply {
            getView()!!.findViewById<TurnCardListView>(R.id.list_car).turnTo(even.position)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the end of onViewCreated.
        AppManager.getInstance().unregister(this)
    }

    companion object {
        fun newInstance(type: Int): StoreDetailFragment {
            val fragment = StoreDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
