/*
 * Front end to the signing, car-evaluation and IM SDKs. It starts them lazily once per process
 * through the isInit flag, then opens the matching screens. Each public launcher checks isInit
 * first and calls initEstages if needed. The launchers open a remote-video splash screen carrying
 * a serialized SignParameter, the signing flow through the HolderFragment from CallBackHelper, car
 * evaluation, or a contract PDF viewer.
 */
package com.tellalix.estages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.ellezo.carsdk.EllezoCarSdk
import com.ellezo.carsdk.activity.InputActivity
import com.ellezo.carsdk.activity.LookCarPdfActivity
import com.ellezo.remotesign.SplashActivity
import com.ellezo.remotesign.bean.parameter.SignParameter
import com.ellezo.sign.EllezoSdk
import com.ellezo.signvisa.EllezoBocSignSdk
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.avchatkit.config.AVChatOptions
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.util.NIMUtil

object EstagesUtils {
    /**
     * Set only at the end of initEstages, so if any Init call throws, the flag stays false and the
     * next launch runs every Init again.
     */
    var isInit = false

    //初始化（多家分期仅初始化一次）
    fun initEstages(context: Context) {
        // 融盾
        EllezoSdk.Init(context)
        EllezoBocSignSdk.Init(context)
        //车EX
        EllezoCarSdk.Init(context)

        // IM
        NIMClient.config(context, null, null)
        // The IM client is configured in every process that calls this, but the audio/video kit is
        // set up only in the main process.
        if (NIMUtil.isMainProcess(context)) {
            initAVChatKit(context)
        }
        isInit = true
    }

    //初始化网易云信SDK
    private fun initAVChatKit(context: Context) {
        // 初始化
        AVChatKit.setContext(context)
        // No member is overridden, so the kit runs with the base options' defaults.
        val avChatOptions = object : AVChatOptions() {}
        AVChatKit.init(avChatOptions)
    }

    fun startERemoteVideo(context: Context, channel: Int, orderNo: String?, bankCode: String?, assureNo: String?, regFrom: String?, baseEsb: String?, userType: Int, businessType: Int, idCard: String?, userName: String?, carType: String?, loanAmount: String?, actualLoanAmount: String?, instalmentNum: Int, firstMoney: String?, installmentMoney: String?, serviceFee: String?, carPrice: String?, capital: String?) {

        // Lazy init lets a caller skip initEstages and call a launcher directly.
        if (!isInit) {
            initEstages(context)
        }
        val intent = Intent()
        intent.setClass(context, SplashActivity::class.java)

        // Every argument except channel is copied into the parameter, and the host app's package
        // name is added to it.
        val parameter = SignParameter.Builder()
                .setOrderNo(orderNo)
                .setBankCode(bankCode)
                .setAssurerNo(assureNo)
                .setRegFrom(regFrom)
                .setBaseEsb(baseEsb)
                .setUserType(userType)
                .setBusinessType(businessType)
                .setIdCard(idCard)
                .setUserName(userName)
                .setManifestPack(context.packageName)
                .setCarType(carType)
                .setLoanAmount(loanAmount)
                .setActualLoanAmount(actualLoanAmount)
                .setInstalmentNum(instalmentNum)
                .setFirstMoney(firstMoney)
                .setInstallmentMoney(installmentMoney)
                .setServiceFee(serviceFee)
                .setCarPrice(carPrice)
                .setCapital(capital)
                .build()
        val bundle = Bundle()
        // The splash screen reads the parameter back under this key, so the key and the
        // Serializable type have to match on both sides.
        bundle.putSerializable("parameter_signlaunch", parameter)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    fun startEStageSign(activity: Activity, channel: Int, lrId: String?, orderNo: String, assureNo: String, bocUrl: String?, bocVisaUrl: String?, host: Int, callbackType: Int = 1) {
        if (!isInit) {
            initEstages(activity)
        }
        // The launch goes through the holder fragment so that the signing result reaches its
        // onActivityResult and EventBus handlers, not the caller's activity.
        CallBackHelper.get(activity).startEStageSign(channel, lrId, orderNo, assureNo, bocUrl, bocVisaUrl, host, callbackType)
    }

    //开启车辆评分页面
    fun startCarEvaluate(activity: Activity, orderNo: String, assureNo: String, host: String) {
        if (!isInit) {
            initEstages(activity)
        }
        InputActivity.launch(activity, orderNo, assureNo, host)
    }

    //开启车辆评分电子合同PDF界面
    fun scanSinglePDF(activity: Activity, pdfUrl: String?) {
        // A null or empty URL returns before init, so nothing is started.
        if (TextUtils.isEmpty(pdfUrl)) {
            return
        }
        if (!isInit) {
            initEstages(activity)
        }
        LookCarPdfActivity.launch(activity, pdfUrl)
    }
}
