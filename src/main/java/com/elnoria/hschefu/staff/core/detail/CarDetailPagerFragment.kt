/*
 * Shows a stack of car cards in a TurnCardListView and binds each card's details lazily as the
 * user turns through the stack. The card list arrives as a sticky CarDetailListEven on the event
 * bus and is used only when its type matches the type argument passed to newInstance. The fragment
 * registers in onViewCreated and unregisters in onDestroy. Cards are 1-based positions into
 * mCarList: saved drafts (CarSaveBean) are parsed from JSON locally, list entries (CarListBean)
 * are fetched by id, and mDetailList remembers which positions are already bound. Adapter button
 * callbacks drive the share, photo, config, edit, sell, contact and upload actions, and most of
 * them first pass isNotTopView.
 */
package com.elnoria.hschefu.staff.core.detail

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import com.elnoria.hschefu.staff.core.findcar.BibasicFindCarActivity
import com.elnoria.hschefu.staff.core.sendcar.PullCarContract
import com.elnoria.hschefu.staff.core.sendcar.manager.BibasicPullManager
import com.elnoria.hschefu.staff.utils.CarDetailUtil
import com.elnoria.hschefu.staff.utils.PropertyUtils
import com.elnoria.hschefu.staff.utils.ShareHelper
import com.elnoria.hschefu.staff.utils.SystemUtil
import com.elnoria.hschefu.staff.widget.TurnCardListView
import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnBtnClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.NormalDialog

import kotlinx.android.synthetic.main.frag_detail_cardview.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

/**
 * Also serves as the PullCarContract view for uploads, so BibasicPullManager reports the outcome
 * back through success and failure.
 */
class CarDetailPagerFragment : BaseFragment(), PullCarContract.putBaseView {


    private var adapter: TurnDetailAdapter? = null
    /**
     * Dispatch index from the arguments; initList ignores any CarDetailListEven whose type differs
     * from this value.
     */
    private var type: Int = 0
    /**
     * Moving on goes through addLastFragment; the progress dialog from upload is dismissed in both
     * success and failure.
     */
    override fun success() {
        proDialogDismiss()
        if (activity is CarFragmentActivity) {
            (activity as CarFragmentActivity).addLastFragment()
        }
    }

    override fun failure() {
        proDialogDismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_detail_cardview, container, false)
    }

    /**
     * Holds CarSaveBean or CarListBean entries; getView handles only those two types and skips
     * anything else.
     */
    private val mCarList = ArrayList<Any>()
    /**
     * Keys are 1-based card positions already bound to the adapter; a missing key reads as null,
     * which counts as not loaded.
     */
    private val mDetailList = SparseArray<Boolean>()
    private var even: CarDetailListEven? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 0 when the argument is absent.
        type = arguments!!.getInt("type", 0)
        adapter = TurnDetailAdapter(mCarList, type, Glide.with(this))
        list_car?.setAdapter(adapter)
        list_car.setOnTurnListener(object : TurnCardListView.OnTurnListener {
            override fun onTurned(position: Int) {
                Log.e("tag", "ontrun===$position")
                // Binding runs one card ahead: after turning to 2, card 3 is bound unless
                // mDetailList already marks it, which avoids a second JSON parse or network
                // request.
                if (mDetailList.get(position + 1) != true) {
                    getView(position + 1)
                }
            }

            // In CarFragmentActivity this advances to the last fragment, in BibasicFindCarActivity
            // it adds fragment 0, and in any other host nothing happens.
            override fun onMoved() {
                if (activity is CarFragmentActivity) {
                    (activity as CarFragmentActivity).addLastFragment()
                } else if (activity is BibasicFindCarActivity) {
                    (activity as BibasicFindCarActivity).addFragment(0)
                }
            }
        })
        adapter?.listener = object : TurnDetailAdapter.onTurnClickListener {
            override fun onShare(car: Car, position: Int) {
                if (!isNotTopView(position)) return
                // The share link carries car.id; the image URL is the OSS base plus the first
                // image path, or empty for a car without images.
                ShareHelper(activity)
                        .showCustomDialog(car.carDetailName, "http://wap.listing.example/car/carinfo?id=${car.id}",
                                car.carImgs?.firstOrNull()?.let { PropertyUtils.getPropertiesOss() + it.img } ?: "")
            }

            override fun updateLog(car: Car?, position: Int) {

            }

            override fun toMoveView(position: Int) {
                // With list_car.position p, a tap on card p+2 turns the stack forward one step and
                // a tap on card p turns it back one step. For example, at p=3 card 5 calls
                // turnBy(1), card 3 calls turnBy(-1), and any other card does nothing.
                if (position == list_car.position + 2) {
                    list_car.turnBy(1)
                } else if (position == list_car.position) {
                    list_car.turnBy(-1)
                }
            }

            override fun imgClick(ima: List<CarImgBean>?, position: Int) {
                if (!isNotTopView(position)) return
                // The images are handed to CarDetailUtil before the activity starts. PhotoActivity
                // is launched from AppManager's act rather than from this fragment's activity.
                CarDetailUtil.getImaList(ima)
                AppManager.getInstance().act?.startActivity(Intent(AppManager.getInstance().act, PhotoActivity::class.java))
            }

            override fun toConfig(car: Car?, position: Int) {
                if (!isNotTopView(position)) return
                // A null car or a null or empty configuration only shows a toast. Otherwise the
                // configuration is stored in CarDetailUtil under the car id, and
                // CarParameterActivity gets the model name and the id as extras.
                if (car == null || car.car_detail_conf == null || car.car_detail_conf.isEmpty()) {
                    ToastUtil.showToast("该车暂无配置信息")
                } else {
                    CarDetailUtil.putMap(car.id!!, car.car_detail_conf!!)
                    startActivity(Intent(activity, CarParameterActivity::class.java).putExtra("car_name", car.carModelName).putExtra("carid", car.id))
                }
            }

            override fun toEdit(car: Car, position: Int) {
                if (!isNotTopView(position)) return
                Router.skipToSendCarInfo(activity!!, car)
            }

            override fun tosell(car: Car, position: Int) {
                // Starts the add-to-sell request directly, without the isNotTopView check that the
                // other actions use.
                addToSell(car)
            }

            override fun reserve(car: Car, position: Int) {
                if (!isNotTopView(position)) return
                TToast("功能开发中……")
            }

            override fun showInfo(car: Car?, position: Int) {
                if (!isNotTopView(position)) return
                val user = BibasicUserInfoAdapter(car)
                val normalDialog = NormalGridDialog(
                        activity, user, LinearLayoutManager(activity))
                normalDialog.isTitleShow(false)
                // The item position selects the action: 0 and 1 carry a phone number in item, -1
                // and -2 only report that no evaluation or inspection result exists, and -3 opens
                // the full car info.
                user.setOnItemClickListener { item, position1 ->
                    when (position1) {
                        0, 1 -> if (item == null || item.isEmpty()) {
                            TToast("号码缺失")
                        } else {
                            SystemUtil.callPhone(activity!!, item)
                        }
                        -1 -> TToast("暂无评估结果")
                        -2 -> TToast("暂无检测结果")
                        -3 -> {
                            // The car is posted on the bus before CarDetailInfoActivity is
                            // started.
                            AppManager.getInstance().post(CarInfoEven(car))
                            startActivity(Intent(activity, CarDetailInfoActivity::class.java))
                        }
                    }
                }
                normalDialog.show()
            }

            override fun upload(car: Car?, position: Int) {
                if (!isNotTopView(position)) return
                // The dialog stays up until BibasicPullManager calls success or failure on this
                // fragment.
                showProgressDialog("正在上传……")
                BibasicPullManager.uploadCar(car, this@CarDetailPagerFragment)
            }
        }
        list_car.requestLayout()
        // Registration comes after the adapter and listeners are set up, so a sticky event
        // delivered at this point finds list_car and adapter ready in initList.
        AppManager.getInstance().register(this)
    }

    /**
     * The subscription is sticky with priority 5 on the main thread, so the last CarDetailListEven
     * posted reaches this fragment even if it was posted before registration.
     */
    @Subscribe(priority = 5,
            sticky = true,
            threadMode = ThreadMode.MAIN)
    fun initList(even: CarDetailListEven) {
        if (even.type != type) return //分发序号不对,不处理
        this@CarDetailPagerFragment.even = even
        // A null or empty list keeps the current cards. A non-empty list replaces them and clears
        // mDetailList, so every position is bound again.
        if (even.list != null && even.list!!.isNotEmpty()) {
            mCarList.clear()
            mDetailList.clear()
            mCarList.addAll(even.list!! as List<Any>)
        }
        if (adapter != null) {
            if (Log.isLoggable(loggerTag, Log.ERROR)) {
                Log.e(loggerTag, "trun to position ====" + even.position)
            }
            list_car.turnTo(even.position)
            // turnTo jumps to the requested card, and for position 0 card 1 is bound here. For
            // example, an event with position 0 and three cars binds mCarList[0] at once.
            if (even.position == 0) {
                getView(1)
            }

        }
    }

    /**
     * Marks the car for sale on the server. On success it posts a RefreshEven naming
     * CarListActivity and asks whether to open the sell list; on failure it toasts and logs the
     * throwable.
     */
    fun addToSell(car: Car) {
        showProgressDialog()
        ApiService.getInstance().addToSellCar(car.id)
                .enqueue(object : BaseCallBack<Resps<String>>() {
                    override fun onSuccess(response: Resps<String>) {
                        super.onSuccess(response)
                        AppManager
                                .getInstance()
                                .post(RefreshEven(CarListActivity::class.java.getName(), true))
                        showSellListJumpDialog()
                    }

                    override fun onFailure(call: Call<Resps<String>>, t: Throwable) {
                        super.onFailure(call, t)
                        TToast("$t")
                        if (Log.isLoggable(loggerTag, Log.ERROR)) {
                            Log.e(loggerTag, "$t")
                        }
                    }

                    override fun onEnd() {
                        super.onEnd()
                        // onEnd runs after either outcome, and the progress dialog is dismissed
                        // one second later through handler.
                        handler.postDelayed(Runnable { proDialogDismiss() }, 1000)
                    }
                })
    }

    /**
     * Two-button prompt: the first button posts a MainEven for the sell list, opens
     * CarListActivity and finishes the host activity, while the second button only dismisses the
     * dialog.
     */
    fun showSellListJumpDialog() { //提示框
        val dialog = NormalDialog(context)
        dialog
                .content("是否跳转到卖车列表")
                .style(1)
                .btnNum(2)
                .btnText("是", "否")
                .showAnim(null)
                .dismissAnim(null)
                .show()

        dialog.setOnBtnClickL(object : OnBtnClickL {
            override fun onBtnClick() {
                AppManager.getInstance().post(MainEven("我要卖的车", "我要卖的车"))
                startActivity(Intent(context, CarListActivity::class.java))
                activity?.finish()
            }
        }, object : OnBtnClickL {
            override fun onBtnClick() {
                dialog.dismiss()
            }
        })
    }

    // Binds the car details for the card at the given position (1-based into mCarList)
    private fun getView(position: Int) {
        // Positions are 1-based: 0 is rejected and the last valid position is mCarList.size. For
        // example, with three cars positions 1 to 3 map to indices 0 to 2, and position 4 returns
        // here.
        if (position == 0) return
        if (position >= mCarList.size + 1) return
        val o = mCarList[position - 1]
        // A saved draft is parsed from its JSON content synchronously and marked as bound at once.
        if (o is CarSaveBean) {
            val car: Car = Gson().fromJson(o.content, Car::class.java)
            if (adapter != null)
                adapter!!.bindCar(car, position)
            mDetailList.put(position, true)

        } else if (o is CarListBean) {
            // A list entry is fetched by car_id, and its position is marked only on success. A
            // failed request is therefore tried again the next time onTurned reaches that card.
            ApiService.getInstance().getCarById2(o.car_id)
                    .enqueue(object : BaseCallBack<Resps<Car>>() {
                        override fun onSuccess(response: Resps<Car>) {
                            super.onSuccess(response)
                            val c = response.data
                            if (adapter != null)
                                adapter!!.bindCar(c, position)
                            mDetailList.put(position, true)
                        }

                        override fun onFailure(call: Call<Resps<Car>>, t: Throwable) {
                            super.onFailure(call, t)
                            if (Log.isLoggable(loggerTag, Log.ERROR)) {
                                Log.e(loggerTag, t.toString())
                            }
                        }
                    })
        }
    }


    companion object {

        fun newInstance(type: Int): CarDetailPagerFragment {

            val args = Bundle()
            val fragment = CarDetailPagerFragment()
            // Stores type as a boxed Serializable; onViewCreated reads it back with getInt.
            args.putSerializable("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onViewCreated.
        AppManager.getInstance().unregister(this)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the CALL_PHONE request code is handled, and only the first grant result is checked.
        if (requestCode == C.Permission.CALL_PHONE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SystemUtil.call(activity!!)
            }
        }
    }


    private fun showDialog() { //提示框
        val dialog = NormalDialog(activity)
        dialog
                .content("是否跳转到卖车列表")
                .style(1)
                .btnNum(2)
                .btnText("是", "否")
                .showAnim(null)
                .dismissAnim(null)
                .show()

        dialog.setOnBtnClickL(object : OnBtnClickL {
            override fun onBtnClick() {
                AppManager
                        .getInstance()
                        .post(MenuListEven(activity!!.javaClass.simpleName, "我要卖的车"))
                activity?.finish()
            }
        }, object : OnBtnClickL {
            override fun onBtnClick() {
                dialog.dismiss()
            }
        })

    }


    /**
     * Returns true unless position equals list_car.position. The share, image, config, edit,
     * reserve, info and upload actions all return early when it is false.
     */
    fun isNotTopView(position: Int): Boolean {
        if (Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag, "position ===" + position + "   mpositon  ===== " + list_car.position)
        }
        return position != list_car.position
    }

}
