/*
 * Lets staff enter or edit one car record, either personal or dealer, along with its photos, then
 * save it locally or submit it for review. A sticky SendCarEven picks the source of the Car held
 * in `bean`: a new car, a locally stored car, or one fetched from the server. Two list adapters
 * for required and optional fields, and an image grid backed by `imgList`, all read and write that
 * same `bean`. Editing stays blocked behind overlay layouts until the VIN is accepted. Each field
 * picker (date selector, or a child activity for color, city, model or store) writes into `bean`
 * and refreshes the row stored in `position`. Photos become CarImgBeans queued to OSSUtil, and
 * checkImage turns their state into `buttonFlag`, which decides what the submit button does.
 */
package com.elnoria.hschefu.staff.core.sendcar

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.location.BDLocation
import com.cydador.dt_ext.exlib.commons.Utils.parity
import com.cydador.dt_ext.exlib.commons.logger.DtLogger
import com.cydador.dt_ext.exlib.commons.logger.debug
import com.cydador.dt_ext.exlib.commons.logger.error
import com.google.gson.Gson
import com.elnoria.hschefu.base.StrUtil
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.utils.LocationUtils
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.cToast
import com.elnoria.hschefu.staff.base.checkPermission
import com.elnoria.hschefu.staff.base.hideKeyboard
import com.elnoria.hschefu.staff.base.imgRquest
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.base.toPickPhoto
import com.elnoria.hschefu.staff.base.toRequestPermissionsResult
import com.elnoria.hschefu.staff.base.toTakePhoto
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.bean.api.CheckVinPostBean
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.bean.car.VinCarBean
import com.elnoria.hschefu.staff.bean.even.CarDetailNameEven
import com.elnoria.hschefu.staff.bean.even.EditCarNameEven
import com.elnoria.hschefu.staff.bean.even.MenuListEven
import com.elnoria.hschefu.staff.bean.even.OnCityEven
import com.elnoria.hschefu.staff.bean.even.RefreshEven
import com.elnoria.hschefu.staff.bean.even.SendCarEven
import com.elnoria.hschefu.staff.core.car.CarFragmentActivity
import com.elnoria.hschefu.staff.core.carname.CarNameEditActivity
import com.elnoria.hschefu.staff.core.city.CitySendActivity
import com.elnoria.hschefu.staff.core.detail.car.CarCardActivity
import com.elnoria.hschefu.staff.core.photo.OriginalPicActivity
import com.elnoria.hschefu.staff.core.sendcar.adapter.BibasicPullCarMustListAdapter
import com.elnoria.hschefu.staff.core.sendcar.adapter.ImgGridListAdapter
import com.elnoria.hschefu.staff.core.sendcar.manager.BibasicPullManager
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.db.DBManager
import com.elnoria.hschefu.staff.interfaces.SimpleItemTouchHelperCallback
import com.elnoria.hschefu.staff.utils.ActivityManagerUtils
import com.elnoria.hschefu.staff.utils.DateUtil
import com.elnoria.hschefu.staff.utils.ImageUtil
import com.elnoria.hschefu.staff.utils.OSSUtil
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.utils.TimeUtils
import com.elnoria.hschefu.staff.widget.IOSTextDialog
import com.elnoria.hschefu.staff.widget.InterceptTouchLayout
import com.elnoria.hschefu.staff.widget.MyRecycler
import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnBtnClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.ActionSheetDialog
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.NormalDialog
import com.elnoria.hschefu.staff.widget.timeselector.TimeSelector
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import java.io.File

/**
 * Implements PullCarContract.putBaseView, so BibasicPullManager.uploadCar can report back through
 * success() and failure(). DtLogger is the receiver type that the debug and error calls in
 * toSaveStaff log against.
 */
class SendPrivateCarActivity : BaseActivity(), PullCarContract.putBaseView, DtLogger {

    override fun getLayoutResource(): Int = R.layout.act_bibasic_send_privatecar

    /**
     * Read from the "message" intent extra. Any nonzero value keeps the audit-failure banner
     * hidden in initView.
     */
    private var messageType = 0
    /**
     * Screen title taken from SendCarEven or from saved state. It sets belongType (dealer entry is
     * 1, personal entry is 0, anything else is -1) and the adapters' mode.
     */
    var type: String? = null
    /**
     * Gson JSON of `bean`, only read back when the activity is restored from a saved Bundle.
     */
    var content: String? = null
    /**
     * Row index last tapped in either field list. One field is shared by both adapters, so result
     * handlers refresh whichever row was tapped most recently.
     */
    var position: Int = 0
    /**
     * Mirrors the last canEditItem argument. toSaveCar and toCheckCar refuse to run while it is
     * false.
     */
    private var isWindowClickable: Boolean = false
    /**
     * Hides the right toolbar button and locks editing before any data is known, then reads the
     * "mode" and "message" extras. It builds one TimeSelector reused by every date row, ranging
     * from 2000-01-01 00:00 up to DateUtil.getAmountTime(6). On a restore it rebuilds `bean` and
     * `imgList` from the Bundle and calls initView directly. Otherwise data arrives later through
     * initAct.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener({ onBackPressed() })
        val saveTextView = findViewById<TextView>(R.id.btnRight)
        saveTextView.visibility = View.INVISIBLE
        // Locking comes first so nothing is editable before initVin decides whether the VIN is
        // already accepted.
        canEditItem(false)
        startMode = IntentUtils.getIntExtra(intent, "mode", 0)
        messageType = IntentUtils.getIntExtra(intent, "message", 0)

        // Dispatches on `timeType`, set by showTimer just before the selector opens. The three
        // required dates refresh `position` in mustAdapter. The commercial insurance date lives in
        // the optional list, so it refreshes `optionalTimePosition` there instead.
        timeSelector = TimeSelector(this, TimeSelector.ResultHandler { time ->
            if ("年检到期日".equals(timeType)) {
                bean?.carInfo?.certExpire = time
                if (null != mustAdapter) {
                    mustAdapter!!.notifyItemChanged(position)
                }

            } else if ("上牌时间".equals(timeType)) {
                bean?.regDate = time
                if (null != mustAdapter) {
                    mustAdapter!!.notifyItemChanged(position)
                }

            } else if ("交强险到期日".equals(timeType)) {
                bean?.carInfo?.liabilityExpire = time
                if (null != mustAdapter) {
                    mustAdapter!!.notifyItemChanged(position)
                }
            } else if ("商业险到期日".equals(timeType)) {
                bean?.carInfo?.insuranceExpire = time
                if (null != optionalAdapter) {
                    optionalAdapter!!.notifyItemChanged(optionalTimePosition)
                }
            }
        }, "2000-01-01 00:00", DateUtil.getAmountTime(6))
        // Paired with unregister in onDestroy. The sticky @Subscribe handlers below (initAct,
        // backEditName, imUpError) depend on this registration.
        AppManager.getInstance().register(this)
        // The casts assume onSaveInstanceState wrote all three keys. markImgList is not rebuilt on
        // this path.
        if (null != savedInstanceState) { //恢复保存的内容
            content = savedInstanceState["content"] as String
            type = savedInstanceState["type"] as String
            val img = savedInstanceState["img"] as String

            val title = findViewById<TextView>(R.id.title_label)
            title.text = type
            bean = Gson().fromJson<Car>(content, Car::class.java)
            // The image list was saved wrapped in ImageListBean, so it is unwrapped the same way
            // here.
            val imgs = Gson().fromJson(img, ImageListBean::class.java)
            imgList = imgs.imgList
            initView()
        }
    }

    /**
     * Three cases. If the event has no id, a new Car is created with a fresh UUID, reqType 0 and
     * the default image slots. A local car is reused as given. A remote car is fetched
     * asynchronously, and `bean` is filled in the callback. For existing cars, assess defaults to
     * "Y" when an appraiser is set, and test defaults to "Y" unless level is "0". The event is
     * then removed, and initView builds the screen from whatever `bean` holds at that moment.
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    fun initAct(mainEven: SendCarEven) {
        type = mainEven.type
        (findViewById<TextView>(R.id.title_label)).text = type

        if (null == mainEven.id) {
            bean = Car()
            bean!!.reqType = 0
            bean!!.id = StrUtil.genUUID()
            bean!!.belongType = when (type) {
                "车商车辆信息录入" -> 1
                "个人车辆信息录入" -> 0
                else -> -1
            }
            // For a new car the image slots come from BibasicPullManager.getCarImgList using only
            // the id. markImgList keeps a copy of the starting list.
            imgList.addAll(BibasicPullManager.getCarImgList(bean?.id))
            markImgList.addAll(imgList)
            checkImage()
        } else if (mainEven.isLocalCar && null != mainEven.carBean) {
            bean = mainEven.carBean
            imgList.addAll(BibasicPullManager.getCarImgList(bean?.id, bean?.carImgs))
            markImgList.addAll(imgList)
            checkImage()
            if (null == bean?.assess && null != bean?.car_appraiser) {
                bean?.assess = "Y"
            }
            if (null == bean?.test && bean?.level != "0") {
                bean?.test = "Y"
            }
            bean?.belongType = when (type) {
                "车商车辆信息录入" -> 1
                "个人车辆信息录入" -> 0
                else -> -1
            }
        } else if (!mainEven.isLocalCar && null != mainEven.id) {
            getCarDeatail(mainEven.id)
        }

        // While a remote fetch is pending `bean` is null, so this test is false. Only new or local
        // cars with an unrecognised title are rejected here, with a toast and finish.
        if (bean?.belongType == -1) {
            ToastUtil.showToast("错误的上传信息")
            finish()
        }

        // Removing the sticky event stops it from being delivered again to a later registration.
        AppManager.getInstance().removeEven(mainEven)

        initView()
    }

    /**
     * Holds the model-by-VIN request. getDetail returns early while it is non-null.
     */
    var detailCall: Call<Resps<List<VinCarBean>>>? = null
    /**
     * Loads a car by id through getCarById2. On success it repeats the local-car setup (images,
     * assess and test defaults, belongType), then calls initView. On failure it shows a toast and
     * closes the screen.
     */
    private fun getCarDeatail(id: String) {
        val callbacck = object : BaseCallBack<Resps<Car>>() {
            override fun onSuccess(response: Resps<Car>) {
                super.onSuccess(response)
                bean = response.data
                imgList.addAll(BibasicPullManager.getCarImgList(bean?.id, bean?.carImgs))
                markImgList.addAll(imgList)
                checkImage()
                if (null == bean?.assess && null != bean?.car_appraiser) {
                    bean?.assess = "Y"
                }
                if (null == bean?.test && bean?.level != "0") {
                    bean?.test = "Y"
                }
                bean?.belongType = when (type) {
                    "车商车辆信息录入" -> 1
                    "个人车辆信息录入" -> 0
                    else -> -1
                }
                initView()
            }

            override fun onFailure(call: Call<Resps<Car>>, t: Throwable) {
                super.onFailure(call, t)
                TToast(this@SendPrivateCarActivity, "获取车辆数据失败,请重试")
                finish()
            }
        }

        ApiService.getInstance().getCarById2(id).enqueue(callbacck)
    }

    /**
     * Receives the model name and detail id chosen in the name-editing flow and stores them on
     * `bean`. It then refreshes the tapped row and removes the sticky event.
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    fun backEditName(even: EditCarNameEven) {
        bean?.carDetailName = even.name
        bean?.detailId = even.id
        if (null != mustAdapter) {
            mustAdapter!!.notifyItemChanged(position)
        }
        AppManager.getInstance().removeEven(even)

    }

    /**
     * Switches all three overlay layouts together. Locking them also sets the hint that tells the
     * user to confirm the VIN first.
     */
    fun canEditItem(isWindowClickable: Boolean) {
        this.isWindowClickable = isWindowClickable
        if (isWindowClickable) {
            findViewById<InterceptTouchLayout>(R.id.interceptTouch_layout1).changeTouch(true)
            findViewById<InterceptTouchLayout>(R.id.interceptTouch_layout2).changeTouch(true)
            findViewById<InterceptTouchLayout>(R.id.interceptTouch_layout3).changeTouch(true)
        } else {
            findViewById<InterceptTouchLayout>(R.id.interceptTouch_layout1).changeTouch(false)
            findViewById<InterceptTouchLayout>(R.id.interceptTouch_layout2).changeTouch(false)
            findViewById<InterceptTouchLayout>(R.id.interceptTouch_layout3).changeTouch(false)
            findViewById<InterceptTouchLayout>(R.id.interceptTouch_layout1).setHint("请先确认车架号再进行其他操作")
            findViewById<InterceptTouchLayout>(R.id.interceptTouch_layout2).setHint("请先确认车架号再进行其他操作")
            findViewById<InterceptTouchLayout>(R.id.interceptTouch_layout3).setHint("请先确认车架号再进行其他操作")

        }
    }

    /**
     * Created once by initImgList. Later initImgList calls only notify it.
     */
    var imaAdapter: ImgGridListAdapter? = null


    /**
     * The audit banner shows only when messageType is 0 and `bean.audit` is non-empty. The
     * sections are then built. The last two showOrHideList calls flip the optional and image
     * sections, so they end up in the opposite of their layout visibility; for example, a section
     * that starts VISIBLE ends collapsed.
     */
    private fun initView() {
        if (messageType != 0) {
            findViewById<LinearLayout>(R.id.ll_auditFailed).visibility = View.GONE
        } else {
            if (null != bean?.audit && bean!!.audit!!.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.ll_auditFailed).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_auditFailedReason).text = bean?.audit

            } else {
                findViewById<LinearLayout>(R.id.ll_auditFailed).visibility = View.GONE
            }
        }

        initVin()

        initMustList()

        initOptionalList()

        initImgList()

        findViewById<TextView>(R.id.must_tv).setOnClickListener(View.OnClickListener {
            // The required header toggles the solo_zone container rather than the list itself.
            showOrHideList(findViewById<RelativeLayout>(R.id.solo_zone), findViewById<TextView>(R.id.must_tv))
        })

        findViewById<TextView>(R.id.optional_tv).setOnClickListener(View.OnClickListener {
            showOrHideList(findViewById<MyRecycler>(R.id.optional_edit_list), findViewById<TextView>(R.id.optional_tv))
        })
        findViewById<TextView>(R.id.img_tv).setOnClickListener(View.OnClickListener {
            showOrHideList(findViewById<MyRecycler>(R.id.img_list), findViewById<TextView>(R.id.img_tv))
        })

        showOrHideList(findViewById<MyRecycler>(R.id.optional_edit_list), findViewById<TextView>(R.id.optional_tv))

        showOrHideList(findViewById<MyRecycler>(R.id.img_list), findViewById<TextView>(R.id.img_tv))
    }

    /**
     * Shows the VIN. If reqType is 1 or null, reqType is forced to 1, the VIN field is made
     * read-only and editing is unlocked at once. Otherwise a 17-character VIN is checked right
     * away. With any other length, a watcher checks the text whenever it becomes exactly 17
     * letters or digits (upper-cased) or becomes empty, because the pattern also accepts an empty
     * field.
     */
    private fun initVin() {
        findViewById<EditText>(R.id.vin_edit).setText(bean?.cst?.vin)
        if (bean == null) return
        if (bean?.reqType == 1 || bean?.reqType == null) {
            bean?.reqType = 1
            findViewById<EditText>(R.id.vin_edit).setFocusable(false);
            findViewById<EditText>(R.id.vin_edit).setClickable(false);
            canEditItem(true)
        } else {
            if (null != bean?.getCst() && bean?.cst?.vin?.length == 17) {
                val vinPostBean = CheckVinPostBean(bean?.cst?.vin);
                // The car id goes with the VIN when present, so the check can relate the VIN to
                // this car's id.
                if (null != bean?.id) {
                    vinPostBean.carId = bean?.id;
                }
                checkVin(vinPostBean)
            } else {
                // The watcher is attached only in this branch, so an already valid VIN is never
                // rechecked while typing.
                findViewById<EditText>(R.id.vin_edit).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {

                        if (StringUtils.Regular(s.toString(), "^$|^[a-zA-Z0-9]{17}$")) {
                            var edit = CheckVinPostBean(s.toString().toUpperCase())

                            if (null != bean?.id) {
                                edit.carId = bean?.id
                            }
                            checkVin(edit)
                        }

                    }
                })
            }

        }
    }

    /**
     * Request handle for the VIN check. checkVin returns early while it is non-null, so only one
     * check is started at a time.
     */
    var checkVinCall: Call<Resps<Any>>? = null
    /**
     * Needs network, shows the network error otherwise. The result is handled by CheckVinCallback,
     * which is given this activity and the posted VIN.
     */
    private fun checkVin(vin: CheckVinPostBean) {
        if (!isNetworkConnected(this)) {
            ToastUtil.showToast(resources.getString(R.string.error_net))
            return
        }
        if (null != checkVinCall) {
            return
        }
        checkVinCall = ApiService.getInstance().checkVin(vin)
        checkVinCall?.enqueue(CheckVinCallback(this, vin))
    }

    /**
     * Adapter for the required fields. The third constructor argument `true` is the only
     * difference from optionalAdapter.
     */
    var mustAdapter: BibasicPullCarMustListAdapter? = null
    private fun initMustList() {
        val managermust = LinearLayoutManager(this)
        val must_edit_list = findViewById<MyRecycler>(R.id.must_edit_list)
        must_edit_list.setLayoutManager(managermust)
        mustAdapter = BibasicPullCarMustListAdapter(bean, type
                ?: "个人车辆信息录入", true)
        val mustEdit = findViewById<MyRecycler>(R.id.must_edit_list)
        mustEdit.setAdapter(mustAdapter)
        // Routes taps by row label and records the row first. Request codes used: 6 for color, 2
        // for city, 8 for dealer store, and 1 for the model name opened from pickCarDetail.
        mustAdapter?.setOnItemClickListener { name, position ->
            this@SendPrivateCarActivity.position = position
            when (name) {
                "颜色" -> startActivityForResult(Intent(this@SendPrivateCarActivity, ColorActivity::class.java), 6)
                "上牌时间" -> {
                    showTimer(name, bean?.regDate)
                }
                "车型" -> {
                    pickCarDetail()
                }
                "车辆所在地" -> {
                    // The city code falls back in order: the car's city, then the current
                    // location's cityCode, then the logged-in user's city. The name is looked up
                    // with Integer.valueOf, so a non-numeric code throws, is caught, and leaves
                    // `city` null.
                    var code: String? = bean?.city
                    if (null == bean || null == code) {
                        var local: BDLocation? = LocationUtils.getInstense().getLocalLocation()
                        code = local?.cityCode
                    }
                    if (code == null) {
                        val user = PreUtils.loadUser();
                        code = user?.city
                    }
                    var city: String? = null
                    if (null != code) {
                        try {
                            city = DBDict.getInstance(AppManager.getInstance()).getCityName(Integer.valueOf(code))

                        } catch (e: Exception) {
                            e.printStackTrace();
                        }
                    }
                    // The current city and code are posted just before the city picker is
                    // launched.
                    AppManager.getInstance().post(OnCityEven(city, code, null))
                    startActivityForResult(Intent(this@SendPrivateCarActivity, CitySendActivity::class.java), 2)
                }
                "年检到期日" -> {
                    showTimer(name, bean?.carInfo?.certExpire)
                }
                "交强险到期日" -> {
                    showTimer(name, bean?.carInfo?.liabilityExpire)
                }
                "车商归属" -> {
                    // The store list receives the car's current city as its "city" extra.
                    startActivityForResult(Intent(this@SendPrivateCarActivity, StoreListActivity::class.java).putExtra("city", bean?.city), 8);
                }
            }
        }
    }

    /**
     * Requires network and a VIN that passes `parity` with the 17-alphanumeric pattern and the
     * given message. getDetail runs only when `parity` returns true.
     */
    private fun pickCarDetail() {
        if (!isNetworkConnected(this)) {
            TToast(this, R.string.error_net)
            return;
        }
        var vin: String? = bean?.cst?.vin;
        if (parity(vin, this, "^$|^[a-zA-Z0-9]{17}$", "请填写了正确的车架号再选择车型")) getDetail();
    }

    /**
     * Shows the progress dialog before the in-flight check, then queries models by the car's VIN.
     * GetDetailCallback handles the reply.
     */
    private fun getDetail() {
        if (!isNetworkConnected(this)) {
            ToastUtil.showToast(resources.getString(R.string.error_net))
            return;
        }
        showProgressDialog("正在获取车型信息……");

        if (null != detailCall) {
            return
        }
        detailCall = ApiService.getInstance().queryVin(bean?.cst?.vin)
        detailCall?.enqueue(GetDetailCallback(this))
    }

    /**
     * Posts the car and the chosen VinCarBean, then opens the name editor with request code 1. The
     * edited name itself returns through backEditName, not through the result Intent.
     */
    fun toEditDetailName(vinCarBean: VinCarBean?) {
        AppManager.getInstance().post(CarDetailNameEven(bean, vinCarBean))
        startActivityForResult(Intent(this, CarNameEditActivity::class.java), 1)
    }

    /**
     * Same as the overload above, but also passes the edit flag in the event.
     */
    fun toEditDetailName(vinCarBean: VinCarBean?, isEdit: Boolean) {
        AppManager.getInstance().post(CarDetailNameEven(bean, vinCarBean, isEdit))
        startActivityForResult(Intent(this, CarNameEditActivity::class.java), 1)
    }

    /**
     * Adapter for the optional fields, built over the same `bean` as mustAdapter.
     */
    private var optionalAdapter: BibasicPullCarMustListAdapter? = null

    private fun initOptionalList() {
        val optionalManager = LinearLayoutManager(this)
        findViewById<MyRecycler>(R.id.optional_edit_list).setLayoutManager(optionalManager)
        optionalAdapter = BibasicPullCarMustListAdapter(bean, type
                ?: "个人车辆信息录入")
        findViewById<MyRecycler>(R.id.optional_edit_list).setAdapter(optionalAdapter)

        // Only the commercial insurance row reacts. Its row is also kept in
        // `optionalTimePosition`, because `position` can be overwritten by a tap in the required
        // list.
        optionalAdapter?.setOnItemClickListener { name, position ->
            this@SendPrivateCarActivity.position = position
            when (name) {
                "商业险到期日" -> {
                    optionalTimePosition = position
                    showTimer(name, bean?.carInfo?.insuranceExpire)

                }
            }
        }
    }

    private var optionalTimePosition: Int = 0
    /**
     * Handle returned by toTakePhoto. The camera result (7100) reads its imgUri and imagePath to
     * find the saved photo.
     */
    private var imgRquest: imgRquest? = null;
    /**
     * Builds a two-column grid over the same `imgList` instance, so changes to the list followed
     * by a notify show up directly. ItemTouchHelper allows dragging. Every listener sets the
     * editing state (ImgBean, Imgposition, isAdd, mShowOriginal) before opening the action sheet
     * that onActivityResult later relies on.
     */
    private fun initImgList() {
        if (null == imaAdapter) {
            val managerimg = GridLayoutManager(this, 2)
            findViewById<MyRecycler>(R.id.img_list).setLayoutManager(managerimg)
            imaAdapter = ImgGridListAdapter(imgList, requstManager)

            findViewById<MyRecycler>(R.id.img_list).setAdapter(imaAdapter)

            val callback = SimpleItemTouchHelperCallback(imaAdapter)
            val touchHelper = ItemTouchHelper(callback)
            touchHelper.attachToRecyclerView(findViewById<MyRecycler>(R.id.img_list))
            // Tapping an existing image means replace mode. "View original" is offered only if the
            // image has a local path or a remote img.
            imaAdapter?.setOnItemClickListener { bean, position ->
                isAdd = false
                ImgBean = bean
                Imgposition = position
                mShowOriginal = !TextUtils.isEmpty(bean.localPath) || !TextUtils.isEmpty(bean.img)
                findViewById<InterceptTouchLayout>(R.id.interceptTouch_layout3).requestFocus();
                showActionSheetDialog()
            }
            imaAdapter?.setOnItemLongClickListener(ImgLongClickListener(this))
            // Stops at 36 images. Otherwise it prepares a new bean for this car in add mode. The
            // lambda ignores its argument, so Imgposition takes the activity's `position` field.
            imaAdapter?.setAddMoreListener { _ ->
                if (imgList.size == 36) {
                    TToast(this@SendPrivateCarActivity, "图片最多上传36张")
                } else {
                    ImgBean = CarImgBean(bean?.id, "其他", "其他")
                    Imgposition = position
                    isAdd = true
                    mShowOriginal = false
                    showActionSheetDialog()

                }
            }
            // Retry: sets isUpdate back to 0, redraws the cell and queues the same bean for upload
            // again.
            imaAdapter?.addTryAgainListener { bean, tag ->
                bean.isUpdate = 0
                imaAdapter?.notifyItemChanged(tag)
                OSSUtil.instance()?.addQueue(bean, null);
            }
            // Same editing state as a normal tap, but the index comes from the adapter's tag.
            imaAdapter?.addTryOtherListener { bean, tag ->
                isAdd = false
                ImgBean = bean
                Imgposition = tag
                mShowOriginal = !TextUtils.isEmpty(bean.localPath) || !TextUtils.isEmpty(bean.img)
                findViewById<InterceptTouchLayout>(R.id.interceptTouch_layout3).requestFocus();
                showActionSheetDialog()
            }

        } else {
            imaAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Decides whether the action sheet gets the third "view original" entry.
     */
    private var mShowOriginal = false

    /**
     * Flips visibility and swaps the arrow: down when collapsed, up when expanded. Bounds are set
     * from the drawable's minimum size before it is attached to the right of the text.
     */
    private fun showOrHideList(showView: View, tvView: TextView) {
        if (showView.visibility == View.VISIBLE) {
            showView.visibility = View.GONE
            val drawable = resources.getDrawable(R.mipmap.b_ic_down)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            showView.visibility = View.VISIBLE
            val drawable = resources.getDrawable(R.mipmap.b_ic_up)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * Records which field is being edited for the result handler. The annual-inspection date is
     * picked as year-month only; every other date as year-month-day. Without a stored value the
     * selector opens at the current time.
     */
    private fun showTimer(string: String, time: String?) {
        timeType = string
        if (string == "年检到期日") {
            timeSelector?.setMode(TimeSelector.MODE.YM)
        } else {
            timeSelector?.setMode(TimeSelector.MODE.YMD)
        }
        timeSelector?.setIsLoop(false)
        timeSelector?.show(time
                ?: TimeUtils.stampToDate(System.currentTimeMillis().toString()))
    }

    /**
     * Called with a View, so it works as a click handler. Blocked until the VIN is accepted, then
     * hides the keyboard and saves locally.
     */
    fun toSaveCar(view: View) {
        if (!isWindowClickable) {
            ToastUtil.showToast("请先验证车架号")
            return
        }
        hideKeyboard(this)
        toSaveStaff(0)
    }

    /**
     * Copies the images into `bean` and recomputes `buttonFlag` before acting. Acting on a stale
     * flag could submit while uploads are still open.
     */
    fun toCheckCar(view: View) {
        if (!isWindowClickable) {
            ToastUtil.showToast("请先验证车架号")
            return
        }
        bean?.carImgs = imgList
        checkImage()
        // 200 submits the car, 500 restarts failed uploads, and 0 means uploads are still running.
        // -1 names the first image whose isUpdate is -1 as not chosen. Any other flag, such as -2,
        // asks the user to complete the data.
        when (buttonFlag) {
            200 -> {
                showProgressDialog("保存中……")
                BibasicPullManager.uploadCar(bean, this)
            }
            500 -> startImage()
            0 -> {
                TToast(this, "图片上传中，请稍后")
                return
            }
            -1 -> {
                for (img in imgList) {
                    if (img.isUpdate == -1) {
                        ToastUtil.showToast(img.name + "图片未选择")
                        return
                    }
                }
                return
            }
            else -> TToast(this, "请完善资料后再试")
        }
    }

    /**
     * Images requeued by startImage. While it is non-empty, another restart is refused. imUpError
     * removes entries as they report back.
     */
    private val aList = ArrayList<CarImgBean>()
    /**
     * Starts at -1 and is changed only by checkImage.
     */
    private var buttonFlag = -1


    /**
     * Requeues only images with isUpdate 500: each is added to aList, set to 0 and redrawn. For
     * example, two failed images out of ten send exactly two new uploads.
     */
    private fun startImage() {
        if (aList.size != 0) {
            TToast(this, "图片上传中，请稍后再试")
            return
        }
        for (bean in imgList) {
            if (bean.isUpdate == 500) {
                aList.add(bean)
                bean.isUpdate = 0
                imaAdapter?.notifyItemChanged(imgList.indexOf(bean))
                OSSUtil.instance()?.addQueue(bean, null)
            }
        }
    }

    /**
     * Runs for every CarImgBean posted, whatever its state. It redraws that image, drops it from
     * aList and recomputes the submit flag.
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    fun imUpError(imgEven: CarImgBean) {
        imaAdapter?.notifyItemChanged(imgEven)
        aList.remove(imgEven)
        checkImage()
    }

    /**
     * Three choices: save locally, then use the dialog from toSaveStaff; leave without saving; or
     * cancel, handled by BackPressedListener.
     */
    override fun onBackPressed() {
        val dialog = NormalDialog(this)
        dialog.content("你当前的修改并未保存").style(1).btnNum(3)
                .btnText("保存", "不保存", "取消")
                .showAnim(null)
                .dismissAnim(null)
                .show()
        dialog.setOnBtnClickL(OnBtnClickL {
            dialog.dismiss()
            toSaveStaff(0)
        },
                OnBtnClickL {
                    dialog.dismiss()
                    finish()
                }, BackPressedListener(dialog))
    }

    /**
     * Attaches the images and clears `audit` so a reload does not show the old rejection, then
     * logs the car as indented JSON. If car_stat is "X" it sets reqType to 0 and asks the server
     * to delete the car. The car is saved to the local database in every case, then a dialog
     * offers to open the pending list.
     */
    private fun toSaveStaff(i: Int) {
        bean?.carImgs = imgList
        bean?.audit = null
        val json = Gson()
        val s = json.toJson(bean)?.toString()
        if (s == null || s.isBlank()) {
            debug(this@SendPrivateCarActivity, "Empty/Null json content")
        } else {
            try {
                val trimmed = s.trim()
                // The first character picks the parser. Both branches re-indent by 2 spaces for
                // the debug log. Other text, or text that fails to parse, is logged as invalid.
                when {
                    trimmed.startsWith("{") -> {
                        val json = JSONObject(trimmed).toString(2)
                        debug(this@SendPrivateCarActivity, json)
                    }
                    trimmed.startsWith("[") -> {
                        val json = JSONArray(trimmed).toString(2)
                        debug(this@SendPrivateCarActivity, json)
                    }
                    else -> {
                        error(this@SendPrivateCarActivity, "Invalid Json")
                    }
                }
            } catch (e: JSONException) {
                error(this@SendPrivateCarActivity, "Invalid Json")
            }
        }

        if (bean?.car_stat == "X") {
            bean?.reqType = 0
            ApiService.getInstance().deleteCar(bean?.id).enqueue(DeleteCarCallback())
        }
        // This runs after the delete request is only queued, so the saved copy already has reqType
        // 0.
        DBManager.getInstance(this).saveCar(bean)
        IOSTextDialog.Builder(this@SendPrivateCarActivity)
                .setCancelText("继续修改")
                .setContentText("车辆保存成功\n是否跳转至待上传列表")
                .setConfirmText("跳转车辆列表")
                .setConfirmListener(android.view.View.OnClickListener {
                    // belongType 0 opens the personal car list; any other value opens the dealer
                    // list. checkIndex 0 selects the first tab.
                    val type = if (bean?.belongType == 0) "个人车辆" else "车商车辆"
                    val even = MenuListEven(this::class.java.simpleName, type)
                    even.checkIndex = 0
                    val intent = Intent(this@SendPrivateCarActivity, CarFragmentActivity::class.java)
                    AppManager.getInstance().post(RefreshEven(this::class.java.simpleName, true))
                    // CLEAR_TOP brings an existing CarFragmentActivity forward and removes the
                    // activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent)
                    AppManager.getInstance().post(even);

                    finish()
                })
                .create().show()
    }


    /**
     * Built once in onCreate and shared by all date rows.
     */
    private var timeSelector: TimeSelector? = null
    /**
     * Same list instance the grid adapter shows. It is also saved into the Bundle and assigned to
     * `bean.carImgs` before saving or submitting.
     */
    var imgList: MutableList<CarImgBean> = ArrayList()
    /**
     * Copy of the images as they were when the car was loaded.
     */
    private var markImgList = ArrayList<CarImgBean>()

    /**
     * Label of the date field open in the selector, set by showTimer and read by its
     * ResultHandler.
     */
    private var timeType: String? = null
    /**
     * The car being edited. It stays null until initAct or the remote fetch fills it.
     */
    var bean: Car? = null
    /**
     * Writes the three keys that onCreate reads back. The image list is wrapped in ImageListBean
     * before it goes into the Gson JSON.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putString("content", Gson().toJson(bean).toString())
        outState?.putString("type", type)
        //imgList 转换为 JSON 保存
        val json = ImageListBean()
        json.imgList = imgList
        outState?.putString("img", Gson().toJson(json))
    }

    /**
     * Called after a successful submit. It closes any open CarCardActivity and posts a refresh
     * with refreshtype set. With startMode 1 the dialog offers to keep adding or to view the car.
     * Otherwise it offers the review list (tab index 1) or the car details.
     */
    override fun success() {
        proDialogDismiss()
        ActivityManagerUtils.getInstance().finishActivityclass(CarCardActivity::class.java)
        val even = RefreshEven(this::class.java.simpleName, true)
        even.setRefreshtype(true)
        AppManager.getInstance().post(even)
        if (startMode == 1) {
            IOSTextDialog.Builder(this)
                    .setCancelText("继续添加")
                    .setContentText("提交审核成功")
                    .setConfirmText("查看车辆详情")
                    .setConfirmListener(android.view.View.OnClickListener {
                        startActivity(Intent(this@SendPrivateCarActivity, CarCardActivity::class.java)
                                .putExtra("carId", bean?.id)
                                .putExtra("type", 1))
                        finish()
                    })
                    .setCancelListener(android.view.View.OnClickListener {
                        finish()
                    })
                    .create().show()
        } else {
            IOSTextDialog.Builder(this)
                    .setCancelText("查看审核列表")
                    .setContentText("提交审核成功")
                    .setConfirmText("查看车辆详情")
                    .setConfirmListener(android.view.View.OnClickListener {

                        startActivity(Intent(this@SendPrivateCarActivity, CarCardActivity::class.java)
                                .putExtra("carId", bean?.id)
                                .putExtra("type", 1))
                        finish()
                    })
                    .setCancelListener(android.view.View.OnClickListener {
                        val type = if (bean?.belongType == 0) "个人车辆" else "车商车辆"
                        val even = MenuListEven(this::class.java.simpleName, type)
                        even.checkIndex = 1
                        AppManager.getInstance().post(even);
                        val intent = Intent(this@SendPrivateCarActivity, CarFragmentActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent)
                        finish()
                    })
                    .create().show()
        }
    }

    /**
     * On a failed submit only the progress dialog is closed, so the user stays on the form.
     */
    override fun failure() {
        proDialogDismiss()
    }

    /**
     * Results not marked RESULT_OK are ignored. `position` says which required row to refresh for
     * codes 8, 1, 2 and 6.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            8 -> {
                bean?.storeId = data?.getStringExtra("storeId")
                bean?.storeName = data?.getStringExtra("storeName")
                mustAdapter?.notifyItemChanged(position)
            }
            // If the camera returned a thumbnail bitmap, it is first saved under the hschefu
            // folder with a timestamp name. After a 500 ms wait, the photo's path is read from the
            // DATA column for imgRquest.imgUri. If that throws, imagePath is used; with no cursor,
            // the URI path is used. Any missing file shows a toast and returns before anything is
            // queued.
            7100 -> //拍照返回
            {
                try {
                    val photo = data?.getExtras()?.get("data") as Bitmap?
                    if (null != photo) {
                        val fileName = System.currentTimeMillis().toString() + ".jpg"
                        ImageUtil.saveBitmapFile(photo, fileName)
                        val localPath = ImageUtil.getStorageDirectory(AppManager.getInstance()) + "/hschefu/" + fileName
                        ImgBean?.localPath = localPath
                        imaAdapter?.notifyItemChanged(Imgposition)
                    }
                    val string = resources.getString(R.string.error_cant_find_pictures)
                    SystemClock.sleep(500)
                    run {
                        val cursor = contentResolver.query(imgRquest?.imgUri, null, null, null, null)
                        if (cursor != null) {
                            try {
                                cursor.moveToFirst()
                                val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)

                                // 获取图片的绝对路径
                                val localPath = cursor.getString(index);
                                if (null != localPath && localPath != "null") {
                                    ImgBean?.localPath = localPath
                                } else {
                                    cToast(this, string);
                                    return
                                }
                            } catch (e: Exception) {
                                val file = File(imgRquest?.imagePath)
                                if (!file.exists()) {
                                    cToast(this, string);
                                    return
                                }
                                ImgBean?.localPath = file.absolutePath
                            } finally {
                                cursor.close()
                            }
                        } else {
                            val file = File(imgRquest?.imgUri?.path)
                            if (!file.exists()) {
                                cToast(this, string);
                                return
                            }
                            ImgBean?.localPath = file.absolutePath
                        }
                    }

                    //修改完后处理
                    ImgBean?.isUpdate = 0
                    ImgBean?.img = null

                    // A fresh bean replaces the tapped one and keeps its pull_id, name and type.
                    // change is "false" when the car's reqType is 0, otherwise "true".
                    val bean = CarImgBean(ImgBean?.pull_id!!, ImgBean?.name, ImgBean?.type)
                    bean.localPath = ImgBean?.localPath
                    bean.isUpdate = 0
                    if (this.bean?.reqType == 0) {
                        bean.change = "false"
                    } else {
                        bean.change = "true"
                    }
                    // Add mode appends to the list. Replace mode swaps the bean in at the index of
                    // the old one and redraws Imgposition.
                    if (isAdd && ImgBean != null) {
                        imgList.add(bean)
                        bean.postition = imgList.indexOf(bean)
                        imaAdapter?.notifyDataSetChanged()
                    } else {
                        bean.postition = imgList.indexOf(ImgBean!!)
                        imgList.set(bean.postition!!, bean)
                        imaAdapter?.notifyItemChanged(Imgposition)
                    }
                    OSSUtil.instance()?.addQueue(bean, null);

                } catch (e: NullPointerException) {
                    ToastUtil.showToast("拍照失败，请重新尝试拍照片")
                    e.printStackTrace();
                } catch (e: Exception) {
                    ToastUtil.showToast("拍照失败，请重新尝试该照片")
                    e.printStackTrace();
                }
            }
            // Gallery results arrive as path strings under "SELECTED_PHOTOS". An empty or missing
            // list changes nothing.
            7200 -> {
                if (null == data) return

                val result = data.getStringArrayListExtra("SELECTED_PHOTOS")

                if (null == result || result.isEmpty()) {
                    return
                } else {
                    val imgLists = ArrayList<CarImgBean>()
                    if (isAdd) {
                        for (s in result) {
                            // In add mode every path gets a new bean appended to the list,
                            // following the same change-flag rule as the camera path.
                            val bean = CarImgBean(ImgBean?.pull_id!!, ImgBean?.name, ImgBean?.type)
                            bean.localPath = s
                            imgList.add(bean)
                            imgLists.add(bean)
                            bean.isUpdate = 0
                            if (this.bean?.reqType == 0) {
                                bean.change = "false"
                            } else {
                                bean.change = "true"
                            }
                            bean.postition = imgList.indexOf(bean)
                        }
                        // Uploads are queued only after the grid is redrawn, once for each new
                        // bean.
                        if (imgLists.isNotEmpty()) {
                            imaAdapter?.notifyDataSetChanged()
                            for (imgBean in imgLists) {
                                OSSUtil.instance()?.addQueue(imgBean, null);
                            }
                        }
                    } else {
                        // Each picked path fills the next slot from Imgposition on; for example,
                        // Imgposition 3 with three photos rewrites slots 3, 4 and 5. The picker
                        // limit of defaultSize() - Imgposition, at least 1, is what bounds this run.
                        result.forEachIndexed { index, s ->
                            val carImgBean = imgList[Imgposition + index]
                            carImgBean.localPath = s
                            carImgBean.isUpdate = 0
                            carImgBean.postition = Imgposition + index
                            if (bean?.reqType == 0) {
                                carImgBean.change = "false"
                            } else {
                                carImgBean.change = "true"
                            }
                            OSSUtil.instance()?.addQueue(carImgBean, null);
                            imaAdapter?.notifyItemChanged(index + Imgposition)
                        }
                    }


                }

            }
            // The model name result came through backEditName. This only refreshes the row.
            1 -> {
                mustAdapter?.notifyItemChanged(position)
            }
            2 -> {
                // The picker returns the code under "citycode", and that code is stored as the
                // car's city.
                val cityName = data?.getStringExtra("citycode");
                bean?.city = cityName
                mustAdapter?.notifyItemChanged(position)
            }
            6 -> {
                // The color picker returns a code, not a display name.
                bean?.color = data?.getStringExtra("code")
                if (null != mustAdapter) {
                    mustAdapter!!.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Uses permission request code 2. If permission has to be asked first,
     * onRequestPermissionsResult then opens the picker for a single photo only.
     */
    fun choosePhoto() {
        if (this@SendPrivateCarActivity.checkPermission(2)) {
            // Batch size is capped at 9 per pick and at the room left under 36 images: with 30
            // images 6 may be picked, with 20 still 9. When replacing, the cap is the fixed slots
            // from Imgposition to the end, and at least 1.
            val canChoose_count = if (isAdd) {
                val canChoose = 36 - imgList.size
                if (canChoose < 9) {
                    canChoose
                } else {
                    9
                }
            } else {
                (BibasicPullManager.defaultSize() - Imgposition).coerceAtLeast(1);
            }
            this@SendPrivateCarActivity.toPickPhoto(canChoose_count);
        }
    }

    /**
     * Gson wrapper that turns the image list into an object with one imgList field for the saved
     * Bundle.
     */
    private class ImageListBean {
        var imgList: MutableList<CarImgBean> = ArrayList<CarImgBean>()
    }

    /**
     * True when the next camera or gallery result should append images instead of replacing
     * ImgBean.
     */
    private var isAdd = false;
    /**
     * Image being replaced, or the template for new images in add mode.
     */
    private var ImgBean: CarImgBean? = null;
    /**
     * Grid index redrawn after a replacement, and the first slot filled by a multi-photo
     * replacement.
     */
    private var Imgposition: Int = 0;
    /**
     * Entry 0 takes a photo (permission code 0) and entry 1 picks from the gallery (code 1), using
     * the same count rule as choosePhoto. Entry 2, present only when mShowOriginal is true, shows
     * the image full size.
     */
    private fun showActionSheetDialog() {
        val choosePhoto: Array<String> = if (mShowOriginal)
             arrayOf("拍照", "从手机相册选择", "查看原图")
        else
            arrayOf("拍照","从手机相册选择")

        val items = choosePhoto
        val dialog = ActionSheetDialog(this, items, null)
        dialog.isTitleShow(false).layoutAnimation(null).show();
        dialog.setOnOperItemClickL(OnOperItemClickL { parent, view, position, id ->
            when (position) {
                0 -> {//拍照
                    if (this@SendPrivateCarActivity.checkPermission(0)) {
                        try {
                            imgRquest = this@SendPrivateCarActivity.toTakePhoto(null)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@OnOperItemClickL
                        }
                    }
                }
                1 -> {//从相册获取
                    if (this@SendPrivateCarActivity.checkPermission(1)) {
                        val canChoose_count = if (isAdd) {
                            val canChoose = 36 - imgList.size
                            if (canChoose < 9) {
                                canChoose
                            } else {
                                9
                            }
                        } else {
                            (BibasicPullManager.defaultSize() - Imgposition).coerceAtLeast(1);
                        }

                        this@SendPrivateCarActivity.toPickPhoto(canChoose_count);
                    }
                }
                2 -> {
                    val OriginalIntent = Intent(this@SendPrivateCarActivity,OriginalPicActivity::class.java)
                    // The local path is preferred over the remote img, so a photo still uploading
                    // can be viewed.
                    val PicBean = ImgBean?.localPath ?: ImgBean?.img
                    OriginalIntent.putExtra("extra_photo_url", PicBean)
                    startActivity(OriginalIntent)
                }

            }
            dialog.dismiss()
        })

    }

    /**
     * Clears the OSS upload queue and unregisters. The register in onCreate is undone here.
     */
    override fun onDestroy() {
        super.onDestroy()
        OSSUtil.instance()?.clearOssQueue()
        AppManager.getInstance().unregister(this)

    }

    /**
     * After the permissions are granted it repeats the action that asked for them: code 0 the
     * camera, code 1 the gallery with the usual count, code 2 a single-photo pick. A denial or an
     * exception shows the same failure toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            if (toRequestPermissionsResult(requestCode, permissions, grantResults)) {
                if (requestCode == 0) {
                    imgRquest = this@SendPrivateCarActivity.toTakePhoto(null)
                }
                if (requestCode == 1) {
                    val canChoose_count = if (isAdd) {
                        val canChoose = 36 - imgList.size
                        if (canChoose < 9) {
                            canChoose
                        } else {
                            9
                        }
                    } else {
                        (BibasicPullManager.defaultSize() - Imgposition).coerceAtLeast(1);
                    }
                    this@SendPrivateCarActivity.toPickPhoto(canChoose_count);
                }
                if (requestCode == 2) {
                    this@SendPrivateCarActivity.toPickPhoto(1);
                }

            } else {//未全部通过
                ToastUtil.showToast("权限获取失败");
            }
        } catch (e: Exception) {
            ToastUtil.showToast("权限获取失败");
            e.printStackTrace()
        }
    }

    /**
     * Only code 500 changes the button text, to re-upload images; -1, 0 and 200 all show the
     * submit text. Any other code sets the flag to -2 and leaves the text as it was.
     */
    fun checkImage() {
        when (BibasicPullManager.checkCarImgs(imgList)) {
            -1 -> {
                findViewById<TextView>(R.id.check_commit_button).text = "提交审核"
                buttonFlag = -1
            }
            0 -> {
                findViewById<TextView>(R.id.check_commit_button).text = "提交审核"
                buttonFlag = 0
            }
            200 -> {
                findViewById<TextView>(R.id.check_commit_button).text = "提交审核"
                buttonFlag = 200
            }
            500 -> {
                findViewById<TextView>(R.id.check_commit_button).text = "重新上传图片"
                buttonFlag = 500
            }
            else -> {
                buttonFlag = -2
            }
        }
    }


    /**
     * Read from the "mode" extra. A value of 1 switches the success dialog to the keep-adding
     * variant.
     */
    private var startMode: Int = 0

}
