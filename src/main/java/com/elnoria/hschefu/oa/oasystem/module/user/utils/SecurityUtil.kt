/*
 * Runs the account security checks and the real-person verification flow through RPSDK. The two
 * check methods post a status query and, for a recognised nonzero code, call
 * showSetSecurityDialog, which either opens SecuritySettingActivity or calls startSecuritySetting.
 * startSecuritySetting fetches a token, hands it to RPSDK.start, updates the stored failure
 * counter from the audit outcome and then calls queryResult. queryResult asks the server for the
 * verification status, updates the cached user on success and opens SecurityResultActivity. The
 * loading dialog opened by startSecuritySetting stays up across this chain and is hidden in
 * queryResult, on cancel or when a request fails.
 */
package com.elnoria.hschefu.oa.oasystem.module.user.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alibaba.security.rp.RPSDK
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.module.user.activity.SecurityResultActivity
import com.elnoria.hschefu.oa.oasystem.module.user.activity.SecuritySettingActivity
import com.elnoria.hschefu.oa.oasystem.module.user.vo.AliRpStatus
import com.elnoria.hschefu.oa.oasystem.module.user.vo.AliRpToken
import com.elnoria.hschefu.oa.oasystem.module.user.vo.SecurityStatus
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.utils.DeviceUtil
import com.elnoria.hschefu.oa.oasystem.utils.LocationUtils
import com.elnoria.hschefu.oa.oasystem.widget.IOSTitleTextDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import org.jetbrains.anko.startActivity

/**
 * Holds no mutable state of its own; the failure counter and user flags it changes live in
 * SharedPreferenceUtil and UserManager.
 */
object SecurityUtil {

    /**
     * These values are sent to the server as authType, and showSetSecurityDialog compares against
     * TYPE_RPBasic to choose between the settings screen and the face flow.
     */
    val TYPE_RPBasic = 0 // 基础阿里绑定认证
    val TYPE_FVBioOnly = 1 // 阿里人脸认证

    /**
     * Posts the device UUID and city code to virtualLogin; neither callback acts on the response.
     */
    fun virtualLogin(context: Context) {
        // The city code comes from the current location when one is known, otherwise from the city
        // saved in SharedPreferenceUtil.
        val cityCode = LocationUtils.getInstense().localLocation?.cityCode ?: SharedPreferenceUtil.loadCity()
        RxHttpPost2.getInstance()
                .post("virtualLogin", mapOf("device" to DeviceUtil.getUUID(), "cityCode" to cityCode))
                .subscribe(
                        object : TempObserver<Any>() {

                            override fun onSuccess(data: Any?) {
                            }

                            override fun onFailure(exception: HttpException?) {
                            }
                        }
                )
    }

    /**
     * Queries the account security state with no parameters and fixed messages; codes 1 to 3 lead
     * to face verification and 4 to 6 to identity-card setup. A null result or any other code
     * shows nothing.
     */
    fun checkSecurityStatus(context: Context) {
        RxHttpPost2.getInstance().post("querySecurityStatus", null).subscribe(
                object : TempObserver<SecurityStatus>() {
                    // Failures are only printed; the user sees no dialog or toast.
                    override fun onFailure(e: HttpException?) {
                        e?.printStackTrace()
                    }

                    override fun onSuccess(result: SecurityStatus?) {
                        if (result != null) {
                            when (result.code) {
                                1 -> showSetSecurityDialog(context, "设备未备案，已开启刷脸验证。", TYPE_FVBioOnly)
                                2 -> showSetSecurityDialog(context, "异地登录，已开启刷脸验证。", TYPE_FVBioOnly)
                                3 -> showSetSecurityDialog(context, "当日启单次数>5，已开启刷脸验证。", TYPE_FVBioOnly)
                                4 -> showSetSecurityDialog(context, "为您的账户更加安全需要上传本人身份证信息用于启单时进行身份验证。", TYPE_RPBasic)
                                5 -> showSetSecurityDialog(context, "您的身份证有效期即将过期，请尽快上传最新身份证信息，以免影响启单业务。", TYPE_RPBasic)
                                6 -> showSetSecurityDialog(context, "您的身份证有效期已过期，请尽快上传最新身份证信息，以免影响启单。", TYPE_RPBasic)
                            }
                        }
                    }
                }
        )
    }

    /**
     * Gate before an order action: action runs only when the server returns code 0, and every
     * other code either shows a dialog or does nothing. Unlike checkSecurityStatus, codes 1 to 3
     * prefix the server's msg to a fixed face-verification suffix, so code 2 with msg "X" shows
     * "X" followed by that suffix.
     */
    fun checkOrderSecurityStatus(context: Context, action: () -> Unit) {
        // Both callbacks hide this dialog before acting on the result.
        LoadingDialog.showLoadingDialog(context, null, false)
        // Same location-then-saved-city fallback as virtualLogin.
        val cityCode = LocationUtils.getInstense().localLocation?.cityCode ?: SharedPreferenceUtil.loadCity()
        // Unlike querySecurityStatus, this request carries the device UUID and city code.
        RxHttpPost2.getInstance().post("queryOrderSecurityStatus", mapOf("device" to DeviceUtil.getUUID(), "cityCode" to cityCode)).subscribe(
                object : TempObserver<SecurityStatus>() {
                    // The exception message is shown to the user as a toast.
                    override fun onFailure(e: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(e.message)
                    }

                    override fun onSuccess(result: SecurityStatus?) {
                        LoadingDialog.hideLoadingDialog()
                        if (result != null) {
                            when (result.code) {
                                // The only branch that invokes action.
                                0 -> action()
                                1 -> showSetSecurityDialog(context, result.msg + "，已开启刷脸验证。", TYPE_FVBioOnly)
                                2 -> showSetSecurityDialog(context, result.msg + "，已开启刷脸验证。", TYPE_FVBioOnly)
                                3 -> showSetSecurityDialog(context, result.msg + "，已开启刷脸验证。", TYPE_FVBioOnly)
                                4 -> showSetSecurityDialog(context, "为您的账户更加安全需要上传本人身份证信息用于启单时进行身份验证。", TYPE_RPBasic)
                                5 -> showSetSecurityDialog(context, "您的身份证有效期即将过期，请尽快上传最新身份证信息，以免影响启单业务。", TYPE_RPBasic)
                                6 -> showSetSecurityDialog(context, "您的身份证有效期已过期，请尽快上传最新身份证信息，以免影响启单。", TYPE_RPBasic)
                            }
                        }
                    }
                }
        )
    }

    /**
     * For TYPE_RPBasic the dialog gets a cancel text and its confirm opens
     * SecuritySettingActivity; for any other authType the cancel text is null and confirm starts
     * the RPSDK flow via startSecuritySetting with the same authType.
     */
    private fun showSetSecurityDialog(context: Context, message: String, authType: Int) {
        IOSTitleTextDialog.Builder(context)
                .setTitleText("提示")
                .setContentText(message)
                .setCancelText(if (authType == TYPE_RPBasic) "下次吧" else null)
                .setConfirmText(if (authType == TYPE_RPBasic) "去设置" else "去验证")
                .setConfirmListener(
                        View.OnClickListener {
                            // The choice is made when the button is clicked, from the authType
                            // captured when the dialog was built.
                            if (authType == TYPE_RPBasic) {
                                context.startActivity<SecuritySettingActivity>()
                            } else {
                                startSecuritySetting(context, authType)
                            }
                        }
                )
                .create()
                .show()
    }

    /**
     * Requests a verification token for authType and, when one is returned, starts RPSDK with it;
     * the SDK callback updates the local failure counter and then hands off to queryResult.
     */
    fun startSecuritySetting(context: Context, authType: Int) {
        // This dialog is not hidden in onSuccess; queryResult, the AUDIT_NOT branch or onFailure
        // hides it, so it stays up while RPSDK runs.
        LoadingDialog.showLoadingDialog(context, null, true)
        RxHttpPost2.getInstance()
                .post("getAliRpToken", mapOf("authType" to authType))
                .subscribe(
                        object : TempObserver<AliRpToken>() {

                            override fun onSuccess(data: AliRpToken?) {
                                // TextUtils.isEmpty covers both null and empty tokens; either case
                                // ends the flow with a toast instead of starting RPSDK.
                                if (data == null || TextUtils.isEmpty(data.token)) {
                                    ToastUtil.showToast("请求认证失败")
                                } else {
                                    RPSDK.start(data.token, context, object : RPSDK.RPCompletedListener {
                                        override fun onAuditResult(audit: RPSDK.AUDIT?, resultCode: String?, resultMessage: String?) {
                                            // A null audit skips the counter update but still
                                            // falls through to queryResult.
                                            if (audit != null) {
                                                when (audit) {
                                                    RPSDK.AUDIT.AUDIT_PASS -> {
                                                        Log.d("实人认证", "认证通过，$resultCode,  $resultMessage")
                                                        // AUDIT_PASS and AUDIT_IN_AUDIT reset the stored
                                                        // failure count, while AUDIT_FAIL and
                                                        // AUDIT_EXCEPTION increment it.
                                                        SharedPreferenceUtil.resetSecurityFailCount()
                                                    }
                                                    RPSDK.AUDIT.AUDIT_FAIL -> {
                                                        SharedPreferenceUtil.securityFailCountIncrease()
                                                        Log.d("实人认证", "认证不通过，$resultCode,  $resultMessage")
                                                    }
                                                    RPSDK.AUDIT.AUDIT_IN_AUDIT -> {
                                                        SharedPreferenceUtil.resetSecurityFailCount()
                                                        Log.d("实人认证", "认证中，$resultCode,  $resultMessage")
                                                    }
                                                    // A cancelled verification hides the dialog and
                                                    // returns early, so queryResult is not called and
                                                    // the counter is left unchanged.
                                                    RPSDK.AUDIT.AUDIT_NOT -> {
                                                        LoadingDialog.hideLoadingDialog()
                                                        Log.d("实人认证", "取消认证，$resultCode,  $resultMessage")
                                                        ToastUtil.showToast("取消认证")
                                                        return
                                                    }
                                                    RPSDK.AUDIT.AUDIT_EXCEPTION -> {
                                                        SharedPreferenceUtil.securityFailCountIncrease()
                                                        Log.d("实人认证", "认证系统异常，$resultCode,  $resultMessage")
                                                    }
                                                }
                                            }
                                            // Reached for every audit outcome except AUDIT_NOT;
                                            // the server status returned by queryResult, not the
                                            // SDK audit, decides which result screen opens.
                                            queryResult(authType, context)
                                        }

                                    })
                                }
                            }

                            override fun onFailure(exception: HttpException?) {
                                LoadingDialog.hideLoadingDialog()
                                ToastUtil.showToast(exception?.message)
                            }
                        }
                )
    }

    /**
     * Maps the server status to a result screen: 1 marks the cached user as verified and opens the
     * success screen, while 0, -1, 2, 3, 4 and 5 open the fail screen. Any other status only hides
     * the dialog.
     */
    private fun queryResult(authType: Int, context: Context) {
        RxHttpPost2.getInstance()
                .post("getAliRpStatus", mapOf("authType" to authType))
                .subscribe(
                        object : TempObserver<AliRpStatus>() {
                            override fun onSuccess(data: AliRpStatus?) {
                                // Hidden first so every status branch, including unmatched ones,
                                // leaves no dialog behind.
                                LoadingDialog.hideLoadingDialog()
                                if (data != null) {
                                    when (data.status) {
                                        1 -> {
                                            Log.d("实人认证R", "认证通过，${data.msg}")
                                            // Requires a stored user; if getUser returns null the
                                            // !! throws before anything is saved.
                                            val user = UserManager.getUser()!!
                                            // Setting securityStatus to 1 and credentialStatus to
                                            // 0, then saving, lets later reads through UserManager
                                            // see the verified state.
                                            user.securityStatus = 1
                                            user.credentialStatus = 0
                                            UserManager.saveUser(user)

                                            SecurityResultActivity.startSuccess(context)
                                        }
                                        0 -> {
                                            Log.d("实人认证R", "认证中，${data.msg}")
                                            // Each fail branch uses data.msg when it is non-empty
                                            // and otherwise a fixed fallback; isEmpty treats null
                                            // as empty, so msg!! only runs on a non-empty msg.
                                            SecurityResultActivity.startFail(context, if (TextUtils.isEmpty(data.msg))
                                                "认证中"
                                            else
                                                data.msg!!
                                            )
                                        }
                                        -1 -> {
                                            // Status -1 follows the same msg-or-fallback rule as
                                            // status 0.
                                            Log.d("实人认证R", "未认证，${data.msg}")
                                            SecurityResultActivity.startFail(context, if (TextUtils.isEmpty(data.msg))
                                                "未认证"
                                            else
                                                data.msg!!
                                            )
                                        }
                                        2 -> {
                                            // Status 2 is the verification-rejected case and uses
                                            // its own fallback text.
                                            Log.d("实人认证R", "阿里认证不通过，${data.msg}")
                                            SecurityResultActivity.startFail(context, if (TextUtils.isEmpty(data.msg))
                                                "认证不通过"
                                            else
                                                data.msg!!
                                            )
                                        }
                                        3 -> {
                                            // Statuses 3 and 4 report identity-card expiry, soon
                                            // and already past, and each has its own fallback.
                                            Log.d("实人认证R", "身份证即将过期，${data.msg}")
                                            SecurityResultActivity.startFail(context, if (TextUtils.isEmpty(data.msg))
                                                "身份证即将过期"
                                            else
                                                data.msg!!
                                            )
                                        }
                                        4 -> {
                                            Log.d("实人认证R", "身份证已过期，${data.msg}")
                                            SecurityResultActivity.startFail(context, if (TextUtils.isEmpty(data.msg))
                                                "身份证已过期"
                                            else
                                                data.msg!!
                                            )
                                        }
                                        5 -> {
                                            // Status 5 reports a name mismatch, with its own
                                            // fallback.
                                            Log.d("实人认证R", "姓名不匹配，${data.msg}")
                                            SecurityResultActivity.startFail(context, if (TextUtils.isEmpty(data.msg))
                                                "姓名不匹配"
                                            else
                                                data.msg!!
                                            )
                                        }
                                    }

                                } else {
                                    // A null body only shows a toast; the dialog was already
                                    // hidden above.
                                    ToastUtil.showToast("请求认证结果失败")
                                }
                            }

                            // Request failure hides the dialog and shows the exception message,
                            // which may be null when the exception is null.
                            override fun onFailure(exception: HttpException?) {
                                LoadingDialog.hideLoadingDialog()
                                ToastUtil.showToast(exception?.message)
                            }
                        }
                )
    }

}
