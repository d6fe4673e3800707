/*
 * Shows a car valuation result screen built entirely from Intent extras. The companion start
 * method stores each non-null argument under a string key, and onViewInit reads the same keys back
 * once, when the view is set up. The valuationChannel extra picks the price layout: 0 shows both
 * sources' prices side by side, while 1 and 2 show a single price with a channel label. Each car
 * detail field is filled only when its key is present, so views for absent extras keep whatever
 * text the layout gives them.
 */
package com.elnoria.hschefu.oa.oasystem.module.evaluate.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.LogUtil
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity

/** 评估结果页面 */
class EvaluateResultActivity : BaseActivity() {
    /**
     * Defaults to 0 when the extra is missing, which is also the case when start receives a null
     * channel, so that path shows both prices.
     */
    private var valuationChannel: Int = 0
    /**
     * These stay null when their extra is absent; a null value and the literal 0.00万 string are
     * both displayed as the 暂无 placeholder instead.
     */
    private var price: String? = null
    private var price300: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_evaluate_result
    }

    override fun onViewInit() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        val toolbarTitle = findViewById<TextView>(R.id.title_label)
        toolbarTitle.text = "估价结果"

        valuationChannel = intent.getIntExtra("valuationChannel", 0)
        if (intent.hasExtra("price")) {
            price = intent.getStringExtra("price")
        }
        if (intent.hasExtra("priceCar300")) {
            price300 = intent.getStringExtra("priceCar300")
        }

        // Values other than 0, 1 and 2 match no branch, leaving the price views exactly as the
        // layout inflates them.
        when (valuationChannel) {
            // Shows the two-column ll_result block, hides the single-price rl_result block, and
            // writes each source's price into its own view.
            0 -> {
                //两家都有
                //车置宝
                val ll_result = findViewById<LinearLayout>(R.id.ll_result)
                ll_result.visibility = View.VISIBLE

                val rl_result = findViewById<RelativeLayout>(R.id.rl_result)
                rl_result.visibility = View.GONE

                val tv_price1 = findViewById<TextView>(R.id.tv_price1)
                tv_price1.text = if (("0.00万" == price) || null == price) "暂无" else price

                //车300
                val tv_car_300_price = findViewById<TextView>(R.id.tv_car_300_price)
                tv_car_300_price.text = if (("0.00万" == price300) || null == price300) "暂无" else price300
            }
            // Leaves the ll_result and rl_result visibility untouched; it writes price into the
            // single-price tv_price view and sets its channel label.
            1 -> {
                //车置宝
                val tv_price1 = findViewById<TextView>(R.id.tv_price1)
                tv_price1.visibility = View.VISIBLE

                val tv_car_300_price = findViewById<TextView>(R.id.tv_car_300_price)
                tv_car_300_price.visibility = View.INVISIBLE

                val tv_price = findViewById<TextView>(R.id.tv_price)
                tv_price.text = if ("0.00万" == price || null == price) "暂无" else price

                val tv_price_channel = findViewById<TextView>(R.id.tv_price_channel)
                tv_price_channel.text = "第一车网估值"
            }
            // The reverse of case 0: hides the two-column block, shows the single-price block, and
            // writes price300 rather than price.
            2 -> {
                //车300
                val ll_result = findViewById<LinearLayout>(R.id.ll_result)
                ll_result.visibility = View.GONE

                val rl_result = findViewById<RelativeLayout>(R.id.rl_result)
                rl_result.visibility = View.VISIBLE

                val tv_price = findViewById<TextView>(R.id.tv_price)
                tv_price.text = if ("0.00万" == price300 || null == price300) "暂无" else price300

                val tv_price_channel = findViewById<TextView>(R.id.tv_price_channel)
                tv_price_channel.text = "车300估值"


            }
        }

        if (intent.hasExtra("carModel")) {
            val tv_car_model = findViewById<TextView>(R.id.tv_car_model)
            tv_car_model.text = intent.getStringExtra("carModel")
        }
        if (intent.hasExtra("cityName")) {
            val tv_city = findViewById<TextView>(R.id.tv_city)
            tv_city.text = intent.getStringExtra("cityName")
        }
        if (intent.hasExtra("regTime")) {
            try {
                val tv_time = findViewById<TextView>(R.id.tv_time)
                val regTimeStr = intent.getStringExtra("regTime")
                // Keeps the first seven characters, e.g. 2019-03-15 becomes 2019-03; any value
                // shorter than seven characters makes substring throw and lands in the catch
                // below.
                tv_time.text = regTimeStr?.substring(0, 7)
            } catch (e: Exception) {
                // Shorter value: fall back to at most the first six characters
                val tv_time = findViewById<TextView>(R.id.tv_time)
                tv_time.text = intent.getStringExtra("regTime")?.take(6)
                // Logs the exception text together with the raw extra value.
                LogUtil.e(e.toString() + "值：" + intent.getStringExtra("regTime"))
            }

        }
        if (intent.hasExtra("mileage")) {
            val tv_mileage = findViewById<TextView>(R.id.tv_mileage)
            tv_mileage.text = intent.getStringExtra("mileage")
        }
        if (intent.hasExtra("color")) {
            val tv_car_color = findViewById<TextView>(R.id.tv_car_color)
            tv_car_color.text = intent.getStringExtra("color")
        }
        if (intent.hasExtra("useType")) {
            val tv_usetype = findViewById<TextView>(R.id.tv_usetype)
            tv_usetype.text = intent.getStringExtra("useType")
        }
        if (intent.hasExtra("carStatus")) {
            val tv_car_status = findViewById<TextView>(R.id.tv_car_status)
            tv_car_status.text = intent.getStringExtra("carStatus")
        }
        if (intent.hasExtra("vinCode")) {
            val tv_vin = findViewById<TextView>(R.id.tv_vin)
            tv_vin.text = intent.getStringExtra("vinCode")
        }

    }

    override fun stopRefresh() {}

    override fun onViewRefresh() {}

    companion object {
        /**
         * Every parameter is nullable; a null argument leaves its key out of the Intent, so the
         * activity falls back for that field to the placeholder price, channel 0, or the layout's
         * own text.
         */
        fun start(context: Context, carModel: String?, cityName: String?, regTime: String?, mileage: String?, color: String?, useType: String?, carStatus: String?, vinCode: String?, price: String?, priceCar300: String?, valuationChannel: Int?) {
            val intent = Intent(context, EvaluateResultActivity::class.java)
            if (null != carModel) intent.putExtra("carModel", carModel)
            if (null != regTime) intent.putExtra("regTime", regTime)
            if (null != mileage) intent.putExtra("mileage", mileage)
            if (null != color) intent.putExtra("color", color)
            if (null != useType) intent.putExtra("useType", useType)
            if (null != carStatus) intent.putExtra("carStatus", carStatus)
            if (null != vinCode) intent.putExtra("vinCode", vinCode)
            if (null != price) intent.putExtra("price", price)
            if (null != cityName) intent.putExtra("cityName", cityName)
            if (null != priceCar300) intent.putExtra("priceCar300", priceCar300)
            // The Int? is unboxed here and stored as an int extra, which matches the getIntExtra
            // call on the reading side.
            if (null != valuationChannel) intent.putExtra("valuationChannel", valuationChannel)
            context.startActivity(intent)
        }
    }
}
