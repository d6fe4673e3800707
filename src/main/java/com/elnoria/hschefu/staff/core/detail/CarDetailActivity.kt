/*
 * Shows one car's details. A sticky CarListBean event picks which action buttons are visible and
 * coloured, using its type and status. The full CarDetailBean is then fetched by id and fills an
 * image banner, prices, owner data and expiry dates. The list entry is kept in carList and the
 * fetched detail in car. The appraise, reserve and archive handlers check carList's car_stat and
 * is_mine before acting, and they post events through AppManager before opening the next screen.
 * Calls to AppManager register in onCreate and unregister in onDestroy, and onDestroy also drops
 * the config map that getWeb stored under carId.
 */
package com.elnoria.hschefu.staff.core.detail

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.C
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.adapter.CarImaRollBannerAdapter
import com.elnoria.hschefu.staff.adapter.NormalGridDialog
import com.elnoria.hschefu.staff.adapter.UserInfoAdapter
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.hideKeyboard
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.base.judgeNumber
import com.elnoria.hschefu.staff.bean.CarDetailBean
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.bean.PullCar
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.bean.even.MainEven
import com.elnoria.hschefu.staff.bean.even.RefreshEven
import com.elnoria.hschefu.staff.bean.even.ReserveEven
import com.elnoria.hschefu.staff.core.car.CarListActivity
import com.elnoria.hschefu.staff.core.detetor.DetetorCarActivity
import com.elnoria.hschefu.staff.core.findcar.FindCarActivity
import com.elnoria.hschefu.staff.core.resverve.ReserveActivity
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.CarDetailUtil
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.utils.PullManager
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.utils.SystemUtil
import com.elnoria.hschefu.staff.utils.TimeUtils
import com.elnoria.hschefu.staff.widget.TranslateScrollview
import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnBtnClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.NormalDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call

@Deprecated("一期的页面，已过期")
class CarDetailActivity : BaseActivity() {
    /**
     * Taken from the event's car_id. A null value makes initView toast and finish before any
     * request. It is also the key under which getWeb stores and onDestroy removes the config map.
     */
    private var carId: String? = null
    /**
     * Set only by getWeb's success callback, so it is null until the first response arrives.
     * Handlers that run earlier see null fields and show defaults or toasts.
     */
    var car: CarDetailBean? = null
    /**
     * The list entry delivered by the event. Its car_stat and is_mine decide button colours in
     * initView and gate the appraise, reserve and archive handlers.
     */
    private var carList: CarListBean? = null
    /**
     * A role or state string that defaults to "ROLE_SALESMAN" when the event carries null. It
     * picks the visible buttons and whether initData writes the stored appraisal price.
     */
    private var type = "ROLE_SALESMAN"
    /**
     * Backing list shared with the banner adapter. banner clears and refills it, and the page
     * counter reads its size.
     */
    private val imaList = ArrayList<CarImgBean>()
    // 排放标准的中文数字
    private var CHN_NUMBER = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")

    override fun getLayoutResource(): Int = R.layout.act_cardetail

    /**
     * Registers this activity with AppManager and wires the title bar only. Car data arrives later
     * through initView, so no field is read here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().register(this)
        initTitle()
    }

    /**
     * A sticky main-thread subscriber, so an event posted before this screen existed is still
     * delivered once it is registered. For example, type "ROLE_APPRAISER" with car_stat "X" shows
     * appraiser_car with the app_btn colour and then starts the fetch.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN, sticky = true)
    fun initView(carListBean: CarListBean) {
        val tag = loggerTag
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, " start init view ")
        }
        carId = carListBean.car_id
        carList = carListBean
        // A null event type falls back to the salesman role, so the to_sell button is shown.
        type = carListBean.type ?: "ROLE_SALESMAN"
        // The first and else branches toggle reserve_car and archiveCar in opposite directions.
        // The two role branches only make their own button visible and leave the others as the
        // layout set them.
        when (type) {
            "预约车辆" -> {
                val reserveCar = findViewById<TextView>(R.id.reserve_car)
                reserveCar.visibility = View.VISIBLE
                val archiveCar = findViewById<TextView>(R.id.archiveCar)
                archiveCar.visibility = View.GONE
            }
            "ROLE_SALESMAN" -> {
                val toSell = findViewById<TextView>(R.id.to_sell)
                toSell.visibility = View.VISIBLE
            }
            "ROLE_APPRAISER" -> {
                val appraiserCar = findViewById<TextView>(R.id.appraiser_car)
                appraiserCar.visibility = View.VISIBLE
            }
            else -> {
                val archiveCar = findViewById<TextView>(R.id.archiveCar)
                archiveCar.visibility = View.VISIBLE
                val reserveCar = findViewById<TextView>(R.id.reserve_car)
                reserveCar.visibility = View.GONE
            }
        }
        // app_btn marks a button whose handler's status check will pass: "X" for appraise, "P" for
        // reserve, "O" for archive. Every other status gets app_bg.
        if (carListBean.car_stat == "X") {
            val appraiserCar = findViewById<TextView>(R.id.appraiser_car)
            appraiserCar.setBackgroundResource(R.color.app_btn)
        } else {
            val appraiserCar = findViewById<TextView>(R.id.appraiser_car)
            appraiserCar.setBackgroundResource(R.color.app_bg)
        }
        if (carListBean.car_stat == "P") {
            val reserveCar = findViewById<TextView>(R.id.reserve_car)
            reserveCar.setBackgroundResource(R.color.app_btn)
        } else {
            val reserveCar = findViewById<TextView>(R.id.reserve_car)
            reserveCar.setBackgroundResource(R.color.app_bg)
        }
        if (carList?.car_stat == "O") {
            val archiveCar = findViewById<TextView>(R.id.archiveCar)
            archiveCar.setBackgroundResource(R.color.app_btn)
        } else {

            val archiveCar = findViewById<TextView>(R.id.archiveCar)
            archiveCar.setBackgroundResource(R.color.app_bg)
        }
        // Only an explicit false greys archive and reserve and makes archive unfocusable. A null
        // is_mine takes the else branch, which recolours archive from car_stat and makes it
        // focusable again.
        if (carListBean.is_mine == false) {
            val archiveCar = findViewById<TextView>(R.id.archiveCar)
            archiveCar.setBackgroundResource(R.color.app_bg)
            val archiveCarFocus = findViewById<TextView>(R.id.archiveCar)
            archiveCarFocus.isFocusable = false
            val reserveCar = findViewById<TextView>(R.id.reserve_car)
            reserveCar.setBackgroundResource(R.color.app_bg)
        } else {
            val archiveCar = findViewById<TextView>(R.id.archiveCar)
            archiveCar.setBackgroundResource(if (carList?.car_stat == "O") R.color.app_btn else R.color.app_bg)
            val archiveCarFocus = findViewById<TextView>(R.id.archiveCar)
            archiveCarFocus.isFocusable = true
        }
        // Runs after the ownership step, so this state always greys archive, whatever the status
        // and ownership set before.
        if (type == "归档审核中")
            run {
                val archiveCar = findViewById<TextView>(R.id.archiveCar)
                archiveCar.setBackgroundResource(R.color.app_bg)
            }

        // The id is checked after the buttons are set up, so a null id still finishes the screen
        // before any network call is made.
        if (carId == null) {
            TToast(this, "未知错误")
            finish()
            return
        }
        loadingStart()
        getWeb()
    }

    /**
     * Wires back and reload, and starts the title bar fully transparent so it can fade in as the
     * page scrolls.
     */
    private fun initTitle() {
        val view = findViewById<ImageView>(R.id.toolbar_back)
        view.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        val titleText = findViewById<TextView>(R.id.title_label)
        titleText.text = "车辆详情"
        val titleLayout = findViewById<FrameLayout>(R.id.title_layout)
        titleLayout.background?.mutate()?.alpha = 0
        val titleLabel = findViewById<TextView>(R.id.title_label)
        titleLabel.alpha = 0f
        val scrollView = findViewById<TranslateScrollview>(R.id.scrollView)
        // Scroll offset maps straight to alpha. At y = 0 the bar is invisible; at y = 128 the
        // label alpha is 128/255, about 0.5, and the background alpha is 128; from y = 256 on both
        // are opaque. mutate() keeps the alpha change from reaching other users of the same
        // drawable.
        scrollView?.setOnScrollListener { _, y ->
            if (y <= 0) {
                val titleLabel2 = findViewById<TextView>(R.id.title_label)
                titleLabel2.alpha = 0f
                val titleLayout2 = findViewById<FrameLayout>(R.id.title_layout)
                titleLayout2.background?.mutate()?.alpha = 0
            } else if (y in 1..255) {
                val titleLabel2 = findViewById<TextView>(R.id.title_label)
                titleLabel2.alpha = y / 255f
                val titleLayout2 = findViewById<FrameLayout>(R.id.title_layout)
                titleLayout2.background?.mutate()?.alpha = y
            } else {
                val titleLabel2 = findViewById<TextView>(R.id.title_label)
                titleLabel2.alpha = 1f
                val titleLayout2 = findViewById<FrameLayout>(R.id.title_layout)
                titleLayout2.background?.mutate()?.alpha = 255
            }
        }
        // The retry path runs the same load sequence as initView: show loading, then fetch.
        setReloadListener(View.OnClickListener {
            loadingStart()
            getWeb()
        })
        // The back action on the error state closes the screen rather than retrying.
        setBackListener(View.OnClickListener {
            finish()
        })
    }

    /**
     * On the first start car is still null, so this call receives null images.
     */
    override fun onStart() {
        super.onStart()
        CarDetailUtil.getImaList(car?.car_imgs)
    }

    /**
     * Without a connection it toasts and ends loading at once. On success it stores the detail,
     * saves the config map under carId and renders through initData. On failure it logs and ends
     * loading, leaving the page in its earlier state.
     */
    private fun getWeb() {
        if (isNetworkConnected(this))
            ApiService.getInstance().getCarById(carId)
                    .enqueue(object : BaseCallBack<Resps<CarDetailBean>>() {
                        override fun onSuccess(response: Resps<CarDetailBean>) {
                            super.onSuccess(response)
                            car = response.data
                            // carId was checked for null in initView before the first fetch.
                            CarDetailUtil.putMap(carId!!, car?.car_detail_conf)
                            initData()
                        }

                        override fun onFailure(call: Call<Resps<CarDetailBean>>, t: Throwable) {
                            super.onFailure(call, t)
                            val tag = this@CarDetailActivity.loggerTag
                            if (Log.isLoggable(tag, Log.ERROR)) {
                                Log.e(tag, t.toString())
                            }
                            loadingComplete()
                        }
                    })
        else {
            TToast(this, R.string.error_net)
            loadingComplete()
        }
    }

    /**
     * Writes the stored appraisal price only for appraisers who already have one. It then renders
     * the banner and text fields and ends the loading state last, after the views are filled.
     */
    private fun initData() {
        if (type == "ROLE_APPRAISER" && car?.car_appraise_price != null) {
            val float = car?.car_appraise_price!!
            val appraiserCar = findViewById<TextView>(R.id.appraiser_car)
            appraiserCar.text = "评估此车\n${StringUtils.formatPrice(float)}万元"
        }
        banner(car?.car_imgs)
        title()
        loadingComplete()
    }

    /**
     * Does nothing when the image list is empty, so the earlier adapter and counter stay. The
     * counter is 1-based: page position 2 of 5 images shows "3/5".
     */
    private fun banner(linkedTreeMap: List<CarImgBean>?) {
        val list = CarDetailUtil.getImaList(linkedTreeMap)
        if (list.isNotEmpty()) {
            imaList.clear()
            imaList.addAll(list)
            val adapter = CarImaRollBannerAdapter(imaList, requstManager)
            findViewById<ViewPager>(R.id.roll_banner)?.adapter = adapter
            findViewById<ViewPager>(R.id.roll_banner).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    val bannerNum = findViewById<TextView>(R.id.banner_num)
                    bannerNum.text = "${position + 1}/${imaList.size}"
                }

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            })
            // Any banner item tap opens PhotoActivity with no extras.
            adapter.setOnItemListener {
                val i = Intent(this@CarDetailActivity, PhotoActivity::class.java)
                startActivity(i)
            }
            val bannerNum = findViewById<TextView>(R.id.banner_num)
            bannerNum.text = "1/${imaList.size}"
        }
    }

    /**
     * Each optional field is written only when present. A missing value keeps the layout's own
     * text, except where a fallback such as "无" or 0 is given below.
     */
    private fun title() {
        val carTitle = findViewById<TextView>(R.id.car_title)
        carTitle.text = car?.car_detail_name
        val bannerName = findViewById<TextView>(R.id.banner_name)
        bannerName.text = "车源号:${car?.car_sn ?: "无"}"
        car?.car_detail_price?.let {
            val carDetailPrice = car?.car_detail_price!!
            val newCarPrice = findViewById<TextView>(R.id.new_car_price)
            newCarPrice.text = "${StringUtils.formatPrice(carDetailPrice)}万"
            val newCarPrice1 = findViewById<TextView>(R.id.new_car_price)
            val paint = newCarPrice1.paint
            // Strike-through is added to the existing flags, so anti-aliasing and the others stay.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        car?.car_price?.let {
            val carPrice = car?.car_price!!
            val price = findViewById<TextView>(R.id.price)
            price.text = "${StringUtils.formatPrice(carPrice)}万"
        }
        car?.car_mileage?.let {
            val carMileage = car?.car_mileage!!
            val mileage = findViewById<TextView>(R.id.mileage)
            mileage.text = "${StringUtils.formatMileage(carMileage)}万公里"
        }
        // A null or 0 car_life shows "一年内"; 3 shows "3年".
        val age = car?.car_life ?: 0
        val l = if (age == 0) "一年内" else "${car?.car_life}年"
        val ageText = findViewById<TextView>(R.id.age)
        ageText.text = l
        // A null or non-numeric car_lpn_city makes parseInt throw. The catch leaves the code at 0,
        // which is then passed to the city lookup.
        var cityCode = 0
        try {
            cityCode = Integer.parseInt(car?.car_lpn_city)
        } catch (e: Exception) {
        }

        val city = findViewById<TextView>(R.id.city)
        city.text = DBDict.getInstance(AppManager.getInstance()).getCityName(cityCode)
        // car_detail_emission is used as an index into CHN_NUMBER, so 5 renders as "国五".
        car?.car_detail_emission?.let {
            val carFuel = findViewById<TextView>(R.id.car_fuel)
            carFuel.text = "国${CHN_NUMBER[car?.car_detail_emission!!]}"
        }
        val carBox = findViewById<TextView>(R.id.car_box)
        // The gearbox code is turned into display text through the PreUtils map stored under the
        // key "car-gearbox".
        carBox.text = PreUtils.readMapByKey("car-gearbox", car?.car_detail_gearbox)
        car?.car_detail_displacement?.let {
            val ml = findViewById<TextView>(R.id.ml)
            ml.text = "${StringUtils.formatMl(car?.car_detail_displacement!!)}升"
        }
        // Built from the family name plus the label. For example, family "X" with label "Y" gives
        // "车主 XY"; with both missing only "车主 " remains.
        var str = "车主 "
        if (car?.car_info?.ownerFamilyName != null)
            str = "车主 ${car?.car_info?.ownerFamilyName}"

        if (car?.car_info?.ownerLabel != null)
            str += car?.car_info?.ownerLabel

        val ownerName = findViewById<TextView>(R.id.owner_name)
        ownerName.text = str

        // Same fallback as the plate city: an unparsable car_city becomes code 0.
        var ownerCityCode = 0
        try {
            ownerCityCode = Integer.parseInt(car?.car_city)
        } catch (e: Exception) {
        }

        val ownerCity = findViewById<TextView>(R.id.owner_city)
        ownerCity.text = DBDict.getInstance(AppManager.getInstance()).getCityName(ownerCityCode)

        val ownerContent = findViewById<TextView>(R.id.owner_content)
        ownerContent.text = car?.car_info?.desc

        // A 10-character value is parsed as a date-only "yyyy-MM-dd". Any other length is parsed
        // with a time part. Both render as "yyyy年MM月", and null shows "无". The two insurance dates
        // below follow the same rule.
        if (car?.car_info?.certExpire == null) {
            val inspectionExpireText = findViewById<TextView>(R.id.four_1)
            inspectionExpireText.text = "年检到期: ${"无"}"
        } else if (car?.car_info?.certExpire!!.length == 10) {
            val inspectionExpireText = findViewById<TextView>(R.id.four_1)
            inspectionExpireText.text = "年检到期: ${TimeUtils.dateFormat(car?.car_info?.certExpire, "yyyy-MM-dd", "yyyy年MM月")}"
        } else {
            val inspectionExpireText = findViewById<TextView>(R.id.four_1)
            inspectionExpireText.text = "年检到期: ${TimeUtils.dateFormat(car?.car_info?.certExpire, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月")}"
        }
        if (car?.car_info?.liabilityExpire == null) {
            val liabilityExpireText = findViewById<TextView>(R.id.four_3)
            liabilityExpireText.text = "交强险到期: ${"无"}"
        } else if (car?.car_info?.liabilityExpire!!.length == 10) {
            val liabilityExpireText = findViewById<TextView>(R.id.four_3)
            liabilityExpireText.text = "交强险到期: ${TimeUtils.dateFormat(car?.car_info?.liabilityExpire, "yyyy-MM-dd", "yyyy年MM月")}"
        } else {
            val liabilityExpireText = findViewById<TextView>(R.id.four_3)
            liabilityExpireText.text = "交强险到期: ${TimeUtils.dateFormat(car?.car_info?.liabilityExpire, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月")}"
        }
        if (car?.car_info?.insuranceExpire == null) {
            val insuranceExpireText = findViewById<TextView>(R.id.four_2)
            insuranceExpireText.text = "商业险到期: ${"无"} "
        } else if (car?.car_info?.insuranceExpire!!.length == 10) {
            val insuranceExpireText = findViewById<TextView>(R.id.four_2)
            insuranceExpireText.text = "商业险到期: ${TimeUtils.dateFormat(car?.car_info?.insuranceExpire, "yyyy-MM-dd", "yyyy年MM月")}"
        } else {
            val insuranceExpireText = findViewById<TextView>(R.id.four_2)
            insuranceExpireText.text = "商业险到期: ${TimeUtils.dateFormat(car?.car_info?.insuranceExpire, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月")}"
        }
        // A missing transfer count shows as 0次.
        val transferTimesText = findViewById<TextView>(R.id.four_4)
        transferTimesText.text = "过户次数：${car?.car_info?.transferTimes ?: 0}次"

        // Only level "5" shows the quality block; any other level or null hides it.
        if (car?.car_level == "5") {
            val imQuality = findViewById<LinearLayout>(R.id.im_quality)
            imQuality.visibility = View.VISIBLE
        } else {
            val imQuality = findViewById<LinearLayout>(R.id.im_quality)
            imQuality.visibility = View.GONE
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Lists contact entries for the current car and type in a dialog. A tapped entry with a null
     * or empty phone toasts, and any other entry is dialled through SystemUtil.
     */
    fun userInfo(view: View) {
        val adapter = UserInfoAdapter(car, type)
        val dialog = NormalGridDialog(this, adapter, LinearLayoutManager(this))
        dialog.isTitleShow(false)
        adapter.setOnItemClickListener { phone: String? ->
            if (phone == null || phone.isEmpty()) {
                TToast(this@CarDetailActivity, "号码缺失")
                return@setOnItemClickListener
            }
            SystemUtil.callPhone(this, phone)
        }
        dialog.show()
    }


    /**
     * Dials the owner's mobile from car_sensitive. If car, car_sensitive or the mobile is null,
     * the elvis branch shows the no-phone toast instead.
     */
    fun zixun(view: View) {
        car?.car_sensitive?.ownerMobile?.let {
            SystemUtil.callPhone(this, it)
        } ?:
                TToast(this, R.string.error_no_phone)

    }

    /**
     * A null or "0" level means no report. Otherwise car is handed to PullManager with EXAM_TYPE_S
     * on a background thread, and the progress dialog is closed and DetetorCarActivity started
     * back on the UI thread.
     */
    fun examInfo(view: View) {
        if (car?.car_level == null || car?.car_level == "0") {
            TToast(this, "该车暂无检测报告")
        } else {
            showProgressDialog()
            if (car != null)
                doAsync {
                    PullManager.manager()?.editDetector(car!!, PullManager.EXAM_TYPE_S)
                    uiThread {
                        proDialogDismiss()
                        startActivity(Intent(this@CarDetailActivity, DetetorCarActivity::class.java))
                    }
                }
            else
                TToast(this, R.string.error_init)
        }
    }

    /**
     * On success to_sell is swapped for reserve_car, CarListActivity is told to refresh, and the
     * user is asked whether to jump there. onEnd closes the progress dialog one second later;
     * failures also toast the error text.
     */
    fun addToSell(view: View) {
        showProgressDialog()
        ApiService.getInstance().addToSellCar(car?.car_id)
                .enqueue(object : BaseCallBack<Resps<String?>>() {
                    override fun onFailure(call: Call<Resps<String?>>, t: Throwable) {
                        super.onFailure(call, t)
                        TToast(this@CarDetailActivity, t.toString())
                        val tag = this@CarDetailActivity.loggerTag
                        if (Log.isLoggable(tag, Log.ERROR)) {
                            Log.e(tag, t.toString())
                        }
                    }

                    override fun onSuccess(response: Resps<String?>) {
                        super.onSuccess(response)
                        val reserveCar = findViewById<TextView>(R.id.reserve_car)
                        reserveCar.visibility = View.VISIBLE
                        val toSell = findViewById<TextView>(R.id.to_sell)
                        toSell.visibility = View.GONE
                        AppManager.getInstance().post(RefreshEven(CarListActivity::class.java.name, true))
                        showDialog()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        handler.postDelayed({ proDialogDismiss() }, 1000)
                    }
                })
    }

    /**
     * "是" posts a MainEven, opens CarListActivity, finishes FindCarActivity through AppManager and
     * then closes this screen. "否" only dismisses the dialog.
     */
    fun showDialog() {
        val dialog = NormalDialog(this)
        dialog.content("是否跳转到卖车列表")
                .style(1)
                .btnNum(2)
                .btnText("是", "否")
                .showAnim(null).dismissAnim(null).show()
        dialog.setOnBtnClickL(OnBtnClickL {
            AppManager.getInstance().post(MainEven("我要卖的车", "我要卖的车"))
            val i = Intent(this@CarDetailActivity, CarListActivity::class.java)
            startActivity(i)
            AppManager.getInstance().finish(FindCarActivity::class.java.name)
            finish()
        }, OnBtnClickL { dialog.dismiss() })
    }

    /**
     * Only a car whose list status is "X" may be appraised. The local PullCar named car shadows
     * the field, so the field is reached as this.car.
     */
    fun appraiserCar(view: View) {

        if (carList?.car_stat != "X") {
            TToast(this, "该车处于不能修改状态")
            return
        }
        val builder = AlertDialog.Builder(this)
        // Carries only the id and the appraisal price. The text watcher below fills the price as
        // the user types.
        val car = PullCar()
        car.id = this.car?.car_id
        val v = LayoutInflater.from(this).inflate(R.layout.dialog_edit, null)
        val editText = v.findViewById<EditText>(R.id.dialog_edit_text)
        val confim = v.findViewById<View>(R.id.dialog_sure)
        builder.setView(v)
        val dialog = builder.show()
        confim.setOnClickListener {
            hideKeyboard(this, editText)
            // appraisePrice is the text the watcher below keeps in sync with the field. Null,
            // empty or "0" is refused.
            if (!car.appraisePrice.isNullOrEmpty() && car.appraisePrice != "0") {
                dialog.hide()
                // The typed value is in units of 万 and is sent as a whole number: "12.5" becomes
                // 12.5 × 10000 = 125000, sent as "125000".
                car.appraisePrice = (((car.appraisePrice?.toFloat() ?: 0f) * 10000)).toInt().toString()
                // The pattern allows an empty string or one to nine digits with no leading zero,
                // so the largest value that passes is 999999999.
                if (!StringUtils.Regular(car.appraisePrice, "^$|^[1-9]\\d{0,8}$"))
                    TToast(this, "评估价不能为空")
                else {
                    showProgressDialog()
                    // Sends the PullCar with the converted price; the result handlers below update
                    // the button and the list.
                    ApiService.getInstance().appraisalEvaluate(car)
                            .enqueue(object : BaseCallBack<Resps<String?>>() {
                                override fun onFailure(call: Call<Resps<String?>>, t: Throwable) {
                                    super.onFailure(call, t)
                                    TToast(this@CarDetailActivity, t.toString())
                                    val tag = this@CarDetailActivity.loggerTag
                                    if (Log.isLoggable(tag, Log.ERROR)) {
                                        Log.e(tag, t.toString())
                                    }
                                }

                                override fun onSuccess(response: Resps<String?>) {
                                    // appraisePrice now holds the converted whole-number value, so
                                    // that value is what gets formatted back for the button label.
                                    val float = car.appraisePrice?.toInt()!!
                                    val appraiserCar = findViewById<TextView>(R.id.appraiser_car)
                                    appraiserCar.text = "评估此车\n${StringUtils.formatPrice(float)}万元"
                                    //通知列表更新
                                    AppManager.getInstance().post(RefreshEven(CarListActivity::class.java.name, true))
                                }

                                override fun onEnd() {
                                    super.onEnd()
                                    handler.postDelayed({ proDialogDismiss() }, 1000)
                                }
                            })
                }
            } else
                TToast(this, "评估价不能为空")
        }
        // Each edit is passed through judgeNumber(5, 2). When the result differs from the typed
        // text, the field is replaced with it. appraisePrice always takes the judged value, or
        // null when the text is null.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val judgeNumber = if (s != null) s.judgeNumber(5, 2) else null
                if (judgeNumber != s.toString()) {
                    editText.setText(judgeNumber)
                }
                car.appraisePrice = judgeNumber
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Needs status "P". A null is_mine is allowed and only an explicit false is refused. The
     * ReserveEven with action "reserve" is posted before ReserveActivity starts.
     */
    fun reserveCar(view: View) {
        if (carList?.car_stat != "P") {
            TToast(this, "该车处于不能修改的状态")
            return
        } else if (carList?.is_mine != null && !carList?.is_mine!!) {
            TToast(this, "你无权对该车进行操作")
            return
        }
        val event = ReserveEven(car?.car_id, car?.car_detail_name, "reserve")
        AppManager.getInstance().post(event)
        startActivity(Intent(this, ReserveActivity::class.java))
    }

    /**
     * Stricter than reserve: ownership is checked first and must be exactly true, so null is
     * refused. Status "O" is checked next. The event uses carId and the action "archive".
     */
    fun archiveCar(view: View) {
        if (carList?.is_mine != true) {
            TToast(this, "你无权对该车进行操作")
            return
        } else if (carList?.car_stat != "O") {
            TToast(this, "该车处于不能修改的状态")
            return
        }
        val event = ReserveEven(carId, car?.car_detail_name, "archive")
        AppManager.getInstance().post(event)
        startActivity(Intent(this, ReserveActivity::class.java))
    }

    /**
     * Passes the model name and id as the "car_name" and "carid" extras.
     */
    fun onParameter(view: View) {
        val intent = Intent(this, CarParameterActivity::class.java)
        startActivity(intent.putExtra("car_name", car?.car_model_name)
                .putExtra("carid", carId))
    }

    /**
     * Places the call only when the CALL_PHONE request returns a first result that is granted.
     * Empty or denied results do nothing.
     */
    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == C.Permission.CALL_PHONE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SystemUtil.call(this)
            }
        }
    }

    /**
     * Unregisters and removes the config map getWeb stored under carId, before the base class
     * tears down. A null carId skips the removal.
     */
    override fun onDestroy() {
        AppManager.getInstance().unregister(this)
        carId?.let { CarDetailUtil.removeMap(it) }
        super.onDestroy()
    }

}
