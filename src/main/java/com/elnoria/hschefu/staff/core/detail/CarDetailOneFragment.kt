/*
 * Shows one car's detail card inside a car-detail screen and handles that card's buttons. The
 * fragment's type argument filters the sticky CarDetailListEven delivered to initList. A matching
 * event replaces mCarList, then showView asks TurnDetailAdapter for the card view and getView
 * fills it with a Car. That Car is parsed locally from a CarSaveBean or fetched by id for a
 * CarListBean. Card actions come back through the adapter's listener and lead to dialogs, other
 * activities or API calls, such as adding to the sell list, loading modify history or uploading
 * via BibasicPullManager.
 */
package com.elnoria.hschefu.staff.core.detail

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.C
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.Router
import com.elnoria.hschefu.staff.adapter.NormalGridDialog
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseFragment
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.bean.ModifyCarDetailVo
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.bean.car.CarSaveBean
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.bean.even.CarDetailListEven
import com.elnoria.hschefu.staff.bean.even.CarInfoEven
import com.elnoria.hschefu.staff.bean.even.MainEven
import com.elnoria.hschefu.staff.bean.even.MenuListEven
import com.elnoria.hschefu.staff.bean.even.RefreshEven
import com.elnoria.hschefu.staff.core.car.CarFragmentActivity
import com.elnoria.hschefu.staff.core.car.CarListActivity
import com.elnoria.hschefu.staff.core.detail.adapter.BibasicUserInfoAdapter
import com.elnoria.hschefu.staff.core.detail.adapter.TurnDetailAdapter
import com.elnoria.hschefu.staff.core.message.modify.ModifyCarDetailActivity
import com.elnoria.hschefu.staff.core.sendcar.PullCarContract
import com.elnoria.hschefu.staff.core.sendcar.manager.BibasicPullManager
import com.elnoria.hschefu.staff.utils.CarDetailUtil
import com.elnoria.hschefu.staff.utils.PropertyUtils
import com.elnoria.hschefu.staff.utils.ShareHelper
import com.elnoria.hschefu.staff.utils.SystemUtil
import com.elnoria.hschefu.staff.widget.IOSTextDialog
import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnBtnClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.NormalDialog

import kotlinx.android.synthetic.main.fragment_detail_one_cardview.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.error

import retrofit2.Call

/**
 * car详情里的一级页面：只有一个detail的页面的fragment
 */
class CarDetailOneFragment : BaseFragment(), PullCarContract.putBaseView {
    /**
     * Read from the "type" argument set by newInstance; initList ignores any CarDetailListEven
     * whose type differs.
     */
    private var type: Int = 0
    /**
     * Items of the last non-empty event list, each a CarSaveBean or CarListBean; adapter position
     * p maps to index p - 1.
     */
    private val mCarList = mutableListOf<Any>()
    private var adapter: TurnDetailAdapter? = null
    /**
     * Last event accepted by initList.
     */
    private var even: CarDetailListEven? = null
    /**
     * Adapter positions whose Car is already bound; getView skips them, and initList clears this
     * when it replaces the list.
     */
    private val mDetailList = SparseArray<Boolean>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_detail_one_cardview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the fragment was created without arguments; the Int that
        // newInstance stored with putSerializable is read back by getInt, defaulting to 0.
        type = arguments!!.getInt("type", 0)
        adapter =
            TurnDetailAdapter(mCarList, type, Glide.with(this)).apply {
            listener = object : TurnDetailAdapter.onTurnClickListener {
                override fun showInfo(car: Car?, position: Int) {
                    // belongType falls back to 0 when car or its field is null.
                    val pro = car?.belongType ?: 0
                val adapter = BibasicUserInfoAdapter(car, pro)
                val dialog = NormalGridDialog(activity, adapter, LinearLayoutManager(activity))
                    dialog.isTitleShow(false)
                    // The adapter reports a code for the tapped row: -3 opens the full info
                    // screen, -2 and -1 only show placeholder toasts, and 0 or 1 dials the number
                    // s when it is non-empty.
                    adapter.setOnItemClickListener { s, i ->
                        when (i) {
                            -3 -> {
                                // The car travels only through the posted CarInfoEven; the intent
                                // below carries no extras.
                                AppManager.getInstance().post(CarInfoEven(car))
                                startActivity(Intent(activity, CarDetailInfoActivity::class.java))
                            }
                            -2 -> TToast(this@CarDetailOneFragment, "暂无检测结果")
                            -1 -> TToast(this@CarDetailOneFragment, "暂无评估结果")
                            0, 1 -> {
                                if (s?.isNotEmpty() == true) SystemUtil.callPhone(
                                    activity!!,
                                    s
                                ) else TToast(this@CarDetailOneFragment, "号码缺失")
                            }
                        }
                    }
                    dialog.show()
                }

                override fun toMoveView(position: Int) {

                }

                override fun toConfig(car: Car?, position: Int) {
                    // A null car, a null configuration and an empty configuration all end in this
                    // toast.
                    if (car?.car_detail_conf == null || car.car_detail_conf.isEmpty()) {
                        ToastUtil.showToast("该车暂无配置信息")
                    } else {
                        // The configuration is cached in CarDetailUtil under the car id, and only
                        // the name and id go into the intent; car.id!! throws if the id is null.
                        CarDetailUtil.putMap(car.id!!, car.car_detail_conf)
                        startActivity(
                            Intent(
                                activity,
                                CarParameterActivity::class.java
                            ).putExtra("car_name", car.carModelName)
                                .putExtra("carid", car.id)
                        )
                    }
                }

                override fun tosell(car: Car, position: Int) {
                    addToSell(car)
                }

                override fun reserve(car: Car, position: Int) {
                    TToast(this@CarDetailOneFragment, "功能开发中……")
                }

                override fun toEdit(car: Car, position: Int) {
                    IOSTextDialog.Builder(context)
                        .setCancelText("暂不修改")
                        .setConfirmText("我要修改")
                        .setContentText("车源信息修改后需重新提交审核\n确定要修改吗？")
                        .setConfirmListener {
                            // Editing starts only after the user confirms, since the changed car
                            // has to be submitted for review again.
                            Router.skipToSendCarInfo(activity!!, car)
                        }
                        .create()
                        .show()
                }

                override fun upload(car: Car?, position: Int) {
                    // The dialog is closed by failure() or success(). On success, success() also adds the next
                    // fragment when the host is CarFragmentActivity.
                    showProgressDialog("正在上传……")
                    BibasicPullManager.uploadCar(car, this@CarDetailOneFragment)
                }

                override fun updateLog(car: Car?, position: Int) {
                    // car?.id!! throws when either car or its id is null.
                    queryModifyDetail(car?.id!!)
                }

                override fun imgClick(imas: List<CarImgBean>?, position: Int) {
                    // Images are handed over through CarDetailUtil, and PhotoActivity is started
                    // from AppManager's current activity rather than this fragment; nothing starts
                    // if that activity is null.
                    CarDetailUtil.getImaList(imas)
                    val mActivity = AppManager.getInstance().act
                    mActivity?.startActivity(Intent(AppManager.getInstance().act, PhotoActivity::class.java))
                }

                override fun onShare(car: Car, position: Int) {
                    // The share image is the OSS prefix from PropertyUtils plus the first image's
                    // path, or an empty string when the car has no images; the link embeds car.id.
                    ShareHelper(activity)
                        .showCustomDialog(car.carDetailName,"http://wap.autotrade.example/car/carinfo?id=${car.id}",
                            car.carImgs?.firstOrNull()?.let { PropertyUtils.getPropertiesOss() + it.img } ?: "")
                }
            }
        }
        list_item.requestLayout()
        // Registration is undone in onDestroy; because initList is a sticky subscriber, an event
        // posted before this point can still be delivered once registered.
        AppManager.getInstance().register(this)
    }

    /**
     * Main-thread handler at priority 5. A matching event with a non-empty list replaces mCarList
     * and clears the bound cache; a null or empty list keeps the old items, yet showView still
     * runs with the new position. Example: position 2 shows adapter position 3, backed by
     * mCarList[2].
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    fun initList(even: CarDetailListEven) {
        if (even.type != type) {
            return
        }
        this.even = even
        if (even.list?.isNotEmpty() == true) {
            mCarList.clear()
            mDetailList.clear()
            // The cast lets the adapter hold both bean types in one list.
            mCarList.addAll(even.list!! as List<Any>)
        }
        // Nothing is shown while adapter is still null.
        adapter?.let {
            showView(even.position)

        }
    }

    /**
     * Loads the car's modify history. A modifyed value of 0 means no history, so only a toast
     * appears; otherwise the whole vo goes to ModifyCarDetailActivity as the Serializable extra
     * "vo".
     */
    fun queryModifyDetail(carId: String) {
        ApiService.getInstance().modifyCarDetail(carId).enqueue(object : BaseCallBack<Resps<ModifyCarDetailVo>>() {
            override fun onSuccess(response: Resps<ModifyCarDetailVo>) {
                var vo = response.data
                if (vo.modifyed == 0) {
                    TToast(this@CarDetailOneFragment, "暂无修改历史")
                    return
                }
                val intent = Intent(activity,ModifyCarDetailActivity::class.java)
                var bundle = Bundle()
                bundle.putSerializable("vo",vo)
                intent.putExtras(bundle)
                startActivity(intent)
            }

            override fun onFailure(call: Call<Resps<ModifyCarDetailVo>>, t: Throwable) {
                TToast(this@CarDetailOneFragment, "网络有点问题哦")
            }
        })
    }

    /**
     * Returns true as soon as any new image has an old image with the same name and img, and false
     * if none match or the new car has no images.
     */
    private fun checkPic(vo: ModifyCarDetailVo): Boolean {
        val new = vo.newCar
        new.carImgs.forEach {
            var bean = it
            val fl = vo.oldCar.carImgs.filter {
                it.name == bean.name && it.img == bean.img
            }
            if (fl.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * The progress dialog stays up until onEnd, which closes it one second later through the base
     * class handler. On success the car list is told to refresh through RefreshEven before the
     * jump dialog appears; on failure the throwable text is toasted and logged.
     */
    fun addToSell(car: Car) {
        showProgressDialog()
        ApiService.getInstance()
            .addToSellCar(car.id)
            .enqueue(object : BaseCallBack<Resps<String>>() {
                override fun onFailure(call: Call<Resps<String>>, t: Throwable) {
                    super.onFailure(call, t)
                    TToast(this@CarDetailOneFragment, t.toString())
                    error(t.toString())
                }

                override fun onSuccess(response: Resps<String>) {
                    super.onSuccess(response)
                    AppManager.getInstance().post(RefreshEven(CarListActivity::class.java.name, true))
                    showSellListJumpDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    handler.postDelayed(object :Runnable{
                        override fun run() {
                            proDialogDismiss()
                        }
                    },1*1000)
                }
            })
    }

    /**
     * Choosing yes posts MainEven, opens CarListActivity and finishes the host; choosing no only
     * dismisses the dialog.
     */
    internal fun showSellListJumpDialog() {
        val dialog = NormalDialog(context)
        dialog.content("是否跳转到卖车列表")
            .style(1)
            .btnNum(2)
            .btnText("是", "否")
            .showAnim(null)
            .dismissAnim(null)
            .show()
        dialog.setOnBtnClickL({
            AppManager.getInstance().post(MainEven("我要卖的车", "我要卖的车"))
            startActivity(Intent(context, CarListActivity::class.java))
            activity!!.finish()
        }, {
            dialog.dismiss()
        })
    }

    /**
     * The adapter's view for position + 1 replaces whatever list_item held, and getView then binds
     * data into it.
     */
    private fun showView(position: Int) {
        list_item.removeAllViews()
        val view = adapter?.getView(position + 1, list_item)
        list_item.addView(view, 0)
        getView(position + 1)
    }

    /**
     * position is an adapter position: 0 and anything past mCarList.size are skipped, so valid
     * values run from 1 to size and read mCarList[position - 1]. Example: with 3 items, position 3
     * reads index 2 and position 4 returns.
     */
    private fun getView(position: Int) {
        if (position == 0) {
            return
        }
        if (position >= mCarList.size + 1) {
            return
        }
        if (mDetailList[position] == true) {
            return
        }
        val any = mCarList[position - 1]
        // A CarSaveBean holds the car as JSON in content and is bound at once. A CarListBean needs
        // a getCarById2 call and is marked bound only on success, so a failed request is tried
        // again on the next showView. Other item types are ignored.
        if (any is CarSaveBean) {
            val car = Gson().fromJson<Car>(any.content, Car::class.java)
            adapter?.bindCar(car, position)
            mDetailList.put(position, true)
        } else if (any is CarListBean) {
            ApiService.getInstance()
                .getCarById2(any.car_id)
                .enqueue(object : BaseCallBack<Resps<Car>>() {
                    override fun onSuccess(oj: Resps<Car>) {
                        super.onSuccess(oj)
                        val car = oj.data
                        adapter?.bindCar(car, position)
                        mDetailList.put(position, true)
                    }

                    override fun onFailure(call: Call<Resps<Car>>, t: Throwable) {
                        super.onFailure(call, t)
                        error(t.toString())
                    }
                })
        }
    }


    companion object {
        /**
         * The type is stored as a Serializable Integer under "type", which onViewCreated reads
         * back with getInt.
         */
        fun newInstance(type: Int): CarDetailOneFragment {
            val fragment = CarDetailOneFragment()
            val bundle = Bundle()
            bundle.putSerializable("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Called when the upload started in upload() succeeds. Outside CarFragmentActivity only the
     * progress dialog is closed.
     */
    override fun success() {
        proDialogDismiss()
        if (activity is CarFragmentActivity) {
            (activity as CarFragmentActivity).addLastFragment()
        }
    }

    override fun failure() {
        // Upload failure only closes the progress dialog; no message is shown here.
        proDialogDismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call made in onViewCreated.
        AppManager.getInstance().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the CALL_PHONE request, with its first result granted, leads to SystemUtil.call.
        if (requestCode == C.Permission.CALL_PHONE && grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            SystemUtil.call(activity!!)
        }
    }

    /**
     * 提示是否跳转
     */
    private fun showDialog() {
        val dialog = NormalDialog(activity)
        dialog.content("是否跳转到卖车列表")
            .style(1)
            .btnNum(2)
            .btnText("是", "否")
            .showAnim(null)
            .dismissAnim(null)
            .show()
        dialog.setOnBtnClickL({
            // Unlike showSellListJumpDialog, this posts MenuListEven with the host's simple class name and
            // only finishes the host, without starting CarListActivity.
            AppManager.getInstance().post(MenuListEven(activity!!.javaClass.simpleName, "我要卖的车"))
            activity!!.finish()
        }, {
            dialog.dismiss()
        })
    }
}
