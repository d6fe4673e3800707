/*
 * Receives the RPSDK liveness audit outcome, updates the stored security failure count to match,
 * and then asks the owning RealAuthObserver to query the result. A pass or an in-progress audit
 * resets the count, and a failure or a system exception increments it. A not-started audit hides
 * the loading dialog, shows a toast and returns without querying.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.util.Log

import com.alibaba.security.rp.RPSDK
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

/**
 * RPSDK 活体检测回调
 */
class RealAuthCompletedListener(private val observer: RealAuthObserver): RPSDK.RPCompletedListener {

    override fun onAuditResult(audit: RPSDK.AUDIT?, detail1: String?, detail2: String?) {
        when(audit) {
            RPSDK.AUDIT.AUDIT_PASS -> {
                //认证通过
                Log.d("实人认证", "认证通过，$detail1,  $detail2")
                SharedPreferenceUtil.resetSecurityFailCount()
            }
            RPSDK.AUDIT.AUDIT_FAIL -> {
                SharedPreferenceUtil.securityFailCountIncrease()
                Log.d("实人认证", "认证不通过，$detail1,  $detail2")
            }
            RPSDK.AUDIT.AUDIT_NOT -> {
                LoadingDialog.hideLoadingDialog()
                //认证未开始
                Log.d("实人认证", "取消认证，$detail1,  $detail2")
                ToastUtil.showToast("取消认证")
                // Returning here skips the result query and leaves the failure count unchanged; a
                // null or other audit value still reaches the query below.
                return
            }
            RPSDK.AUDIT.AUDIT_IN_AUDIT -> {
                SharedPreferenceUtil.resetSecurityFailCount()
                Log.d("实人认证", "认证中，$detail1,  $detail2")
            }
            RPSDK.AUDIT.AUDIT_EXCEPTION -> {
                //认证系统异常
                SharedPreferenceUtil.securityFailCountIncrease()
                Log.d("实人认证", "认证系统异常，$detail1,  $detail2")
            }
            else -> {}
        }
        //查询认证结果
        observer.queryRealAuthResult()
    }
}
