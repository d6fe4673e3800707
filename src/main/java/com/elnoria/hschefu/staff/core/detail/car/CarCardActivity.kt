/*
 * Shows one car's detail screen, whose layout and buttons depend on the integer "type" extra, and
 * serves as the view for CarDetailPresenter and for uploads through BibasicPullManager. onCreate
 * inflates the layout for that type into car_frame, reads the carId extra, builds the presenter
 * and asks whether the car is being transferred; the answer arrives later through setIsTraining.
 * onStart requests the car detail on every start, and the result comes back to loadDetail.
 * loadDetail always runs bindBase, then usually bindRoll and bindCommon, and wires the buttons
 * each layout has to the actions below. Those actions open screens, dialogs, shares or network
 * calls, and editing is gated by the transfer state.
 */
package com.elnoria.hschefu.staff.core.detail.car

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.activity.CreateBusinessActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.OnlyImageDataActivity
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.Router
import com.elnoria.hschefu.staff.adapter.CarImaRollBannerAdapter
import com.elnoria.hschefu.staff.adapter.NormalGridDialog
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.bean.api.CarResultDto
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.bean.even.CarInfoEven
import com.elnoria.hschefu.staff.bean.even.MainEven
import com.elnoria.hschefu.staff.core.car.CarListActivity
import com.elnoria.hschefu.staff.core.detail.CarDetailInfoActivity
import com.elnoria.hschefu.staff.core.detail.CarParameterActivity
import com.elnoria.hschefu.staff.core.detail.PhotoActivity
import com.elnoria.hschefu.staff.core.detail.adapter.BibasicUserInfoAdapter
import com.elnoria.hschefu.staff.core.sendcar.PullCarContract
import com.elnoria.hschefu.staff.core.sendcar.manager.BibasicPullManager
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.ActivityManagerUtils
import com.elnoria.hschefu.staff.utils.CarDetailUtil
import com.elnoria.hschefu.staff.utils.CarFormatUtils
import com.elnoria.hschefu.staff.utils.GuideUtil
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.utils.PropertyUtils
import com.elnoria.hschefu.staff.utils.ShareHelper
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.utils.SystemUtil
import com.elnoria.hschefu.staff.widget.IOSTextDialog
import com.elnoria.hschefu.staff.widget.SearchOrderDialog
import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnBtnClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.NormalDialog

import java.io.Serializable

import retrofit2.Call

class CarCardActivity : BaseActivity(), CarDetailContract.View, PullCarContract.putBaseView {
    /**
     * Holds the last car passed to loadDetail; it stays null until the first detail arrives.
     */
    private var car: Car? = null
    private var presenter: CarDetailContract.Presenter? = null
    /**
     * Screen variant read from the intent. Values 0 to 5 choose their own layout and button set,
     * and any other value uses the type_5 layout with the else branches. -1 is the default when
     * the extra is absent.
     */
    private var type = 0
    /**
     * Car id from the "carId" extra, used for every presenter query.
     */
    private var id: String = ""
    /**
     * Chinese digits indexed by the emission level, so an emission of 5 shows as 国五; only levels 0
     * to 9 have an entry.
     */
    private val CHN_NUMBER = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    /**
     * Transfer state: -1 until setIsTraining answers, 1 while the car is being transferred, and
     * any other value allows editing.
     */
    private var isTraining = -1

    override fun setIsTraining(isTraining: Int) {
        this.isTraining = isTraining
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_car_card
    }

    /**
     * Picks the layout for the current type. For type 3 and above, and for unknown types, reading
     * it also shows a guide dialog chosen by a key string, so the property is read only once, in
     * onCreate.
     */
    private val contentLayout: Int
        get() {
            var layout = R.layout.layout_car_detail_frg_item_type_5
            when (type) {
                0 -> {
                    layout = R.layout.layout_car_detail_frg_item_type_0
                }
                1 -> {
                    layout = R.layout.layout_car_detail_frg_item_type_1
                }
                2 -> {
                    layout = R.layout.layout_car_detail_frg_item_type_2
                }
                3 -> {
                    GuideUtil.showDialog(this, "guide_car_my")
                    layout = R.layout.layout_car_detail_frg_item_type_3
                }
                4 -> {
                    GuideUtil.showDialog(this, "guide_car_detail")
                    layout = R.layout.layout_car_detail_frg_item_type_4
                }
                // Type 5 and unknown types keep the initial type_5 layout and only show the guide.
                5 -> GuideUtil.showDialog(this, "guide_car_detail")
                else -> GuideUtil.showDialog(this, "guide_car_detail")
            }
            return layout
        }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the addActivity registration made in onCreate.
        ActivityManagerUtils.getInstance().finishActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val btnRight = findViewById<TextView>(R.id.btnRight)
        btnRight.visibility = View.GONE
        val title_label = findViewById<TextView>(R.id.title_label)
        title_label.text = "车辆详情"
        val toolbar_back = findViewById<ImageView>(R.id.toolbar_back)
        toolbar_back.setOnClickListener { onBackPressed() }
        ActivityManagerUtils.getInstance().addActivity(this) //绑定acitivity管理器 用于管理当前activity状态
        try {
            // If the read throws, type keeps its initial 0, which is a valid variant rather than
            // -1.
            type = IntentUtils.getIntExtra(intent, "type", -1)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // finish() only schedules closing, so the rest of onCreate still runs with type -1 and
        // inflates the type_5 layout.
        if (type == -1) {
            ToastUtil.showToast("数据错误，请联系管理员解决")
            finish()
        }
        val view = layoutInflater.inflate(contentLayout, null, false)
        val car_frame = findViewById<FrameLayout>(R.id.car_frame)
        car_frame.addView(view)

        //初始化数据
        id = intent.getStringExtra("carId")
        // toEdit relies on setIsTraining having been called with the result of this check.
        setPresenter(CarDetailPresenter(this)) //设置presenter
        presenter?.checkIsTraining(id)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from edit or upload screens, so the bindings are
        // rebuilt each time a fresh detail reaches loadDetail.
        presenter?.getCarDetail(id)
    }

    //根据类型不同进行不同的显示操作
    override fun loadDetail(car: Car?) {
        // A null result leaves the screen as it was.
        if (car == null) return
        this.car = car
        bindBase(car)
        when (type) {
            0 -> {
                bindRoll(car)
                bindCommon(car)
                val userInfo = findViewById<View>(R.id.userInfo)
                userInfo?.setOnClickListener { showInfo(car) }
                val to_upload = findViewById<View>(R.id.to_upload)
                to_upload?.setOnClickListener { upload(car) }
                val img_to_edit = findViewById<View>(R.id.img_to_edit)
                img_to_edit?.setOnClickListener { toEdit(car) }
            }
            1 -> {
                bindRoll(car)
                bindCommon(car)
                var time = ""
                val car_ot = car.car_ot
                // car_ot must be longer than 15 characters. For a value shaped yyyy-MM-dd
                // HH:mm:ss, characters 5 to 9 are MM-dd, which becomes MM月dd日; a null or shorter
                // value shows 错误时间 instead.
                if (car_ot != null && car_ot.length > 15) {
                    time = car_ot.substring(5, 10)
                    time = time.replace("-", "月") + "日"
                } else {
                    time = "错误时间"
                }
                val timeText = findViewById<TextView>(R.id.time)
                // Overwrites the text bindBase already put into time, now based on car_ot rather
                // than car_st.
                timeText.text = "$time 提交审核"
                val userInfo = findViewById<View>(R.id.userInfo)
                userInfo?.setOnClickListener { showInfo(car) }
                val img_to_edit = findViewById<View>(R.id.img_to_edit)
                img_to_edit.setOnClickListener { toEdit(car) }

            }
            // Type 2 skips bindCommon, so age, fuel, city, mileage, gearbox and the config button
            // are not bound for rejected cars.
            2 -> {
                bindRoll(car)
                // This id comes from a different R class than the other views on the screen.
                val content = findViewById<TextView>(com.tellalix.estages.R.id.content)
                // The view is shown only when a rejection reason exists, but its text is set
                // either way.
                content.visibility = if (car.audit != null) View.VISIBLE else View.GONE
                content.text = "驳回理由：\n " + car.audit
                val data: String
                val car_ot = car.car_ot
                if (car_ot != null && car_ot.length > 15) {
                    data = car_ot.substring(5, 10).replace("-", "月") + "日"
                } else {
                    data = "错误时间"
                }
                val time = findViewById<TextView>(R.id.time)
                time.text = "$data 被驳回"

                val img_to_edit = findViewById<View>(R.id.img_to_edit)
                img_to_edit.setOnClickListener { toEdit(car) }
                val label = findViewById<ImageView>(R.id.label)
                // ismdfy true shows the modified badge; false or null shows the new badge.
                if (car.ismdfy != true) {
                    label.setBackgroundResource(R.mipmap.b_ic_new)
                } else {
                    label.setBackgroundResource(R.mipmap.b_ic_modify)
                }
            }
            3 -> {
                bindRoll(car)
                bindCommon(car)
                val userInfo = findViewById<View>(R.id.userInfo)
                userInfo.setOnClickListener { showInfo(car) }
                val to_sell = findViewById<View>(R.id.to_sell)
                to_sell.setOnClickListener { tosell(car) }
                val share = findViewById<View>(R.id.to_share)
                share.setOnClickListener { onShare(car) }
                val img_to_edit = findViewById<View>(R.id.img_to_edit)
                img_to_edit.setOnClickListener { toEdit(car) }
                val log = findViewById<View>(R.id.updateLog)
                log.setOnClickListener { updateLog(car) }
            }
            // Type 4 wires only the user info button besides the shared bindings.
            4 -> {
                bindRoll(car)
                bindCommon(car)
                val userInfo = findViewById<View>(R.id.userInfo)
                userInfo.setOnClickListener { showInfo(car) }
            }
            5 -> {
                bindRoll(car)
                bindCommon(car)
                val userInfo = findViewById<View>(R.id.userInfo)
                userInfo.setOnClickListener { showInfo(car) }
                val to_sell = findViewById<View>(R.id.to_sell)
                to_sell.setOnClickListener { tosell(car) }
                val share = findViewById<View>(R.id.to_share)
                share.setOnClickListener { onShare(car) }
            }
            else -> {
                bindRoll(car)
                bindCommon(car)
                val userInfo = findViewById<View>(R.id.userInfo)
                userInfo.setOnClickListener { showInfo(car) }
                val to_sell = findViewById<LinearLayout>(R.id.to_sell)
                to_sell.visibility = View.GONE
                val share = findViewById<View>(R.id.to_share)
                share.setOnClickListener { onShare(car) }
            }
        }
    }

    /**
     * 给界面上面绑定一些基本的数据
     */
    private fun bindBase(car: Car) {
        val car_title = findViewById<TextView>(R.id.car_title)
        car_title.text = car.carDetailName
        val price = findViewById<TextView>(R.id.price)
        // A null price shows as 0. The value is converted to Int before formatting, then 万 is
        // appended.
        price.text = StringUtils.formatPrice(car.price?.toInt() ?: 0) + '万'
        var data: String
        // Type 2 takes its date from car_ot and every other type from car_st, with the same MM月dd日
        // formatting and 错误时间 fallback as in loadDetail.
        if (type != 2) {
            val car_st = car.car_st
            if (car_st != null && car_st.length > 15) {
                data = car_st.substring(5, 10)
                data = data.replace("-", "月") + "日"
            } else {
                data = "错误时间"
            }
        } else {
            val car_ot = car.car_ot
            if (car_ot != null && car_ot.length > 15) {
                data = car_ot.substring(5, 10)
                data = data.replace("-", "月") + "日"
            } else {
                data = "错误时间"
            }
        }
        // Only types 1, 2 and 3 get a status suffix; other types show just the date.
        when (type) {
            1 -> data = "$data 提交审核"
            2 -> data = "$data 被驳回"
            3 -> data = "$data 已录入"
        }
        val time = findViewById<TextView>(R.id.time)
        time.text = data
    }

    /**
     * 给界面上面绑定一些公共的数据
     */
    private fun bindCommon(car: Car) {
        val carLife = car.car_life
        // A car_life of null or 0 shows 一年内; otherwise the number is followed by 年, so 3 gives 3年.
        val car_life = if ((carLife ?: 0) == 0) "一年内" else car.car_life.toString() + "年"
        val age = findViewById<TextView>(R.id.age)
        age.text = car_life
        val emission = car.car_detail_emission
        // A null emission leaves car_fuel with whatever text the layout had.
        if (emission != null) {
            val car_fuel = findViewById<TextView>(R.id.car_fuel)
            car_fuel.text = "国" + CHN_NUMBER[emission]
        }
        // These three lookups share one try block, so an exception in the city lookup also leaves
        // mileage and displacement unset.
        try {
            val city = findViewById<TextView>(R.id.city)
            city.text = DBDict.getInstance(AppManager.getInstance()).getCityName(car.city?.toInt() ?: 0)
            val mileage = findViewById<TextView>(R.id.mileage)
            // A null mileage is formatted as 0 before 万公里 is appended; displacement below follows
            // the same rule with 升.
            mileage.text = StringUtils.formatMileage(car.mileage?.toInt() ?: 0) + "万公里"
            val ml = findViewById<TextView>(R.id.ml)
            ml.text = StringUtils.formatMl(car.car_detail_displacement?.toInt() ?: 0) + '升'
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val car_box = findViewById<TextView>(R.id.car_box)
        // The gearbox code is turned into display text through the stored "car-gearbox" map.
        car_box.text = PreUtils.readMapByKey("car-gearbox", car.car_detail_gearbox)
        val to_config = findViewById<View>(R.id.to_config)
        to_config.setOnClickListener { toConfig(car) }
    }

    /**
     * 绑定轮播图数据
     */
    private fun bindRoll(car: Car) {
        val banner_name = findViewById<TextView>(R.id.banner_name)
        banner_name.text = "车源号:" + (car.car_sn ?: "无")

        val imas = car.carImgs
        // With no images, the banner adapter, counter and image click stay unbound.
        if (imas != null && !imas.isEmpty()) {
            val adapter = CarImaRollBannerAdapter(imas, requstManager)
            val roll_banner = findViewById<ViewPager>(R.id.roll_banner)
            roll_banner.adapter = adapter //设置数据集合和绑定适配器
            val banner_num = findViewById<TextView>(R.id.banner_num)
            // The counter starts at 1/n for the first page. onPageSelected turns position 2 of 5
            // into 3/5.
            banner_num.text = "1/" + imas.size
            // Each loadDetail call (one per onStart) replaces the previous listener.
            roll_banner.clearOnPageChangeListeners()
            findViewById<ViewPager>(R.id.roll_banner).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    val banner_num = findViewById<TextView>(R.id.banner_num)
                    banner_num.text = (position + 1).toString() + "/" + imas.size
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            // Tapping any banner image opens the full list of this car's images.
            adapter.setOnItemListener { imgClick(imas) }
        }
    }


    /**
     * 配置参数点击事件
     */
    override fun toConfig(car: Car?) {
        val carDetailConf = car?.car_detail_conf
        // A missing car or empty configuration only shows a toast. Otherwise the configuration is
        // stored in CarDetailUtil under the car id before CarParameterActivity starts with that
        // same id, and !! throws if the id is null.
        if (car == null || carDetailConf == null || carDetailConf.isEmpty()) {
            ToastUtil.showToast("该车暂无配置信息")
            return
        }
        CarDetailUtil.putMap(car.id!!, carDetailConf)
        this.startActivity(Intent(this, CarParameterActivity::class.java).putExtra("car_name", car.carModelName).putExtra("carid", car.id))
    }

    /**
     * 显示用户信息弹窗
     */
    override fun showInfo(car: Car?) {
        // A null car or belongType passes 0 to the adapter along with the car.
        val type = car?.belongType ?: 0
        val adapter = BibasicUserInfoAdapter(car, type)
        val dialog = NormalGridDialog(this, adapter, LinearLayoutManager(this))
        dialog.isTitleShow(false)
        // Item codes: -2 means no inspection result and -1 means no evaluation result. -3 opens
        // the full info screen, and 0 or 1 dial the given phone number unless it is null or empty.
        // Any other code is ignored.
        adapter.setOnItemClickListener { phone, type ->
            when (type) {
                -2 -> TToast(this@CarCardActivity, "暂无检测结果")
                -1 -> TToast(this@CarCardActivity, "暂无评估结果")
                -3 -> {
                    // The car is posted as an event through AppManager before
                    // CarDetailInfoActivity starts.
                    AppManager.getInstance().post(CarInfoEven(car))
                    startActivity(Intent(this@CarCardActivity, CarDetailInfoActivity::class.java))
                }
                0, 1 ->
                    if (phone == null || phone.isEmpty())
                        TToast(this@CarCardActivity, "号码缺失")
                    else
                        SystemUtil.callPhone(this@CarCardActivity, phone)
                else -> {
                }
            }
        }
        dialog.show()
    }


    /**
     * 编辑车辆信息
     */
    override fun toEdit(car: Car) {
        // -1 means the transfer check has not answered yet. The check is sent again and the user
        // is told to retry, and the click itself is dropped.
        if (isTraining == -1) {
            presenter?.checkIsTraining(id)
            ToastUtil.showToast("网络异常，请稍后再试")
        } else if (isTraining == 1) {
            ToastUtil.showToast("该车辆正在申请转移中，不可进行操作")
        } else {
            // Edits need resubmission for review, so the user must confirm before Router opens the
            // send-car screen with this car.
            IOSTextDialog.Builder(this)
                    .setCancelText("暂不修改")
                    .setConfirmText("我要修改")
                    .setContentText("车源信息修改后需重新提交审核\n确定要修改吗？")
                    .setConfirmListener { Router.skipToSendCarInfo(this@CarCardActivity, car) }
                    .create()
                    .show()
        }
    }


    override fun toMoveView() {

    }

    override fun onShare(car: Car) {
        // The share title is the car name and the link carries car.id. The image path is prefixed
        // with the OSS base from PropertyUtils.
        val sh = ShareHelper(this)
        // Uses the first image as the share picture; a car without photos shares none.
        sh.showCustomDialog(car.carDetailName, "http://share.example/car/carinfo?id=" + car.id, car.carImgs?.firstOrNull()?.let { PropertyUtils.getPropertiesOss() + it.img } ?: "")
    }

    /**
     * 查看详细图片
     */
    override fun imgClick(imas: List<CarImgBean>?) {

        // The image list is first handed to CarDetailUtil. PhotoActivity is then started from
        // AppManager's current activity, so nothing opens if that activity is null.
        CarDetailUtil.getImaList(imas)
        val activity = AppManager.getInstance().act
        activity?.startActivity(Intent(this, PhotoActivity::class.java))
    }

    override fun tosell(car: Car) {
        // bind_order 1 marks the car as sold, and the sell flow stops here.
        if (car.bind_order == 1) {
            TToast(this, "该车辆已被出售")
            return
        }
        // The dialog has two paths. Cancel starts a new business record for this car, and confirm
        // looks up a task by the entered sale number.
        val dialog = SearchOrderDialog.Builder(this)
                .setCancelListener {
                    startActivity(Intent(this@CarCardActivity, CreateBusinessActivity::class.java).putExtra("car", CarFormatUtils.CarFormat(car) as Serializable))
                }
                .setConfirmListener(object : SearchOrderDialog.SearchListener {
                    override fun selectCar(sellNum: String) {
                        ApiService.getInstance()
                                .queryPhoneAuditTask(sellNum)
                                .enqueue(object : BaseCallBack<BaseResponse2<CarResultDto>>() {
                                    override fun onSuccess(response: BaseResponse2<CarResultDto>) {
                                        super.onSuccess(response)
                                        try {
                                            // Opens the task screen with taskId and lId from the
                                            // response and the formatted car. Any exception, such
                                            // as missing response data, is printed and nothing
                                            // opens.
                                            OnlyImageDataActivity.startAction(this@CarCardActivity, response.data.taskId, response.data.lId, CarFormatUtils.CarFormat(car))
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    }

                                    // Failure handling is left entirely to BaseCallBack.
                                    override fun onFailure(call: Call<BaseResponse2<CarResultDto>>, t: Throwable) {
                                        super.onFailure(call, t)
                                    }
                                })
                    }
                })
                .create()


        dialog.show()
    }


    override fun upload(car: Car?) {
        // The success and failure callbacks below both dismiss this progress dialog; this screen
        // is passed to the upload as its view.
        showProgressDialog("正在上传……")
        BibasicPullManager.uploadCar(car, this)
    }

    override fun updateLog(car: Car?) {
        try {
            // !! throws when the car or its id is null, and the catch turns that into a toast.
            presenter?.queryModifyDetail(car?.id!!)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showToast("该车辆信息有误，请联系管理员解决")
        }

    }

    override fun setPresenter(presenter: CarDetailContract.Presenter?) {
        this.presenter = presenter
    }

    override fun isActive(): Boolean {
        // Lets the presenter skip updates once this screen is finishing.
        return !isFinishing
    }

    override fun dismissLoading() {
        proDialogDismiss()
    }

    override fun toShowMsg(msg: String) {

        TToast(this, msg)
    }

    override fun toSkipActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun reserve(car: Car) {

    }

    override fun showSkipSellDialog() {
        val dialog = NormalDialog(this)
        dialog.content("是否跳转到卖车列表")
                .style(1)
                .btnNum(2)
                .btnText("是", "否")
                .showAnim(null)
                .dismissAnim(null)
                .show()
        // The listeners are attached after show(). The first button posts MainEven with the
        // sell-list label, opens CarListActivity and closes this screen; the second button only
        // dismisses the dialog.
        dialog.setOnBtnClickL(OnBtnClickL {
            AppManager.getInstance().post(MainEven("我要卖的车", "我要卖的车"))
            startActivity(Intent(this, CarListActivity::class.java))
            finish()
        }, OnBtnClickL { dialog.dismiss() })
    }

    override fun success() {
        // Upload finished; this closes the progress dialog opened in upload.
        proDialogDismiss()
    }

    override fun failure() {
        // A failed upload closes the same progress dialog, with no message shown here.
        proDialogDismiss()
    }
}
