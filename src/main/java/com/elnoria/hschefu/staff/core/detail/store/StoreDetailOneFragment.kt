/*
 * Shows a single store detail item instead of a swipeable list. onViewCreated reads the type
 * argument, builds a StoreDetailAdapter over mStoreList and registers with AppManager. After that,
 * initList refills the list from a StoreDetailListEven and toShowView renders one adapter item
 * into the list_item container. Card actions can start an upload through BibasicPullManager, open
 * the edit screen after a confirmation dialog, post an event and open another screen, or fetch the
 * store's modification history through ApiService. Registration lasts from onViewCreated until
 * onDestroyView.
 */
package com.elnoria.hschefu.staff.core.detail.store

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.Router
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseFragment
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.ModifyStoreDetailVo
import com.elnoria.hschefu.staff.bean.even.BelongStoreCarBean
import com.elnoria.hschefu.staff.bean.even.StoreDetailListEven
import com.elnoria.hschefu.staff.bean.even.TransferBean
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.core.car.CarBelongStoreActivity
import com.elnoria.hschefu.staff.core.message.modify.ModifyStoreDetailActivity
import com.elnoria.hschefu.staff.core.sendcar.PullCarContract
import com.elnoria.hschefu.staff.core.sendcar.manager.BibasicPullManager
import com.elnoria.hschefu.staff.core.transfer.TransferStore
import com.elnoria.hschefu.staff.widget.IOSTextDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

/**
 * 门店详情页
 */
@Deprecated(message = "不再使用了")
class StoreDetailOneFragment : BaseFragment(), PullCarContract.putBaseView {
    private var adapter: StoreDetailAdapter? = null
    private var even: StoreDetailListEven? = null
    private var type: Int = 0
    /**
     * The same instance is handed to the adapter, and initList refills it in place rather than
     * replacing it.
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
        return inflater.inflate(R.layout.fragment_detail_one_cardview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val logTag = loggerTag
        if (Log.isLoggable(logTag, Log.ERROR)) {
            Log.e(logTag, "onViewCreated=====")
        }

        // Reads the boxed Int that newInstance stored, falling back to 0; arguments!! throws if
        // none were set.
        type = arguments!!.getInt("type", 0)
        adapter = StoreDetailAdapter(mStoreList, type, Glide.with(this))


        adapter?.listener = object : StoreDetailAdapter.onTurnClickListener {
            override fun upload(bean: StoreListBean, position: Int) {
                showProgressDialog("正在上传……")
                BibasicPullManager.upLoadStore(bean, this@StoreDetailOneFragment)
            }

            override fun toEdit(bean: StoreListBean, position: Int) {
                // Only the dialog's confirm action navigates: type 2 passes an extra 1 to
                // skipToSendStoreInfo, and every other type uses the default call.
                IOSTextDialog.Builder(context).setCancelText("暂不修改").setConfirmText("我要修改")
                    .setContentText("门店信息修改后需重新提交审核\n确定要修改吗？").setConfirmListener {
                        if (type == 2)
                            Router.skipToSendStoreInfo(activity!!, bean, 1)
                        else
                            Router.skipToSendStoreInfo(activity!!, bean)

                    }.create().show()


            }

            override fun lookCar(bean: StoreListBean, position: Int) {
                // Tags the event with the host activity's simple class name and the store's name
                // and id, then opens CarBelongStoreActivity after posting.
                AppManager.getInstance().post(
                    BelongStoreCarBean(
                        activity!!::class.java.simpleName, bean.name, bean.id
                    )
                )
                startActivity(Intent(activity, CarBelongStoreActivity::class.java))

            }

            override fun toChange(bean: StoreListBean, position: Int) {
                AppManager.getInstance().post(
                    TransferBean(
                        activity!!::class.java.simpleName, "我的门店", bean.id
                    )
                )
                startActivity(Intent(activity, TransferStore::class.java))
            }


            override fun toMoveView(position: Int) {
            }

            override fun updateLog(bean: StoreListBean, position: Int) {
                // Delegates to queryModifyDetail, which decides from the server reply whether a
                // history screen opens.
                queryModifyDetail(bean.id)
            }
        }

        // Registered last because initList uses both the adapter and the view, which exist by this
        // point.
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
        // The event is applied whatever its type field holds; a null or empty list keeps the
        // current items, but its position is still shown.
        this.even = even
        even.list?.let {
            if (even.list.isNotEmpty()) {
                mStoreList.clear()
                mStoreList.addAll(even.list)
            }
        }
        adapter?.apply {
            // toShowView runs later through handler.post rather than inside this callback.
            handler.post {
                toShowView(even.position)
            }

        }

    }

    fun queryModifyDetail(storeId: String) {
        ApiService.getInstance().modifyStoreDetail(storeId)
            .enqueue(object : BaseCallBack<Resps<ModifyStoreDetailVo>>() {
                override fun onSuccess(response: Resps<ModifyStoreDetailVo>) {
                    val data = response.data
                    // When modifyed is 0, only a toast is shown and no screen opens; any other
                    // value passes the whole reply data to ModifyStoreDetailActivity under the key
                    // vo.
                    if (data.modifyed == 0) {
                        TToast(this@StoreDetailOneFragment, "暂无修改历史")
                        return
                    }
                    val intent = Intent(activity, ModifyStoreDetailActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("vo", data)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                // A failed call only shows a toast and leaves the screen unchanged.
                override fun onFailure(call: Call<Resps<ModifyStoreDetailVo>>, t: Throwable) {
                    TToast(this@StoreDetailOneFragment, "网络有点问题哦")
                }
            })
    }

    override fun onDestroyView() {
        // Unregisters before super.onDestroyView, matching the register call in onViewCreated, so
        // registration spans the lifetime of the view that initList reads.
        AppManager.getInstance().unregister(this)
        super.onDestroyView()
    }

    companion object {
        fun newInstance(type: Int): StoreDetailOneFragment {
            val fragment = StoreDetailOneFragment()
            val bundle = Bundle()
            // Stored as a boxed Int through putSerializable and read back with getInt in
            // onViewCreated.
            bundle.putSerializable("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun toShowView(position: Int) {
        // Clears the container so only the newly built item remains, then asks the adapter for
        // item position + 1 and inserts it at index 0; for example, event position 0 renders
        // adapter item 1.
        getView()!!.findViewById<LinearLayout>(R.id.list_item).removeAllViews()
        val itemView = adapter?.getView(position + 1, getView()!!.findViewById<LinearLayout>(R.id.list_item))
        getView()!!.findViewById<LinearLayout>(R.id.list_item).addView(itemView, 0)
    }
}
