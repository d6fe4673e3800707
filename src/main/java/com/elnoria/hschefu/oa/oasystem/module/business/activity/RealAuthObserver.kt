package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.app.Activity
import android.text.TextUtils

import com.alibaba.security.rp.RPSDK
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.user.vo.AliRpToken
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

/**
 * 获取验证 token 网络请求回调
 *
 * Starts the real-person check with the received token, then asks the activity to query the
 * result.
 */
class RealAuthObserver private constructor(activity: Activity, private val queryResult: () -> Unit): TempObserver<AliRpToken>() {
    /**
     * Exposed so the liveness callback can query the result through this activity.
     */
    val activity: Activity

    init {
        this.activity = activity
    }

    constructor(activity: CreateEOrderActivity) : this(activity, activity::queryRealAuthResult)

    constructor(activity: ElectronicContractActivity) : this(activity, activity::queryRealAuthResult)

    /** Queries the result through the activity that started the check. */
    fun queryRealAuthResult() = queryResult()

    override fun onSuccess(data: AliRpToken?) {
        // A null response or an empty token cannot start liveness detection, so the loading dialog
        // is hidden and a toast is shown.
        if(data != null && !TextUtils.isEmpty(data.token)){
            //调起活体检测
            RPSDK.start(data.token, activity, RealAuthCompletedListener(this))
        }else{
            LoadingDialog.hideLoadingDialog()
            ToastUtil.showToast("请求认证失败")
        }
    }

    /**
     * On a request failure the loading dialog is hidden and the exception message is shown.
     */
    override fun onFailure(exception: HttpException?) {
        LoadingDialog.hideLoadingDialog()
        ToastUtil.showToast(exception?.message)
    }
}
