package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.helper.WarningHelper
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import org.jetbrains.anko.onClick

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    private fun initCarEvaluate(detail: BusinessDetailVo) {
        findViewById<TextView>(R.id.tv_car_evaluate_result).text = detail.carVerificationStatusDescription
        // Only statuses 2 and 3 set the result text enabled; 4 and any other status leave its
        // enabled state unchanged. Status 2 shares the fallback colour.
        val color = when (detail.carVerificationStatus) {
            2 -> {
                findViewById<TextView>(R.id.tv_car_evaluate_result).isEnabled = true
                WarningHelper.getColor(R.color.color_9093AB)
            }
            3 -> {
                findViewById<TextView>(R.id.tv_car_evaluate_result).isEnabled = true
                WarningHelper.getColor(R.color.color_11C985)
            }
            4 -> {
                WarningHelper.getColor(R.color.color_E41313)
            }
            else -> {
                WarningHelper.getColor(R.color.color_9093AB)
            }
        }
        findViewById<TextView>(R.id.tv_car_evaluate_result).setTextColor(color)
        // The whole row, and so its tap handling, is hidden when the verification flow is off.
        findViewById<LinearLayout>(R.id.ll_car_evaluate_result).visibility = if (detail.carVerificationFlowEnabled) View.VISIBLE else View.GONE
        // A tap acts only for status 2 (report query with false, then the evaluation starts) or
        // status 3 (report query with true); other statuses ignore it.
        findViewById<LinearLayout>(R.id.ll_car_evaluate_result).onClick {
            when (detail.carVerificationStatus) {
                2 -> {
                    queryReport("queryCarVerificationReport", false)
                    startCarEvaluate(detail)
                }
                3 -> queryReport("queryCarVerificationReport", true)
            }
        }
        // This visibility follows isCarVerification() alone, independent of the row above, so both
        // can show at once.
        findViewById<Button>(R.id.btn_carEvaluate).visibility = if (detail.isCarVerification()) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btn_carEvaluate).onClick {
            startCarEvaluate(detail)
        }
    }

}
