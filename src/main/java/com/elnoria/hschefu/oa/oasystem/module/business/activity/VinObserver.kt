/*
 * Applies the VIN recognition reply. On success it fills the brand text, VIN field,
 * recommendCarTyope, carVo and form, taking them from the single listed model, from a chooser when
 * several are listed, or from the reply itself when none are. It then locks the brand field if
 * that field holds text. On failure it sets recommendCarTyope to "未知".
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.VinVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import java.util.ArrayList

/**
 * 车架号识别结果
 */
class VinObserver(val activity: CreateBusinessActivity) : TempObserver<VinVo>(){

    private val tvCarBrand: TextView
        get() = activity.findViewById(R.id.tvCarBrand)

    private val etVin: EditText
        get() = activity.findViewById(R.id.etVin)

    override fun onFailure(exception: HttpException?) {
        tvCarBrand.isEnabled = true
        activity.recommendCarTyope = "未知"
    }

    override fun onSuccess(result: VinVo?) {
        tvCarBrand.isEnabled = true
        // 车架号识别回来车型可能有多个
        result?.models?.let {
            // This return leaves only the let block, so for an empty list the fallback and lock
            // below still run.
            if (it.isEmpty()) return@let
            if (it.size == 1) {
                tvCarBrand.text = it[0].carModel
                etVin.setText(it[0].vin ?: "未知")
                activity.recommendCarTyope = it[0].carModel
                // 车型的autohomeid也获取了
                activity.carVo!!.carModel = tvCarBrand.text.toString()
                activity.carVo!!.autohomeid = it[0].autohomeid
                activity.mPresenter.mForm.carModel = it[0].carModel
            } else if (it.size > 1) {
                // 多个车型选择
                val models = ArrayList<String>()
                it.forEach {
                    models.add(it.carModel)
                }
                // Only the model names are listed. The full model list goes to VinSelectCallback
                // together with this observer.
                activity.showCars("车辆列表", models, VinSelectCallback(it, this@VinObserver))
            }
        }

        // 没有车型列表时使用识别结果本身
        if (result?.models.isNullOrEmpty()) {
            result?.let {
                tvCarBrand.text = it.carModel
                activity.mPresenter.mForm.carModel = it.carModel
            }
            etVin.setText(result?.vin ?: "未知")
            activity.recommendCarTyope = result?.carModel
            // 车型的autohomeid也获取了
            activity.carVo!!.carModel = tvCarBrand.text.toString()
            activity.carVo!!.autohomeid = result?.autohomeid
        }

        // 识别成功后车型不可以更改
        if (tvCarBrand.text.isNotEmpty()) {
            tvCarBrand.isEnabled = false
        }
    }
}
