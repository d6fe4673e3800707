/*
 * Shows one customer's details. The business id is taken from the launching intent and posted to
 * "details", and on success the returned bean is stored and handed to load, which fills the views.
 * load also posts the same id to "signUpdate" and makes the bottom bar open a call dialog for the
 * customer's phone. Both requests ignore failures, so a failed details call leaves the layout's
 * default texts in place.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.MyCustomerBean
import com.elnoria.hschefu.oa.oasystem.module.notice.dialog.CallCustomDialog
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

class CustomerDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_customer_detail
    }

    override fun onViewRefresh() {

    }

    override fun onViewInit() {
        findViewById<TextView>(R.id.title_label).text = "客户详情"
        findViewById<ImageView>(R.id.toolbar_back).onClick { finish() }

        // The double-bang throws if the intent has no BUSINESS_ID extra. The id must be set here,
        // before any response arrives, because load reads it.
        id = intent.getStringExtra("BUSINESS_ID")!!
        RxHttpPost2.getInstance().post<MyCustomerBean>("details", mapOf("id" to id))
                .subscribe(object: TempObserver<MyCustomerBean>(){
                    override fun onFailure(exception: HttpException?) {

                    }

                    override fun onSuccess(item: MyCustomerBean) {
                        bean = item
                        load(item)
                    }
                })
    }

    /**
     * Both lateinit fields throw UninitializedPropertyAccessException if they are read before
     * onViewInit or onSuccess assigns them.
     */
    lateinit var id: String
    lateinit var bean: MyCustomerBean
    /**
     * The parameter shadows the bean field, so every read below, including the one inside the
     * click handler, uses the value that was passed in.
     */
    private fun load(bean: MyCustomerBean) {
        // 标记已读
        RxHttpPost2.getInstance().post<Any>("signUpdate", mapOf("id" to id))
                .subscribe(object: TempObserver<Any>(){
                    override fun onSuccess(item: Any?) {

                    }

                    override fun onFailure(exception: HttpException?) {

                    }


                })

        findViewById<RelativeLayout>(R.id.rl_bottom).onClick {
            var dialog = CallCustomDialog()
            var bundle = Bundle()
            // The dialog reads the number from its arguments under the "mobile" key.
            bundle.putString("mobile", bean.userPhone)
            dialog.arguments = bundle
            dialog.show(fragmentManager, "dialog")
        }
        findViewById<TextView>(R.id.tv_name).text = bean.idCardHolderName
        findViewById<TextView>(R.id.tv_mobile).text = bean.userPhone
        findViewById<TextView>(R.id.tv_car).text = bean.intentionCar
        findViewById<TextView>(R.id.tv_mobile).text = bean.userPhone
        findViewById<TextView>(R.id.tv_account).text = bean.intentionMoney
        findViewById<TextView>(R.id.tv_carrer).text = bean.userJob
        findViewById<TextView>(R.id.tv_income).text = bean.monthIncome.toString()
        // A null part becomes empty instead of the text "null". For example, province "A", a null
        // city, area "C" and address "D" give "ACD".
        findViewById<TextView>(R.id.tv_address).text = "${bean.locationProvinceName ?: ""}${bean.locationCityName ?: ""}${bean.locationAreaName ?: ""}${bean.locationAddress  ?: ""}"
        findViewById<TextView>(R.id.tv_time).text = bean.createTime
        // Each known type sets its own label, text color and background on tv_type. Any other
        // value leaves tv_type as the layout defines it.
        when(bean.type){
            0 -> {
                findViewById<TextView>(R.id.tv_type).text = "意向H5"
                findViewById<TextView>(R.id.tv_type).textColor = Color.parseColor("#FF8C00")
                findViewById<TextView>(R.id.tv_type).backgroundResource = R.drawable.shape_2
            }
            1 -> {
                findViewById<TextView>(R.id.tv_type).text = "小程序"
                findViewById<TextView>(R.id.tv_type).textColor = Color.parseColor("#6495ED")
                findViewById<TextView>(R.id.tv_type).backgroundResource = R.drawable.shape_1
            }
            2 -> {
                findViewById<TextView>(R.id.tv_type).text = "公众号H5"
                findViewById<TextView>(R.id.tv_type).textColor = Color.parseColor("#32CD32")
                findViewById<TextView>(R.id.tv_type).backgroundResource = R.drawable.shape_3
            }
        }
    }
}
