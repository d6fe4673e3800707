/*
 * Fills the car and loan form of an OnlyImageDataActivity from a fetched NewRemoteAuditBean, and
 * copies ids onto the activity for later use. When the activity's alterable flag is false, most
 * form fields are locked, but whether VIN and model can be edited always comes from the record
 * itself. Both onSuccess and onFailure attach the activity's watcher to et_vin and set carFlag.
 * They then call fillCar only if imageFlag is already true, so fillCar waits until both flags are
 * set.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.NewRemoteAuditBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver

/**
 * Holds the activity strongly and writes into its views and fields directly, so it relies on that
 * activity's layout containing every id used below.
 */
class CarObserver(private val activity: OnlyImageDataActivity) : TempObserver<NewRemoteAuditBean>() {
    override fun onSuccess(results: NewRemoteAuditBean?) {

        // A null result is stored too, replacing any earlier record before refreshAuditInfo
        // receives it.
        activity.newRemoteAuditBean = results
        activity.refreshAuditInfo(results)

        activity.apply {
            car300Id = results?.autohomeidCar300
            findViewById<TextView>(R.id.tv_car_type).text = results?.carModel
            findViewById<EditText>(R.id.et_vin).setText(results?.vin)
            // A zero amount counts as unset and leaves et_price as it was, so a record with
            // loanAmount 0 never overwrites a typed price.
            if (results != null && results.loanAmount != 0)
                findViewById<EditText>(R.id.et_price).setText(results?.loanAmount.toString())

            if (results != null && results.financeCost != 0)
                findViewById<EditText>(R.id.et_extra_price).setText(results?.financeCost.toString())

            // A loanYears of "3" shows as "3年", while null or empty leaves the label untouched.
            if (!TextUtils.isEmpty(results?.loanYears))
                findViewById<TextView>(R.id.tv_loans_year).text = "${results?.loanYears}年"

            findViewById<EditText>(R.id.et_interest_rate).setText(results?.loanRate)
            findViewById<EditText>(R.id.et_car_dealer).setText(results?.carDealer)//车商名称
            findViewById<EditText>(R.id.et_odometer).setText(results?.km?.toString())//公里数
            findViewById<TextView>(R.id.tv_registered_date).text = results?.regdate//上牌时间
            findViewById<TextView>(R.id.tv_registered_city).text = results?.cityName//上牌地点
            findViewById<TextView>(R.id.tv_louver).text = results?.skylightType//天窗类型

            findViewById<TextView>(R.id.tv_car_color).text = results?.color//车辆颜色
            findViewById<TextView>(R.id.tv_as_endtime).text = results?.yearCheckDate//年检到期日期
            findViewById<TextView>(R.id.tv_commercial_insurance_endtime).text = results?.buessCheckDate//商业险到期日期
            findViewById<TextView>(R.id.tv_sali_endtime).text = results?.strongRiskDate//交强险到期日期
            findViewById<EditText>(R.id.et_car_intro).setText(results?.carDes)//车辆介绍
            findViewById<TextView>(R.id.tv_vin).text = results?.jsCarModel//VIN码
            findViewById<TextView>(R.id.tv_gearbox).text = results?.gearBox//变速箱类型
            // The elvis fallback gives an empty field instead of the text "null" when
            // transferTimes is missing.
            findViewById<EditText>(R.id.et_transfer).setText(results?.transferTimes?.toString() ?: "")//过户次数
            // Only codes 1 and 2 have labels, and any other code or a null record leaves the
            // previous text in place.
            when (results?.useType) {
                1 -> findViewById<TextView>(R.id.tv_using_properties).text = "非营运"//使用性质
                2 -> findViewById<TextView>(R.id.tv_using_properties).text = "营运"//使用性质
            }
            // Codes 1 to 5 run from best to worst condition, and anything else leaves the label
            // unchanged.
            when (results?.carCondition) {
                1 -> findViewById<TextView>(R.id.tv_car_status).text = "极好"//车况
                2 -> findViewById<TextView>(R.id.tv_car_status).text = "好"//车况
                3 -> findViewById<TextView>(R.id.tv_car_status).text = "一般"//车况
                4 -> findViewById<TextView>(R.id.tv_car_status).text = "差"//车况
                5 -> findViewById<TextView>(R.id.tv_car_status).text = "极差"//车况
            }
            findViewById<EditText>(R.id.et_displacement).setText(results?.capacity)//排量

            // These ids are kept on the activity rather than in views, so they are overwritten
            // with null when the result is null.
            provinceId = results?.province
            cityId = results?.city
            carDetailId = results?.autohomeid

            // The listener gets the activity and the fetched record, so it can use the loaded
            // values when focus changes.
            findViewById<EditText>(R.id.et_interest_rate).onFocusChangeListener = InterestRateFocusListener(activity, results)

            // The EditTexts also lose focusability so they cannot take input, while the TextViews
            // are only disabled. et_vin and tv_car_type are left to the record-driven rule below.
            if (!alterable) {
                findViewById<EditText>(R.id.et_price).isEnabled = false
                findViewById<EditText>(R.id.et_price).isFocusable = false
                findViewById<EditText>(R.id.et_extra_price).isEnabled = false
                findViewById<EditText>(R.id.et_extra_price).isFocusable = false
                findViewById<EditText>(R.id.et_car_dealer).isEnabled = false
                findViewById<EditText>(R.id.et_car_dealer).isFocusable = false
                findViewById<EditText>(R.id.et_odometer).isFocusable = false
                findViewById<EditText>(R.id.et_odometer).isEnabled = false
                findViewById<TextView>(R.id.tv_registered_date).isEnabled = false
                findViewById<TextView>(R.id.tv_registered_city).isEnabled = false
                findViewById<TextView>(R.id.tv_louver).isEnabled = false
                findViewById<TextView>(R.id.tv_car_color).isEnabled = false
                findViewById<TextView>(R.id.tv_as_endtime).isEnabled = false
                findViewById<TextView>(R.id.tv_commercial_insurance_endtime).isEnabled = false
                findViewById<TextView>(R.id.tv_sali_endtime).isEnabled = false
                findViewById<EditText>(R.id.et_car_intro).isEnabled = false
                findViewById<EditText>(R.id.et_car_intro).isFocusable = false
                findViewById<TextView>(R.id.tv_vin).isEnabled = false
                findViewById<TextView>(R.id.tv_gearbox).isEnabled = false
                findViewById<EditText>(R.id.et_displacement).isEnabled = false
                findViewById<EditText>(R.id.et_displacement).isFocusable = false
                findViewById<TextView>(R.id.tv_car_status).isEnabled = false
                findViewById<TextView>(R.id.tv_using_properties).isEnabled = false
                findViewById<EditText>(R.id.et_interest_rate).isEnabled = false
                findViewById<TextView>(R.id.tv_loans_year).isEnabled = false

            }
            // `== true` turns a null record or null flag into false, so both views end up disabled
            // in that case.
            findViewById<EditText>(R.id.et_vin).isEnabled = results?.vinEditable == true
            findViewById<TextView>(R.id.tv_car_type).isEnabled = results?.carModelEditable == true
            // The watcher is added after et_vin has been filled, so filling it from the record
            // does not trigger the watcher.
            findViewById<EditText>(R.id.et_vin).addTextChangedListener(watcher)


            // Whichever of carFlag and imageFlag is set last lets fillCar run.
            carFlag = true
            if (carFlag&&imageFlag){
                fillCar()
            }
        }


    }

    /**
     * A failed fetch fills nothing, but it still attaches the watcher and sets carFlag so fillCar
     * is not held back.
     */
    override fun onFailure(e: HttpException) {
        activity.apply {
            findViewById<EditText>(R.id.et_vin).addTextChangedListener(watcher)


            carFlag = true
            if (imageFlag&&carFlag){
                fillCar()
            }
        }
    }


}
