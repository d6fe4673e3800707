package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.TextUtils
import android.util.Log
import com.alibaba.security.rp.RPSDK
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.user.vo.AliRpToken
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

/**
 * Starts the real-person check with the received token, then asks the activity to query the
 * result.
 */
class RealAuthObserver(private val activity: ElectronicContractActivity) : TempObserver<AliRpToken>() {

    override fun onSuccess(data: AliRpToken?) {
        data?.token.apply {
            // A missing or empty token shows a toast and never starts the check.
            if (data != null && !TextUtils.isEmpty(data.token)) {
                RPSDK.start(data.token, activity, object : RPSDK.RPCompletedListener {
                    override fun onAuditResult(audit: RPSDK.AUDIT?, p1: String?, p2: String?) {
                        if (audit != null) {
                            when (audit) {
                                // A pass or a pending review resets the stored failure count. A
                                // failure or a system exception raises it.
                                RPSDK.AUDIT.AUDIT_PASS -> {
                                    Log.d("实人认证", "认证通过，$p1,  $p2")
                                    SharedPreferenceUtil.resetSecurityFailCount()
                                }
                                RPSDK.AUDIT.AUDIT_FAIL -> {
                                    SharedPreferenceUtil.securityFailCountIncrease()
                                    Log.d("实人认证", "认证不通过，$p1,  $p2")
                                }
                                RPSDK.AUDIT.AUDIT_IN_AUDIT -> {
                                    SharedPreferenceUtil.resetSecurityFailCount()
                                    Log.d("实人认证", "认证中，$p1,  $p2")
                                }
                                // Cancelling hides the dialog and returns before the result query.
                                // Every other outcome, including a null audit, goes on to
                                // queryRealAuthResult.
                                RPSDK.AUDIT.AUDIT_NOT -> {
                                    LoadingDialog.hideLoadingDialog()
                                    Log.d("实人认证", "取消认证，$p1,  $p2")
                                    ToastUtil.showToast("取消认证")
                                    return
                                }
                                RPSDK.AUDIT.AUDIT_EXCEPTION -> {
                                    SharedPreferenceUtil.securityFailCountIncrease()
                                    Log.d("实人认证", "认证系统异常，$p1,  $p2")
                                }
                            }
                        }

                        activity.queryRealAuthResult()
                    }
                })
            } else {
                ToastUtil.showToast("请求认证失败")
            }
        }
    }

    override fun onFailure(exception: HttpException?) {
        LoadingDialog.hideLoadingDialog()
        ToastUtil.showToast(exception?.message)
    }
}
