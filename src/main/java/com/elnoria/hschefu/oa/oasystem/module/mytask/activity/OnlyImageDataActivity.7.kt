package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentTransaction
import android.text.InputFilter
import android.text.TextUtils
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.CarTypeEvent
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.DateUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.DialogManager
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import com.elnoria.hschefu.oa.oasystem.widget.InputFilterMinMax
import com.elnoria.hschefu.oa.oasystem.widget.InterceptTouchLinearLayout
import com.elnoria.hschefu.oa.oasystem.widget.LouverDialogFramgment
import com.elnoria.hschefu.oa.oasystem.widget.TimeSelector
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.onClick

// This excerpt holds one section of the activity: it wires up the loan and car audit
// views, their time pickers, click handlers and input filters.
// Members used here, declared in other parts:
// fun setP(p: Int)
// var lastClickTime: Long
// private fun choosePic(imageItemData: CustomImageItem.Data, isVinOcr: Boolean)
// private fun setOperateClick(tvOperate: CheckedTextView, llContent: LinearLayout)
// fun stampToDate(s: String, s1: String) - s1 has a default value
class OnlyImageDataActivity : BaseActivity() {
    private lateinit var mTimeSelector: TimeSelector
    var currentImageItemData : CustomImageItem.Data? = null
    val imagesList = ArrayList<ImageSection>()
    companion object {
        var colorDialog : DialogFragment? = null
    }
    var recommendCarTyope : String? = null

    private fun initLoanCarAuditData(){
        setOperateClick(findViewById<CheckedTextView>(R.id.ctv_loan_operate),findViewById<InterceptTouchLinearLayout>(R.id.ll_loan_content))
        setOperateClick(findViewById<CheckedTextView>(R.id.ctv_car_operate),findViewById<InterceptTouchLinearLayout>(R.id.ll_car_content))

        // Selectable range starts at 1980-01-01 00:00. Year-month mode is set right after
        // construction.
        mTimeSelector = TimeSelector(
            this,
            object : TimeSelector.ResultHandler {
                override fun handle(time: String?) {
                    // One TimeSelector serves all four date fields, so the result is routed by its
                    // current title. Each click handler's title must match a branch here exactly,
                    // or the picked time is dropped.
                    when (mTimeSelector.title) {
                        "请选择上牌时间" -> findViewById<TextView>(R.id.tv_registered_date).text = time
                        "请选年检到期日期" -> findViewById<TextView>(R.id.tv_as_endtime).text = time
                        "请选择商业险到期日期" -> findViewById<TextView>(R.id.tv_commercial_insurance_endtime).text = time
                        "交强险到期日期" -> findViewById<TextView>(R.id.tv_sali_endtime).text = time
                    }

                }
            },
            "1980-01-01 00:00",
            DateUtil.getAmountTime(6)
        )
        mTimeSelector.setMode(TimeSelector.MODE.YM)

        findViewById<TextView>(R.id.tv_registered_date).setOnClickListener {
            mTimeSelector.title = "请选择上牌时间"
            // The selector keeps the last end time it was given, so every handler sets its own.
            // The registration date stops at today, while the three expiry dates use
            // DateUtil.getAmountTime(6).
            mTimeSelector.setEndTime(DateUtil.getCurrentData())
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))
            // Date.month is zero-based (0 for January). Only this picker sets a selected month.
            mTimeSelector.setSelectedMonth(Date().month)
        }

        findViewById<TextView>(R.id.tv_as_endtime).setOnClickListener {
            mTimeSelector.title = "请选年检到期日期"
            mTimeSelector.setEndTime(DateUtil.getAmountTime(6))
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))

        }

        findViewById<TextView>(R.id.tv_commercial_insurance_endtime).setOnClickListener {
            mTimeSelector.title = "请选择商业险到期日期"
            mTimeSelector.setEndTime(DateUtil.getAmountTime(6))
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))

        }

        findViewById<TextView>(R.id.tv_sali_endtime).setOnClickListener {
            mTimeSelector.title = "交强险到期日期"
            mTimeSelector.setEndTime(DateUtil.getAmountTime(6))
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))
        }

        findViewById<ImageView>(R.id.iv_vin_btn).onClick {
            // Uses the first image section of type "CJH". If there is none, the click does
            // nothing. The index is recorded through setP before choosePic opens with VIN OCR
            // enabled.
            imagesList.find { it.t?.uploadImageBean?.type == "CJH"}?.let {
                currentImageItemData = it.t
                setP(imagesList.indexOf(it))
                choosePic(it.t, true)
            }
        }

        findViewById<TextView>(R.id.tv_car_color).onClick {
            // Ignores clicks within 1000 ms of the last one. If colorDialog is null, nothing is
            // shown.
            if ((System.currentTimeMillis() - lastClickTime) > 1000) {
                lastClickTime = System.currentTimeMillis()
                var ft = supportFragmentManager.beginTransaction()
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                colorDialog?.show(ft, "color")
            }
        }

        findViewById<TextView>(R.id.tv_gearbox).onClick {
            DialogManager.gearboxSelectDialog(this,findViewById(R.id.tv_gearbox))
        }

        findViewById<TextView>(R.id.tv_louver).onClick {
            // This dialog has no click guard, and a new instance is created on every click.
            var ft = supportFragmentManager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            val louverDialog = LouverDialogFramgment()
            louverDialog.show(ft, "louver")
        }

        findViewById<TextView>(R.id.tv_registered_city).onClick {
            CityFilterActivity.start(this@OnlyImageDataActivity, 1)
        }

        findViewById<TextView>(R.id.tv_using_properties).onClick {

            // The last argument is this class's fully qualified name as a literal string, so it
            // does not follow a rename or move.
            val fragment = GridLayoutDialogFramgment.newInstance("使用性质",2,arrayListOf("营运","非营运"),"com.elnoria.hschefu.oa.oasystem.module.mytask.activity.OnlyImageDataActivity")
            var ft = supportFragmentManager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            fragment?.show(ft, "使用性质")
        }
        findViewById<TextView>(R.id.tv_car_status).onClick {
            val fragment = GridLayoutDialogFramgment.newInstance("车辆状况",3,arrayListOf("极好","好","一般","差","极差"),"com.elnoria.hschefu.oa.oasystem.module.mytask.activity.OnlyImageDataActivity")
            var ft = supportFragmentManager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            fragment?.show(ft, "车辆状况")
        }
        findViewById<TextView>(R.id.tv_car_type).onClick {
            val vin = findViewById<EditText>(R.id.et_vin).text.toString()
            // A blank VIN posts no event.
            if (vin.trim().isEmpty()){
                ToastUtil.showToast("请先上传车架号照片")
                return@onClick
            }
            // Sends "2" only when the usage text is exactly "营运". Any other text, including an
            // unset field, sends "1".
            EventBus.getDefault().post(CarTypeEvent(recommendCarTyope,if (TextUtils.equals(findViewById<TextView>(R.id.tv_using_properties).text.toString(),"营运")) "2" else "1"))
        }

// Assigning filters replaces any filters already on the field. Allowed range is 0.00 to 99.99.
findViewById<EditText>(R.id.et_odometer).filters = arrayOf<InputFilter>(
             InputFilterMinMax(0.00, 99.99)
         )

        // The lower bound is 0.01 here.
        findViewById<EditText>(R.id.et_interest_rate).filters = arrayOf<InputFilter>(
             InputFilterMinMax(0.01, 99.99)
         )

    }


}
