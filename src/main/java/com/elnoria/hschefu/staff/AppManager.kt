/*
 * Application subclass that sets up process-wide services at startup: it stores itself as the
 * companion instance, scales the screen to a 750 design width, and starts logging, object storage,
 * Stetho and Umeng analytics and push. Umeng keys and the push-channel ids and keys come from
 * PropertyUtils properties rather than code. Other methods run on demand: Baidu location setup
 * that reports positions to the server, a forced return to channel selection that clears the
 * session, and a server version check that offers an update dialog on act.
 */
package com.elnoria.hschefu.staff

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.support.multidex.MultiDex
import android.util.Log

import com.baidu.mapapi.SDKInitializer
import com.facebook.stetho.Stetho
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.framework.autolayout.RudenessScreenHelper
import com.elnoria.hschefu.oa.framework.context.ContextHandler
import com.elnoria.hschefu.oa.framework.ui.activity.SelectChannelActivity
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2
import com.elnoria.hschefu.oa.oasystem.utils.LocationUtils
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.api.remote.BaseNoFeedBackCallBack
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.VerBean
import com.elnoria.hschefu.staff.core.splash.SplashActivity
import com.elnoria.hschefu.staff.core.user.LoginActivity
import com.elnoria.hschefu.staff.utils.OSSUtil
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.utils.PropertyUtils
import com.elnoria.hschefu.staff.utils.VersionUtil
import com.cydador.dt_ext.exlib.commons.Utils.showConfirmCancelDialog
import com.joker.logs.JLog
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.xiaomi.MiPushRegistar
import org.jetbrains.anko.AnkoLogger

class AppManager : BaseApplication(),AnkoLogger{
  /**
   * Set in onCreate from checkApkMode.
   */
  private var IS_APK_IN_DEBUG: Boolean = false

  override fun attachBaseContext(base: Context?) {
    super.attachBaseContext(base)
    MultiDex.install(this)
  }

  @SuppressLint("MissingSuperCall")
  override fun onCreate() {
    super.onCreate()
    ContextHandler.saveApplication(this)
    MultiDex.install(this)
    //屏幕适配
    RudenessScreenHelper(this, 750).activate()
    IS_APK_IN_DEBUG = checkApkMode()
    // The companion instance uses Delegates.notNull, so reading it before this line throws
    // IllegalStateException.
    instance = this
    JLog.init(this)
    OSSUtil.instance()?.initOSS(this)
    Stetho.initializeWithDefaults(this)
    UMConfigure.setLogEnabled(true)
    UMConfigure.init(this, PropertyUtils.getProperties().getProperty("um.key"),
      "ALL", UMConfigure.DEVICE_TYPE_PHONE, PropertyUtils.getProperties().getProperty("um.secret"))
    initUpush()
    // Registered last, so activities seen before this line are not logged by these callbacks.
    registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
  }

  /**
   * Tests the FLAG_DEBUGGABLE bit of applicationInfo.flags, which is nonzero in debuggable builds.
   * Any exception yields false.
   */
  private fun checkApkMode(): Boolean {
    try {
      val info = applicationInfo
      return (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    } catch (e: Exception) {
      return false
    }

  }

  var initBaidu: Boolean = false
  /**
   * initBaidu is set before SDKInitializer runs, so the SDK and the location listener are set up
   * at most once per process, even if a call below throws.
   */
  fun initBaiDu() {
    if (initBaidu) {
      return
    }
    initBaidu = true
    SDKInitializer.initialize(this)
    LocationUtils.initLocation(this)
    LocationUtils.getInstense().setLocationListener { location ->
      var poi: String? = null
      try {
        // A null or empty poiList throws here; the catch leaves poi null, and the location is
        // still sent.
        poi = location.poiList[0].name
      } catch (e: Exception) {
        e.printStackTrace()
      }

      // Positions are reported only while a non-empty token is stored. The no-feedback callback
      // ignores the reply.
      if (SharedPreferenceUtil.loadToken() != null && !SharedPreferenceUtil.loadToken().isEmpty()) {
        ApiService.getInstance().location(location.latitude, location.longitude,
          location.addrStr,poi)
          .enqueue(object : BaseNoFeedBackCallBack<BaseResponse2<Any>>() {})
      }
    }
  }



  fun toLogin() {
    // Does nothing while act is LoginActivity or SplashActivity, so repeated calls on those
    // screens do not restart the flow.
    if (!(act is LoginActivity) && !(act is SplashActivity)) {
      val it = Intent(act, SelectChannelActivity::class.java)
      TToast(R.string.error_return_login)
      // The token, OCR data and user are cleared before SelectChannelActivity is started from act.
      PreUtils.saveToken(null)
      PreUtils.saveOCR(null)
      UserManager.clear()
      act?.startActivity(it)
      // Every activity in actList is finished except LoginActivity instances.
      actList.filter { it !is LoginActivity }.forEach { it.finish() }
    }
  }


  companion object {
    /**
     * 获取全局唯一的AppManager对象
     *
     * @return 一个AppManager实例
     */
    @JvmStatic
    var instance: AppManager by Delegates.notNull()

    /** The form Kotlin callers use; Java callers reach the property's static getInstance(). */
    @JvmName("instanceOf")
    fun getInstance(): AppManager = instance
  }

  var canBaiDu: Boolean = true
  /**
   * Only the resumed and destroyed hooks act, printing the activity's simple class name. The other
   * hooks are empty.
   */
  val activityLifecycleCallbacks: ActivityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
      // The !! throws NullPointerException if a null activity is passed.
      println("退出界面" + activity!!.javaClass.simpleName)
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity?) {
      println("进入界面" + activity!!.javaClass.simpleName)
    }
  }


  /**
   * Fetches the server's current version. VersionUtil.checkUpdateVersion compares verVersion and
   * verEarliest against act. When it returns true, a confirm dialog is shown on act, and
   * confirming opens the update page with the application context.
   */
  fun toCheckVer() {
    ApiService.getInstance().curVer()
      .enqueue(object : BaseCallBack<BaseResponse2<VerBean>>() {
        override fun onSuccess(data: BaseResponse2<VerBean>) {
          super.onSuccess(data)
          try {
            // No dialog is shown when data.data is null. Any exception while handling the reply is
            // caught and printed.
            if (data.data != null) {
              val version = data.data.verVersion
              if (VersionUtil.checkUpdateVersion(version, data.data.verEarliest, act)) {
                act?.showConfirmCancelDialog("版本检测", "发现新的版本",
                  DialogInterface.OnClickListener { _, _ -> VersionUtil.skipToUpdateWeb(this@AppManager) }, null)
              }
            }
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      })
  }

  /**
   * Registers with Umeng push. On success, the device token is saved under "DeviceToken", and only
   * then are the Xiaomi, Huawei and Meizu channels registered. A failed registration is ignored,
   * so none of those channels are registered.
   */
  private fun initUpush() {
    val pushAgent = PushAgent.getInstance(this)
    pushAgent.setResourcePackageName("com.elnoria.hschefu.staff")
    pushAgent.register(object : IUmengRegisterCallback {
      override fun onSuccess(deviceToken: String) {
        Log.i("deviceToken", deviceToken)
        SharedPreferenceUtil.push("DeviceToken", deviceToken)
        MiPushRegistar.register(instance, PropertyUtils.getProperties().getProperty("xm.id"),
          PropertyUtils.getProperties().getProperty("xm.key")) // 初始化小米通道

        HuaWeiRegister.register(instance) // 初始化华为通道

        MeizuRegister.register(instance, PropertyUtils.getProperties().getProperty("mz.id"),
          PropertyUtils.getProperties().getProperty("mz.key")) // 初始化魅族通道

      }

      override fun onFailure(s: String, s1: String) {
      }
    })
  }

  fun initDict(){

  }

}
