/*
 * Validates the evaluation form when submit is tapped, then posts it to the "getCarPrice" endpoint
 * and opens the result screen. Checks run in order, and each failure shows a toast and stops:
 * mileage, valuation channel, VIN length for one channel, then activity.setCarVo. Uploaded images
 * and car data from the activity's adapter and fields are added to the form from getFormData. On
 * success, the shown field texts and the formatted prices go to EvaluateResultActivity.start.
 */
package com.elnoria.hschefu.oa.oasystem.module.evaluate.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.evaluate.bean.EvaluateResultVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.CommitDataForm
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

/**
 * @ClassName EvaluateSubmitClickListener
 * @Description 提交按钮点击事件
 */
internal class EvaluateSubmitClickListener(private val activity: EvaluateActivity) : Function1<View?, Unit> {

    override fun invoke(v: View?) {
        val et_odometer = activity.findViewById<EditText>(R.id.et_odometer)
        var odometerStr = et_odometer.text.toString()
        // Empty mileage passes, and anything else must parse to at most 60, because an unparseable
        // value becomes Double.MAX_VALUE; for example "75" and "abc" are rejected while "60" is
        // accepted.
        if (odometerStr.isNotEmpty() && (odometerStr.toDoubleOrNull() ?: Double.MAX_VALUE) > 60) {
            ToastUtil.showToast("请输入靠谱里程！")
            return
        }

        val tv_channel = activity.findViewById<TextView>(R.id.tv_channel)
        if (tv_channel.text.toString().isBlank()) {
            ToastUtil.showToast("请选择估值渠道")
            return
        }
        val carVinTv = activity.findViewById<TextView>(R.id.tv_channel)
        // Only this channel needs the VIN, which must be exactly 17 characters.
        if (carVinTv.text.toString().equals("第一车网+车300(需VIN码)")) {
            val tv_vin = activity.findViewById<EditText>(R.id.et_vin)
            val vin = tv_vin.text.toString()
            if (vin.length != 17) {
                ToastUtil.showToast("请输入正确的车架号")
                return
            }
        }
        val form = activity.getFormData()
        val datas = activity.adapter.data
        var value: CustomImageItem.Data
        var isPassCarVo = true
        // Header rows are skipped, and an image is added only when its img is non-empty and
        // isUpdate equals 200.
        for (section in datas) {
            if (section.isHeader) {
                continue
            }
            value = section.t as CustomImageItem.Data
            if (!TextUtils.isEmpty(value.uploadImageBean.img)) {
                if (200 == value.uploadImageBean.isUpdate) {
                    form.imageList.add(CommitDataForm.ImageListBean(value.uploadImageBean.type, value.uploadImageBean.img, value.uploadImageBean.name))
                }
            }
        }
        form.carVo = CommitDataForm.CarVoBean()
        // setCarVo fills the new CarVoBean, and a false result stops submission before the loading
        // dialog appears.
        isPassCarVo = activity.setCarVo(form.carVo, true)
        if (!isPassCarVo) return
        LoadingDialog.showLoadingDialog(activity, "", true)
        val carVo = form.carVo
        // carId is copied only when the activity holds one, so a null carId leaves the bean's own
        // value.
        if (activity.carId != null && carVo != null) {
            carVo.carId = activity.carId
        }
        activity.apply {
        RxHttpPost2.getInstance().post("getCarPrice", form)
                ?.subscribe(object : TempObserver<EvaluateResultVo>() {
                    override
                    fun onSuccess(result: EvaluateResultVo?) {
                        lastSaveTime = System.currentTimeMillis()
                        LoadingDialog.hideLoadingDialog()
                        // A null result throws NullPointerException after the loading dialog has
                        // already been hidden.
                        result?.let {
                            // Prices are divided by 10000 and shown with two decimals plus 万, so
                            // 123456 becomes 12.35万.
                            val price = String.format("%.2f", it.price / 10000.0) + "万"
                            val price300 = String.format("%.2f", it.priceCar300 / 10000.0) + "万"
                            EvaluateResultActivity.start(activity,
                                    findViewById<TextView>(R.id.tv_car_type).text.toString(),
                                    findViewById<TextView>(R.id.tv_registered_city).text.toString(),
                                    findViewById<TextView>(R.id.tv_registered_date).text.toString(),
                                    findViewById<EditText>(R.id.et_odometer).text.toString() + "万公里",
                                    findViewById<TextView>(R.id.tv_car_color).text.toString(),
                                    findViewById<TextView>(R.id.tv_using_properties).text.toString(),
                                    findViewById<TextView>(R.id.tv_car_status).text.toString(),
                                    findViewById<EditText>(R.id.et_vin).text.toString(),
                                    price, price300, it.valuationChannel)
                        } ?: throw NullPointerException()
                    }

                    override fun onFailure(e: HttpException) {
                        // On failure only the message is shown and the dialog hidden, and the
                        // filled form stays as it was.
                        ToastUtil.showToast(e?.msg)
                        LoadingDialog.hideLoadingDialog()
                    }
                })
        }
    }

}
