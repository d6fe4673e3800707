/*
 * Drives the staff home screen: it fills the banner, the user header and the role badges, builds
 * the menu grid, and routes each menu tap or EventBus event to the matching screen or check.
 * onCreate starts the server calls, and their callbacks write the shared fields that later clicks
 * read: mMenuList, mCanInterviewBiMarket, mIntent and isOneself. A device check runs at startup.
 * When the server returns an ID-card image, the code starts liveness detection, and the
 * LivenessResultEvent leads to a face comparison. A pass then submits either the device check
 * (checkDevice) or the order/task identity check (isOcr), depending on mIsCheckDevice.
 */
package com.elnoria.hschefu.staff.core.main

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.framework.config.Environment
import com.elnoria.hschefu.oa.framework.ui.activity.WebActivity
import com.elnoria.hschefu.oa.framework.utils.LogUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.IFaceCallback
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.model.Result
import com.elnoria.hschefu.oa.oasystem.model.event.CarTypeEvent
import com.elnoria.hschefu.oa.oasystem.model.event.CitySelectEvent
import com.elnoria.hschefu.oa.oasystem.model.event.LivenessResultEvent
import com.elnoria.hschefu.oa.oasystem.model.event.LogoutEvent
import com.elnoria.hschefu.oa.oasystem.model.vo.HomeMenuBean
import com.elnoria.hschefu.oa.oasystem.model.vo.MenuBean
import com.elnoria.hschefu.oa.oasystem.module.archives.activity.InOrAfterLoanActivity
import com.elnoria.hschefu.oa.oasystem.module.business.activity.BusinessProcessActivity
import com.elnoria.hschefu.oa.oasystem.module.business.activity.SignDataActivity
import com.elnoria.hschefu.oa.oasystem.module.business.activity.TotalBusinessActivity
import com.elnoria.hschefu.oa.oasystem.module.business.activity.VideoSignActivity
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LetterStatistics
import com.elnoria.hschefu.oa.oasystem.module.evaluate.activity.EvaluateActivity
import com.elnoria.hschefu.oa.oasystem.module.map.activity.ManMapActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.MyTaskListActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.OnlyImageDataActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.UpdateAuditActivity
import com.elnoria.hschefu.oa.oasystem.module.notice.activity.MyCustomerActivity
import com.elnoria.hschefu.oa.oasystem.module.notice.activity.NoticeCenterActivity
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.NoticeCommonBean
import com.elnoria.hschefu.oa.oasystem.module.notice.dialog.NoticeDialog
import com.elnoria.hschefu.oa.oasystem.module.overdue.activity.OverdueActivity
import com.elnoria.hschefu.oa.oasystem.module.user.utils.SecurityUtil
import com.elnoria.hschefu.oa.oasystem.module.user.vo.IsOCR
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.SampleLivenessActivity
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.VideoSignConfig
import com.elnoria.hschefu.oa.oasystem.module.videosign.network.HttpUtil
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2
import com.elnoria.hschefu.oa.oasystem.utils.Base64Util
import com.elnoria.hschefu.oa.oasystem.utils.DeviceUtil
import com.elnoria.hschefu.oa.oasystem.utils.FaceCompareUtil
import com.elnoria.hschefu.oa.oasystem.utils.FicoUtils
import com.elnoria.hschefu.oa.oasystem.utils.LocationUtils
import com.elnoria.hschefu.oa.oasystem.widget.IOSTextDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.IsGpsOPen
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.base.openGPS
import com.elnoria.hschefu.staff.base.showConfirmCancelDialog
import com.elnoria.hschefu.staff.bean.EeInfo
import com.elnoria.hschefu.staff.bean.MenuViewModel
import com.elnoria.hschefu.staff.bean.even.MainEven
import com.elnoria.hschefu.staff.bean.even.OnCityEven
import com.elnoria.hschefu.staff.core.findcar.BibasicFindCarActivity
import com.elnoria.hschefu.staff.core.mainmune.MyCarMenuListActivity
import com.elnoria.hschefu.staff.core.message.MessageCenterActivity
import com.elnoria.hschefu.staff.core.oaneed.ColorDialogFramgment
import com.elnoria.hschefu.staff.core.oaneed.SelectCarListActivity
import com.elnoria.hschefu.staff.core.oaneed.carname.CarNameEditActivity
import com.elnoria.hschefu.staff.core.setting.SettingActivity
import com.elnoria.hschefu.staff.core.statistics.StatisticsActivity
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.BannerImageLoader
import com.elnoria.hschefu.staff.utils.GuideUtil
import com.elnoria.hschefu.staff.utils.HomeMenuConvertUtil
import com.elnoria.hschefu.staff.utils.MenuUtil
import com.elnoria.hschefu.staff.utils.DictManager
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.widget.dialog.NoPermissionDialog
import com.elnoria.hschefu.staff.widget.dialog.ProhibitAgreementDialog
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.runtime.Permission
import com.youth.banner.listener.OnBannerListener
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import io.reactivex.Observable

class MainActivity : BaseActivity(), MainContract.View {
    /**
     * Assigned through setPresenter in onCreate before any presenter call, so the later calls
     * through it find it set.
     */
    private var presenter: MainContract.Presenter? = null

    /**
     * Holds the role strings of the last user shown; showInfo refills it on each call.
     */
    private val roles = mutableListOf<String>()

    /**
     * The filtered menu entries last handed to the adapter; click positions in the grid index into
     * this same list.
     */
    private var mMenuList = ArrayList<MenuViewModel>()

    /**
     * Becomes true only when the server's preference menu contains a biMarket entry, and nothing
     * here resets it; both the banner and the menu tile check it before opening BI.
     */
    var mCanInterviewBiMarket = false//是否用有权限访问BI市场
    val mAdapter = HomeMenuAdapter()
    /**
     * Set to false in the NAZHA environment. It is passed to the menu conversion and changes how
     * banner clicks are handled.
     */
    private var mIsContainsMoreMenu = true

    /**
     * The screen waiting behind the identity check; isOcr starts it after the check passes or when
     * no ID image is on file.
     */
    private var mIntent: Intent? = null
    /**
     * Updated from the queryTotal response on every resume.
     */
    private var totalCount: Int = 0
    private var dataFeedBackUnreadCount: Int = 0
    /**
     * Set once the identity check has passed; after that, the order and task tiles open directly
     * and skip the check.
     */
    var isOneself = false
    //活体检测
    private val REQUEST_CODE = 777
    /**
     * URL of the ID-card front image to compare faces against. A relative path from the server is
     * prefixed with the OSS base URL.
     */
    var mIdCardImage = ""
    /**
     * Similarity threshold from the server, parsed with toInt during comparison; a score below it
     * counts as a failure.
     */
    var mSysValue: String = ""
    /**
     * Tells which flow started liveness detection: true for the startup device check, false for
     * the order/task identity check started by isOcr.
     */
    var mIsCheckDevice = false

    override fun getLayoutResource(): Int {
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The steps run in order: the presenter is set before the network calls, the grid is
        // attached (initHomepageMenu) before getUserPreference fills it, and the EventBus is
        // registered before any check that ends in an event.
        super.onCreate(savedInstanceState)
        val loadUser = PreUtils.loadUser()
        VideoSignConfig.loadSystemConfig()
        AppManager.getInstance().toCheckVer()
        setPresenter(MainPresenter(this))

        initLocation()
        val bannerList = ArrayList<Int>()
        // In the NAZHA environment the first banner is left out, so only banner2 shows and the
        // "more" menu option is turned off.
        if (AppManager.getInstance().getEnv() != Environment.Env.NAZHA) {
            bannerList.add(R.drawable.ic_home_banner1)
        } else {
            mIsContainsMoreMenu = false
        }
        bannerList.add(R.drawable.ic_home_banner2)


        banner.setImageLoader(BannerImageLoader())
        banner.setImages(bannerList)
        banner.start()

        // The cached user is shown at once; when online, loadUser later redraws the header with
        // fresh server data.
        showInfo(loadUser)

        EventBus.getDefault().register(this)

        val roles = PreUtils.loadUser().roles

        // Remote refreshes run only when a network is present; offline, the header shows the
        // cached user again.
        if (isNetworkConnected(this)) {
            presenter?.toGetInfo()
            loadUser()
            doAsync { DictManager.saveAll() }
            presenter?.commitDeviceToken()
            presenter?.needCompress()
        } else {
            showInfo(loadUser)
        }

        initHomepageMenu()

        getUserPreference()

        GuideUtil.showDialog(this, "guide_home")

        initOaNeed()

        SecurityUtil.virtualLogin(this)
        SecurityUtil.checkSecurityStatus(this)
        getNotice()
        setListener();

        // Starts the device check: when the server returns an ID image, liveness detection follows
        // before the device is confirmed.
        checkDevice(true)
        getGpsPoup()
    }

    /**
     * Asks the server whether a GPS warning is pending; a true response opens a dialog that cannot
     * be dismissed without going to the notice center. Failures are ignored.
     */
    private fun getGpsPoup() {
        RxHttpPost2.getInstance()
            .post("gpsPoup",null)
            .doOnSubscribe { }
            .subscribe(object :TempObserver<Boolean>(){
                override fun onSuccess(data: Boolean?) {
                    if (data!=null&&data){
                        showGpsWarnDialog()
                    }
                }

                override fun onFailure(exception: HttpException?) {

                }

            })
    }

    override fun onRestart() {
        super.onRestart()
        // Checks the app version again each time the screen returns from the stopped state.
        AppManager.getInstance().toCheckVer()
    }

    //加载我的当前用户信息
    private fun loadUser() {
        // The server user replaces the saved one and the header is redrawn.
        val user = UserManager.getUser()
        ApiService.getInstance().getUserById(user).enqueue(object : BaseCallBack<BaseResponse2<EeInfo>>() {
            override fun onSuccess(response: BaseResponse2<EeInfo>) {
                super.onSuccess(response)
                PreUtils.saveUser(response.data)
                showInfo(response.data)
                //NAZHA 环境不弹出禁访协议
                if (AppManager.getInstance().getEnv() != Environment.Env.NAZHA) {

                    if (response.data.banSign != null) {
                        val isBanSign = response.data.banSign
                        if (isBanSign != null) {
                            if (isBanSign == 1) {
                                //不用签署禁访协议
                                return
                            }
                        }
                    }
                    // Builds the rules-page address from the current environment's web base URL.
                    val webUrl = Environment(AppManager.getInstance().getEnv()).getWebUrl() + "oa/rules-page"

                    showProhibitDialog(webUrl)
                }

            }
        })
    }

    private fun getUnRead() {
        RxHttpPost2
                .getInstance()
                .post("queryTotal", mapOf("customerId" to UserManager.getUserId()))
                .subscribe(object : TempObserver<Int>() {
                    override fun onSuccess(item: Int?) {
                        item?.let {
                            this@MainActivity.totalCount = it

                        }
                    }

                    override fun onFailure(exception: HttpException?) {

                    }
                })
    }

    /**
     * Passes the page URL to the agreement dialog through its arguments Bundle under the key
     * "url".
     */
    private fun showProhibitDialog(url: String) {
        val dialog = ProhibitAgreementDialog()
        val bundle = Bundle()
        bundle.putString("url", url)
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "prohibit")
    }

    override fun onStart() {
        super.onStart()
        // Auto-play runs only while the screen is visible; onStop pauses it.
        banner.startAutoPlay()

    }

    override fun onStop() {
        super.onStop()
        banner.stopAutoPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so a finished activity stops getting events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 查询系统时间
     */
    private fun startManMap() {
        // Opens the staff map only during server-side hours. Characters 11–12 of the server time
        // string are read as the hour: "09" gives 9, which is in 8..20, so the map opens; "21"
        // shows a toast. A short or non-numeric string throws, and the catch swallows it.
        ApiService.getInstance().querySystemTime().enqueue(object : BaseCallBack<BaseResponse2<String>>() {
            override fun onSuccess(response: BaseResponse2<String>) {
                try {
                    val time: String = response.data
                    val substring = time.substring(11, 13)
                    val hour = substring.toInt()
                    if (hour in 8..20) {
                        startActivity(Intent(this@MainActivity, ManMapActivity::class.java))
                    } else {
                        ToastUtil.showToast("该时间段无法使用该功能")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }

            override fun onShowMsg(msg: String, string: String) {
            }

        })
    }

    /**
     * 检测位置权限
     */
    private fun checkPermissions() {

        // Location permission is requested only on Android M and above; on older versions nothing
        // happens here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val requestPermissions = arrayOf(Permission.ACCESS_FINE_LOCATION)
            if (requestPermissions.isNotEmpty()) {
                requestPermission(requestPermissions)
                return
            }

        }

    }

    /**
     * On grant, the location SDK is set up and the map time check starts.
     */
    private fun requestPermission(requestPermissions: Array<String>) {
        AndPermission.with(this)
                .runtime().permission(requestPermissions)
                .onGranted(Action<List<String>> {
                    for (item in it) {
                        when (item) {
                            Manifest.permission.ACCESS_FINE_LOCATION -> {
                                AppManager.getInstance().initBaiDu()
                                startManMap()
                            }
                        }
                    }

                })
                .onDenied(Action<List<String>> {
                    // On denial, each requested permission missing from the denied list is
                    // collected. For location, the same setup and map check then run.
                    val collection = ArrayList<String>()
                    for (o in requestPermissions.indices) {
                        if (!it.contains(requestPermissions[o])) {
                            collection.add(requestPermissions[o])
                        }
                    }

                    for (item in collection) {
                        when (item) {
                            Manifest.permission.ACCESS_FINE_LOCATION -> {
                                AppManager.getInstance().initBaiDu()
                                startManMap()
                            }

                        }
                    }

                }).rationale(Rationale<List<String>> { context, data, executor ->
                    val sb = StringBuilder()
                    for (enName in Permission.transformText(this@MainActivity, data)) {
                        sb.append(enName).append(",")
                    }
                    sb.deleteCharAt(sb.length - 1)
                    IOSTextDialog.Builder(this@MainActivity)
                            .setContentText("请同意${sb.toString()}权限,否则应用将无法正常运行")
                            .setConfirmText("同意")
                            .setCancelText("拒绝")
                            .setCancelListener(View.OnClickListener {
                                executor.cancel()
                            })
                            .setConfirmListener(View.OnClickListener {
                                executor.execute()
                            }).create().show()

                }).start()
    }


    /**
     * Posts the event first, then opens the vehicle menu list only for the two types that open it;
     * both callers here pass one of them.
     */
    private fun skip(mainEven: MainEven) {
        AppManager.getInstance().post(mainEven)
        if (mainEven.type == "我的车辆"||mainEven.type == "资料上传"){
            startActivity(Intent(this, MyCarMenuListActivity::class.java))
        }else{
            TToast(this, "该功能 还在开发中")
        }
    }

    fun message(view: View) {
        startActivity(Intent(this, MessageCenterActivity::class.java))
    }

    fun setting(view: View) {
        startActivity(Intent(this, SettingActivity::class.java))
    }


    fun notice(view: View) {
        startActivity(Intent(this, NoticeCenterActivity::class.java))
    }


    /**
     * Back presses go to the app-wide double-back exit; super is skipped, so the default back
     * handling does not start from here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().doubleBackToExit()
            return false
        }
        return super.onKeyDown(keyCode, event)

    }

    override fun onError(str: String) {
        // Logs only when the tag allows ERROR, but the generic toast always shows.
        if (Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag, str.toString())
        }

        TToast(this, "发生未知错误")
    }

    override fun onMessage(msg: String) {
        TToast(this, msg)
    }

    /**
     * Sets the name, then ranks roles into two tiers: codes of 1000 and above are sales, codes
     * below are inspection, and the highest code in each tier sets its badge. For example,
     * ROLE_SALESMAN, ROLE_CSMANAGER and ROLE_DETECTOR give sales 1002 (城市经理) and inspection 900
     * (检测师).
     */
    override fun showInfo(info: EeInfo) {
        findViewById<TextView>(R.id.user_name).text = info.name
        // Without a role list, only the name is refreshed and both badges keep their earlier
        // state.
        info.roles ?: return

        roles.clear()
        roles.addAll(info.roles)
        var salesRole = 0
        var inspectionRole = 0
        roles.forEach {
            val roleToInt = roleToInt(it)
            // Unknown roles map to 0 and fall into the inspection tier, where they never beat the
            // starting 0.
            if (roleToInt >= 1000) {
                if (salesRole < roleToInt) {
                    salesRole = roleToInt
                }
            } else {
                if (inspectionRole < roleToInt) {
                    inspectionRole = roleToInt
                }
            }
        }
        if (salesRole != 0) {
            val user_type_c = findViewById<TextView>(R.id.user_type_c)
            when (salesRole) {
                1000 -> {
                    user_type_c.visibility = View.VISIBLE
                    user_type_c.text = "业务员"
                }
                1001 -> {
                    user_type_c.visibility = View.VISIBLE
                    user_type_c.text = "城市主管"
                }
                1002 -> {
                    user_type_c.visibility = View.VISIBLE
                    user_type_c.text = "城市经理"
                }
                else -> {
                    user_type_c.visibility = View.VISIBLE
                    user_type_c.text = "业务员"
                }
            }
        } else {
            findViewById<TextView>(R.id.user_type_c).visibility = View.GONE
        }

        // Any inspection code other than 900 or 901 hides the badge.
        if (inspectionRole != 0) {
            val user_type_d = findViewById<TextView>(R.id.user_type_d)
            when (inspectionRole) {
                900 -> {
                    user_type_d.visibility = View.VISIBLE
                    user_type_d.text = "检测师"
                }
                901 -> {
                    user_type_d.visibility = View.VISIBLE
                    user_type_d.text = "评估师"
                }
                else -> {
                    user_type_d.visibility = View.GONE
                }
            }
        } else {
            findViewById<TextView>(R.id.user_type_d).visibility = View.GONE
        }
    }

    /**
     * Maps each known role string to a rank code, and any other string to 0.
     */
    private fun roleToInt(it: String): Int {
        return when (it) {
            "ROLE_CSSUPERVISOR" -> {
                //城市主管
                1001
            }
            "ROLE_CSMANAGER" -> {
                //城市经理
                1002
            }
            "ROLE_DETECTOR" -> {
                //检测师
                900
            }
            "ROLE_SALESMAN" -> {
                //业务员
                1000
            }
            "ROLE_APPRAISER" -> {
                //评估师
                901
            }
            else -> {
                0
            }
        }
    }

    override fun setPresenter(presenter: MainContract.Presenter?) {
        this.presenter = presenter
    }

    /**
     * Reports the view as active until the activity begins finishing.
     */
    override fun isActive(): Boolean {
        return !isFinishing
    }

    override fun initLocation() {
        // The app-wide flag is cleared first, so the GPS prompt appears at most once each time the
        // flag is set.
        var canBaiDu = AppManager.getInstance().canBaiDu
        if (canBaiDu) {
            AppManager.getInstance().canBaiDu = false
            var iGPSOpen = IsGpsOPen(this)
            if (!iGPSOpen) {
                showConfirmCancelDialog(this, "没有打开gps", "是否打开gps定位？", DialogInterface.OnClickListener { dialog, which -> openGPS(this) }, null)
            }
        }

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Each time the window gains focus, it waits two seconds before checking the shared
            // extras. With no scheduler given, the timer emits on RxJava's computation scheduler.
            Observable
                    .timer(2000, TimeUnit.MILLISECONDS)
                    .subscribe {
                        try {
                            //获取跳转参数
                            if (extras != null) {
                                // A "target_activity" entry names a class in this package to open
                                // with all the extras. Clearing extras afterwards means the jump
                                // happens only once, even if focus returns.
                                if (extras!!.containsKey("target_activity")) {
                                    val intent = Intent()
                                    intent.component = ComponentName(application.packageName, extras!!.getString("target_activity"))
                                    intent.putExtras(extras)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    this@MainActivity.startActivity(intent)

                                    LogUtil.i("MainActivity -> ${extras!!.getString("target_activity")}")
                                    extras = null
                                }
                            }
                        } catch (e: Exception) {
                            // After any failure the extras are dropped too, so a bad target does
                            // not retry on the next focus change.
                            extras = null
                            e.printStackTrace()
                        }
                    }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logout(logooutEvent: LogoutEvent) {
        // Any expired-login event sends the user back to the login screen.
        ToastUtil.showToast("登录信息已过期,请重新登录")
        AppManager.getInstance().toLogin()

    }


    companion object {
        /**
         * One Bundle shared by every MainActivity instance. onWindowFocusChanged and getNotice
         * read it, and it is set to null once the jump runs or fails.
         */
        var extras: Bundle? = null
    }

    /**
     * Puts a new colour dialog into two activities' static fields, each tagged with its activity's
     * class name.
     */
    private fun initOaNeed() {
        OnlyImageDataActivity.colorDialog = ColorDialogFramgment()
        val colorDialog = OnlyImageDataActivity.colorDialog as ColorDialogFramgment
        colorDialog.clName = "com.elnoria.hschefu.oa.oasystem.module.mytask.activity.OnlyImageDataActivity"

        EvaluateActivity.colorDialog = ColorDialogFramgment()
        val evaluateColorDialog = EvaluateActivity.colorDialog as ColorDialogFramgment
        evaluateColorDialog.clName = "com.elnoria.hschefu.oa.oasystem.module.evaluate.activity.EvaluateActivity"
    }


    @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
    fun toFilterCarType(carTypeEvent: CarTypeEvent) {
        // An "online" car type opens the car list picker; any other value opens manual car-name
        // entry with the event's use type.
        if (carTypeEvent.carType == "online") {
            startActivity(Intent(this, SelectCarListActivity::class.java))
        } else {
            CarNameEditActivity.start(this, null, carTypeEvent.useType)
        }
    }


    @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
    fun toSelectCity(citySelectEvent: CitySelectEvent) {
        // Prefers the current location's city code and falls back to the saved user's city. The
        // code is parsed as Int for the dictionary lookup, and a parse or lookup failure leaves
        // the name null.
        val instense = LocationUtils.getInstense()
        var localLocation = instense.getLocalLocation()
        var cityCode = localLocation?.getCityCode()
        if (cityCode == null) cityCode = PreUtils.loadUser().city

        var cityName: String? = null
        if (cityCode != null) {
            try {
                cityName = DBDict.getInstance(AppManager.getInstance()).getCityName(cityCode.toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // An OnCityEven is always posted, even when the code and name are both null.
        AppManager.getInstance().post(OnCityEven(cityName, cityCode, null))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 4466 refreshes the location.
        if (requestCode == 4466) {
            LocationUtils.getInstense().refreshLocation(null)
        } else if (2 == requestCode) {
            println("----------------")
        }
    }

    private fun getNotice() {
        // When a notice ID came in through the extras, the notice popup is skipped.
        extras?.let {
            if (it.containsKey("noticeId"))
                return
        }
        RxHttpPost2.getInstance()
                .post("getNoticeList", mapOf("pageSize" to 10, "pageNum" to 1))
                .subscribe(object : TempObserver<List<NoticeCommonBean>?>() {
                    override fun onFailure(exception: HttpException?) {
                    }

                    override fun onSuccess(dataList: List<NoticeCommonBean>?) {
                        var list = dataList
                        if (list == null || list.isEmpty()) return

                        // Notices already popped three or more times are dropped. For pop counts
                        // 0, 1 and 3, the first two show, and only the one with count 1 is
                        // reported to updateDialogCount.
                        list =
                                list.filter { it.popCount < 3 }
                        if (list.isEmpty())
                            return

                        val popCountMoreThanZeroIdList = ArrayList<String>()
                        list.filter {
                            it.popCount > 0
                        }.forEach { popCountMoreThanZeroIdList.add("${it.id}") }

                        if (popCountMoreThanZeroIdList.isNotEmpty())
                            updateDialogCount(popCountMoreThanZeroIdList)

                        val dialog = NoticeDialog()
                        val bundle = Bundle()
                        bundle.putParcelableArrayList("list", list as ArrayList<NoticeCommonBean>)
                        dialog.arguments = bundle
                        // Shown with the framework fragmentManager, because NoticeDialog is used
                        // here as a platform fragment.
                        dialog.show(fragmentManager, "f")
                    }
                })
    }

    /**
     * Sends the IDs of notices shown again so the server can count them; the result and any
     * failure are ignored.
     */
    private fun updateDialogCount(list: ArrayList<String>) {
        RxHttpPost2.getInstance()
                .post("updateDialogCount", mapOf("noticeIds" to list))
                .subscribe(object : TempObserver<Any?>() {
                    override fun onFailure(exception: HttpException?) {
                    }

                    override fun onSuccess(data: Any?) {

                    }
                })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the unread data stays current after returning from other
        // screens.
        getWebLetterStatistics()
        getUnRead()
    }

    private fun getWebLetterStatistics() {
        RxHttpPost2
                .getInstance()
                .post<LetterStatistics>("getWebLetterStatistics", null)
                .subscribe(object : TempObserver<LetterStatistics>() {
                    override fun onSuccess(data: LetterStatistics) {
                        // Only when unread letters exist does the message line change. The latest
                        // customer-book letter comes first and the material-feedback letter
                        // second; a null content shows an empty string.
                        if (data.unreadCount != null && data.unreadCount!! > 0) {
                            if (data.customerBook?.latestLetter != null)
                                this@MainActivity.findViewById<TextView>(R.id.tvMessage).text = data.customerBook?.latestLetter?.content
                                        ?: ""
                            else if (data.materialFeedback?.latestLetter != null)
                                this@MainActivity.findViewById<TextView>(R.id.tvMessage).text = data.materialFeedback?.latestLetter?.content
                                        ?: ""
                        }

                    }

                    override fun onFailure(e: HttpException) {
                    }
                }
                )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun update(event: UpdateEvent) {
        // Any UpdateEvent reloads the menu from the server.
        getUserPreference()
    }

    private fun getUserPreference() {
        RxHttpPost2
                .getInstance()
                .post<HomeMenuBean>("getUserPreference", null)
                .subscribe(object : TempObserver<HomeMenuBean>() {
                    override fun onSuccess(data: HomeMenuBean) {
                        // Server children are cached first, then filtered to entries with selected
                        // == 1. When the server sends no children, the cached menu is used
                        // instead.
                        mMenuList.clear()
                        if (data.children != null) {
                            MenuUtil.save(this@MainActivity, data.children)
                            val size = data.children!!.size
                            for (i in 0 until size) {
                                // Stops at the first biMarket entry; finding one is what grants
                                // banner and tile access to BI.
                                if (data.children!![i].url == HomeMenuConvertUtil.MenuType.biMarket.name) {
                                    mCanInterviewBiMarket = true
                                    break
                                }
                            }
                            mMenuList.addAll(convert(HomeMenuConvertUtil.convert(data.children!!, mIsContainsMoreMenu)))

                        } else {
                            //从缓存获取
                            val menuList: ArrayList<MenuBean>? = MenuUtil.reStore(this@MainActivity)
                            if (menuList?.isNotEmpty() == true) {
                                mMenuList.addAll(convert(HomeMenuConvertUtil.convert(menuList, mIsContainsMoreMenu)))
                            }
                        }


                        mAdapter.setNewData(mMenuList)
                    }

                    // On a network failure the cache is used only when it is not empty; otherwise
                    // the grid keeps what it showed before.
                    override fun onFailure(e: HttpException) {
                        e.printStackTrace()
                        //网络异常，从缓存获取
                        val menuList = MenuUtil.reStore(this@MainActivity)
                        if (menuList?.isNotEmpty() == true) {
                            mMenuList.clear()
                            mMenuList.addAll(convert(HomeMenuConvertUtil.convert(menuList, mIsContainsMoreMenu)))
                            mAdapter.setNewData(mMenuList)
                        }
                    }

                })
    }

    /**
     * Returns a new list holding only entries marked selected == 1, in their original order; an
     * empty input gives an empty list.
     */
    private fun convert(menuList: ArrayList<MenuViewModel>): ArrayList<MenuViewModel> {
        val list = ArrayList<MenuViewModel>()
        if (menuList.isNotEmpty()) {
            for (i in menuList.indices) {
                if (menuList[i].selected == 1) {
                    list.add(menuList[i])
                }
            }
        }
        return list
    }

    private fun setListener() {
        findViewById<TextView>(R.id.tvMoreMessage)
                .setOnClickListener {
                    startActivity(Intent(this, NoticeCenterActivity::class.java))
                }
        // Without the "more" menu (NAZHA), every banner opens the PDF preview. Otherwise position
        // 0, banner1, is the BI entry, guarded by the BI permission flag.
        banner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                if (!mIsContainsMoreMenu) {
                    startActivity(Intent(this@MainActivity, PDFPreviewActivity::class.java))
                } else {
                    when (position) {
                        0 -> {//BI市场
                            if (mCanInterviewBiMarket) {
                                FicoUtils.startBiMarket(this@MainActivity)
                            } else {
                                NoPermissionDialog(this@MainActivity).show()
                            }
                        }
                        else -> {
                            startActivity(Intent(this@MainActivity, PDFPreviewActivity::class.java))
                        }
                    }
                }

            }
        })

    }

    private fun initHomepageMenu() {
        // A four-column grid. Taps look up mMenuList at the same position and branch on the
        // entry's url, which holds a MenuType name.
        rvHomepage.layoutManager = GridLayoutManager(this, 4)
        rvHomepage.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val menuViewModel = mMenuList[position]
            when (menuViewModel.url) {
                HomeMenuConvertUtil.MenuType.myOrder.name -> {//我的订单
                    val intent = Intent(this@MainActivity, TotalBusinessActivity::class.java)
                    // Until the identity check passes, the target is kept in mIntent and
                    // isOcr(false) runs first.
                    if (isOneself) {
                        startActivity(intent)
                    } else {
                        mIntent=intent
                        isOcr(false)
                    }

                }
                HomeMenuConvertUtil.MenuType.myTask.name -> {//我的任务
                    val intent = Intent(this@MainActivity, MyTaskListActivity::class.java)
                    if (isOneself) {
                        startActivity(intent)
                    } else {
                        mIntent=intent
                        isOcr(false)
                    }

                }
                HomeMenuConvertUtil.MenuType.loanManage.name -> {//贷款流程
                    // Only an explicit false blocks entry; a null user falls through to the
                    // business flow screen.
                    if (UserManager.getUser()?.canViewBusinessFlow() == false) {
                        ToastUtil.showToast("您暂时没有查看权限")
                    } else {
                        startActivity(Intent(this, BusinessProcessActivity::class.java))
                    }
                }
                HomeMenuConvertUtil.MenuType.creditScore.name -> {//征信查询
                    FicoUtils.startFico(this, "oa/fico/", "征信查询")
                }
                HomeMenuConvertUtil.MenuType.businessStatistics.name -> {//业务统计
                    StatisticsActivity.start(this)
                }
                HomeMenuConvertUtil.MenuType.salesManLocation.name -> {//业务员定位
                    // Needs viewGpsEnable == 1. It then checks the location permission, which
                    // leads to the time-gated map.
                    if (UserManager.getUser()?.viewGpsEnable == 1) {
                        checkPermissions()
                    } else {
                        ToastUtil.showToast("您暂时没有查看权限")
                    }
                }
                HomeMenuConvertUtil.MenuType.loanCalculation.name -> {//贷款计算
                    FicoUtils.startCalculator(this)
                }
                HomeMenuConvertUtil.MenuType.loanProcess.name -> {
                    InOrAfterLoanActivity.start(this)
                }
                HomeMenuConvertUtil.MenuType.systemEvaluation.name -> {//系统评估
                    EvaluateActivity.start(this)
                }
                HomeMenuConvertUtil.MenuType.modifyReview.name -> {//修改审价
                    startActivity(Intent(this@MainActivity, UpdateAuditActivity::class.java))
                }
                HomeMenuConvertUtil.MenuType.myCustomers.name -> {//我的客户
                    startActivity<MyCustomerActivity>()
                }
                HomeMenuConvertUtil.MenuType.videoFaceSign.name -> {//视频面签
                    startActivity<VideoSignActivity>()
                }
                HomeMenuConvertUtil.MenuType.overdueOrder.name -> {//逾期订单
                    startActivity<OverdueActivity>()
                }
                HomeMenuConvertUtil.MenuType.specialFace.name -> {//特殊面签
                    startActivity<SignDataActivity>()
                }
                HomeMenuConvertUtil.MenuType.myCars.name -> {//我的车辆
                    skip(MainEven(this.javaClass.simpleName, "我的车辆"))
                }
                HomeMenuConvertUtil.MenuType.vehicleSource.name -> {//车源信息

                    startActivity(Intent(this@MainActivity, BibasicFindCarActivity::class.java))

                }

                HomeMenuConvertUtil.MenuType.businessCenter.name -> {//业务中心

                    ToastUtil.showToast("开发中，敬请期待")
                }
                HomeMenuConvertUtil.MenuType.materialUpload.name -> {//资料上传
                    skip(MainEven(this.javaClass.simpleName, "资料上传"))
                }
                HomeMenuConvertUtil.MenuType.biMarket.name -> {//BI市场
                    if (mCanInterviewBiMarket)
                        FicoUtils.startBiMarket(this)
                    else
                        NoPermissionDialog(this).show()
                }
                HomeMenuConvertUtil.MenuType.insurance.name -> {//保险
                    var insureUrl = UserManager.getUser()?.insureUrl
                    // The insurance page opens only when the user has an insureUrl.
                    if (insureUrl != null) {
                        WebActivity.startWithUrl(this,  "保险",insureUrl)
                    } else
                        ToastUtil.showToast("无查看权限");
                }
                HomeMenuConvertUtil.MenuType.more.name -> {//编辑首页导航
                    startActivity(Intent(this@MainActivity, MenuManagerActivity::class.java))
                }
            }
        }
    }

    /**
     * Calls the isOCR endpoint with status 1. With isSubmit false it validates (isValidate 1): an
     * ID image on file starts liveness, and no image opens mIntent at once and marks the user as
     * checked. With isSubmit true it submits (isValidate 0) and then opens mIntent.
     */
    fun isOcr(isSubmit: Boolean){
        // Cleared so that a liveness result is handled as the order/task check, not the device
        // check.
        mIsCheckDevice = false

        var map = hashMapOf<String, Any>()
        if (isSubmit) {
            map["status"] = 1
            map["isValidate"] = 0
        } else {
            map["status"] = 1
            map["isValidate"] = 1
        }

        // The device UUID is sent under the "imei" key.
        val uuid = DeviceUtil.getUUID()
        map["imei"] = uuid
        RxHttpPost2.getInstance().post<IsOCR>("isOCR", map)
            .doOnSubscribe() {

            }
            .subscribe(object : TempObserver<IsOCR?>() {
                override fun onSuccess(data: IsOCR?) {
                    LoadingDialog.hideLoadingDialog()
                    if (isSubmit){
                        startActivity(mIntent)
                    }else{
                        if (data != null && data.credentialFrontImgUrl != null && data.credentialFrontImgUrl!!.isNotEmpty()) {
                            val credentialFrontImgUrl = data.credentialFrontImgUrl
                            SampleLivenessActivity.start(this@MainActivity, REQUEST_CODE)

                            if (credentialFrontImgUrl!!.contains("http"))
                                this@MainActivity.mIdCardImage = credentialFrontImgUrl
                            else {
                                // A path without "http" is treated as relative and prefixed with
                                // the OSS base URL of the current environment.
                                this@MainActivity.mIdCardImage = Environment(BaseApplication.getInstance().getEnv()).getOssOaUrl() + credentialFrontImgUrl
                            }
                            this@MainActivity.mSysValue = data.sysValue!!
                        } else {
                            startActivity(mIntent)
                            isOneself=true
                        }
                    }

                }

                override fun onFailure(exception: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(exception?.msg)
                }
            })
    }




    /**
     * Calls the isOCR endpoint with status 0. With check true it validates (isValidate 1) and
     * starts liveness when an ID image comes back. With check false it only submits (isValidate 0)
     * after a face match passes.
     */
    fun checkDevice(check : Boolean) {
        mIsCheckDevice = check

        var map = hashMapOf<String, Any>()
        if (check) {
            LoadingDialog.showLoadingDialog(this,"检查设备...",false)
            map["status"] = 0
            map["isValidate"] = 1
        } else {
            LoadingDialog.showLoadingDialog(this,"提交数据中...",false)
            map["status"] = 0
            map["isValidate"] = 0
        }

        val uuid = DeviceUtil.getUUID()
        map["imei"] = uuid
        RxHttpPost2.getInstance().post<IsOCR>("isOCR", map)
            .doOnSubscribe() {

            }
            .subscribe(object : TempObserver<IsOCR?>() {
                override fun onSuccess(data: IsOCR?) {
                    LoadingDialog.hideLoadingDialog()
                    if (check) {
                        // With no ID image returned, the device check ends here, and no liveness
                        // step follows.
                        if (data != null && data.credentialFrontImgUrl != null && data.credentialFrontImgUrl!!.isNotEmpty()) {
                            val credentialFrontImgUrl = data.credentialFrontImgUrl
                            SampleLivenessActivity.start(this@MainActivity, REQUEST_CODE)

                            if (credentialFrontImgUrl!!.contains("http"))
                                this@MainActivity.mIdCardImage = credentialFrontImgUrl
                            else {
                                this@MainActivity.mIdCardImage = Environment(BaseApplication.getInstance().getEnv()).getOssOaUrl() + credentialFrontImgUrl
                            }
                            this@MainActivity.mSysValue = data.sysValue!!
                        }
                    }

                }

                override fun onFailure(exception: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(exception?.msg)
                }
            })
    }

    /**
     * Downloads the ID image and compares it with the live face on a background thread, since the
     * image download is a network call.
     */
    private fun checkLivenessResult(base64: String) {

        LoadingDialog.hideLoadingDialog()

        LoadingDialog.showLoadingDialog(this, "正在比对...", false)
        thread {
            try {
                val bytesToBase64String = Base64Util.bytesToBase64String(HttpUtil.getByteFormUrl(mIdCardImage))

                FaceCompareUtil.check(base64, bytesToBase64String, object :
                        IFaceCallback {
                    override fun onSuccess(result: Result) {
                        // A failed verification still passes when the similarity reaches
                        // mSysValue. For example, with threshold 80, a score of 85 passes and 70
                        // fails. Only a failure in the device flow opens the blocking retry
                        // dialog.
                        if (result.verifyResult != true) {
                            if (result.similarity!! < mSysValue.toInt()) {
                                ToastUtil.showToast("人脸比对失败")
                                LoadingDialog.hideLoadingDialog()
                                if (mIsCheckDevice) {
                                    liveCheckDialog()
                                }
                                return
                            }
                        }
                        // After a match, the device flow submits with checkDevice(false); the
                        // order/task flow marks the user as checked and submits with isOcr(true),
                        // which then opens the waiting screen.
                        if (mIsCheckDevice) {
                            checkDevice(false)
                        } else {
                            isOneself = true
                            isOcr(true)
                        }

                    }

                    override fun onFail(msg: String) {
                        ToastUtil.showToast("人脸比对失败")
                        LoadingDialog.hideLoadingDialog()
                        if (mIsCheckDevice) {
                            liveCheckDialog()
                        }

                    }
                })
            } catch (e: Exception) {
                // Download or comparison errors only hide the loading dialog, and no retry is
                // offered.
                println(e)
                LoadingDialog.hideLoadingDialog()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun livenessResult(event: LivenessResultEvent) {
        // Only results tagged with this screen's request code count. A failed detection in the
        // device flow blocks with the retry dialog; in the order/task flow it shows a toast.
        if (event.requestCode == REQUEST_CODE) {
            if (event.isSuccess) {
                val base64 = event.base64
                checkLivenessResult(base64)
            } else {
                if (mIsCheckDevice) {
                    liveCheckDialog()
                } else {
                    ToastUtil.showToast("活体检测失败!")
                }
            }
        }
    }

    fun liveCheckDialog() {
        // Cannot be cancelled, so the user must either run liveness detection again or exit the
        // app.
        val builder = AlertDialog.Builder(this).setTitle("提示")
            .setMessage("活体检测失败！")
            .setCancelable(false)
            .setPositiveButton("重新检测") { dialog, which ->
                SampleLivenessActivity.start(this@MainActivity, REQUEST_CODE)
                dialog?.dismiss()
            }
            .setNegativeButton("退出应用") { dialog, which ->
                dialog?.dismiss()
                AppManager.getInstance().exit()
            }
            .create()
            .show()
    }

    private fun showGpsWarnDialog() {
        // Cannot be cancelled; confirming opens the notice center, where the warning can be seen.
        AlertDialog.Builder(this).setTitle("GPS预警")
            .setMessage("当前有GPS异常预警信息，请及时查看解决！")
            .setCancelable(false)
            .setPositiveButton("确定") { dialog, which ->
                startActivity(Intent(this, NoticeCenterActivity::class.java))
                dialog?.dismiss()
            }
            .create()
            .show()
    }

}
