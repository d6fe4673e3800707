package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class OnlyImageDataActivity : BaseActivity() {
    private var carvo: CreateCarVo? = null
    private var provinceId: String? = null
    private var cityId: String? = null
    val imagesList = ArrayList<ImageSection>()

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) throw NullPointerException()
        // Only the first extra found in this order is applied. An intent carrying both "text" and
        // "louver" updates only the color field.
        if (intent.hasExtra("text")) {
            findViewById<TextView>(R.id.tv_car_color).text = (intent.getStringExtra("text"))
        } else if (intent.hasExtra("louver")) {
            findViewById<TextView>(R.id.tv_louver).text = intent.getStringExtra("louver")
        } else if (intent.hasExtra("使用性质")) {
            findViewById<TextView>(R.id.tv_using_properties).text = intent.getStringExtra("使用性质")
        } else if (intent.hasExtra("车辆状况")) {
            findViewById<TextView>(R.id.tv_car_status).text = intent.getStringExtra("车辆状况")
        } else if (intent.hasExtra("贷款年限")) {
            findViewById<TextView>(R.id.tv_loans_year).text = intent.getStringExtra("贷款年限")
        } else if (intent.hasExtra("cityName")) {
            findViewById<TextView>(R.id.tv_registered_city).text = (intent.getStringExtra("cityName"))
            // cityId and provinceId are replaced only together with cityName. Each becomes null if
            // its extra is missing.
            cityId = intent.getStringExtra("cityId")
            provinceId = intent.getStringExtra("provinceId")
        }
    }

    /**
     * Does nothing while carvo is null. imagesList must already hold its slots, otherwise no
     * images are matched.
     */
    fun fillCar() {
        val tempVo = carvo
        if (tempVo != null) {
            findViewById<TextView>(R.id.tv_car_type).text = tempVo.carModel
            findViewById<EditText>(R.id.et_vin).setText(tempVo.vin)
            findViewById<EditText>(R.id.et_odometer).setText(tempVo.km)
            findViewById<TextView>(R.id.tv_registered_date).text = tempVo.regdate
            findViewById<TextView>(R.id.tv_car_color).text = tempVo.color
            findViewById<TextView>(R.id.tv_as_endtime).text = tempVo.yearCheckDate
            findViewById<TextView>(R.id.tv_commercial_insurance_endtime).text = tempVo.buessCheckDate
            findViewById<TextView>(R.id.tv_sali_endtime).text = tempVo.strongRiskDate
            findViewById<EditText>(R.id.et_car_intro).setText(tempVo.carDes)
            findViewById<EditText>(R.id.et_displacement).setText(tempVo.capacity.toString())
            findViewById<TextView>(R.id.tv_gearbox).text = tempVo.gearBox
            // Match the car's stored images to the image slots by type code, stripping the OSS host prefix
            tempVo.imageList?.forEach { car ->
                imagesList.forEach { image ->
                    if (!image.isHeader
                            && TextUtils.equals(car.code, image.t.uploadImageBean.type)
                            && !TextUtils.isEmpty(car.img)) {
                        // Every occurrence of the configured "oss.oa.url" prefix is removed, so
                        // only the relative path is kept. A URL without that prefix is stored
                        // unchanged.
                        image.t.uploadImageBean.img = car.img.replace(
                                PropertyHelper.getProperties("oss.oa.url"), "")
                        image.t.uploadImageBean.setIsUpdate(200)
                    }
                }
            }
        }
    }

    /**
     * s is epoch milliseconds in the default time zone, so "1000" is one second past the epoch.
     * Null or blank input returns the fixed fallback text. Non-numeric input throws from toLong.
     */
    private fun stampToDate(s: String?, format: String = "yyyy-MM-dd HH:mm:ss"): String {
        var success = "错误时间"
        if (s != null && !s.isBlank()) {
            success = SimpleDateFormat(format, Locale.getDefault())
                    .format(Date(s.toLong()))
        }
        return success
    }

    fun getVin(vin:String){
        var map = hashMapOf<String, String>()?.run {
            // The VIN is sent as the single "args" parameter.
            put("args", vin)
            this
        }
        RxHttpPost2.getInstance().post("getJiShuCarPriceEva", map)?.subscribe(VinObserver(this));
    }

}

class VinObserver(activity: OnlyImageDataActivity) : Observer<Any> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Any) {
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}
