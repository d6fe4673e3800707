/*
 * Requests the current user's manager code and shows it as text in tv_code. The copy button copies
 * whatever tv_code is showing when it is tapped, so a tap before the response arrives copies the
 * layout's initial text.
 */
package com.elnoria.hschefu.staff.core.setting

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.utils.SystemUtil
import org.jetbrains.anko.onClick
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SalesManCodeActivity : BaseActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.act_salesman_code
    }
    var bitmap: Bitmap?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_label).text = "我的经理码"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_copy).onClick {
            SystemUtil.copyText(this,findViewById<TextView>(R.id.tv_code).text.toString())
        }
        ApiService.getInstance().getManagerCode(UserManager.getUserId()).enqueue(object : Callback<BaseResponse2<String>> {
                override fun onResponse(call: Call<BaseResponse2<String>>, response: Response<BaseResponse2<String>>) {
                    // Kotlin's toString on a nullable receiver returns "null", so an empty body or
                    // missing data shows the literal text null.
                    val result: String = response.body()?.data.toString()
                    findViewById<TextView>(R.id.tv_code).text = result
                }

                // A failed request leaves tv_code showing whatever text it already had.
                override fun onFailure(call: Call<BaseResponse2<String>>, t: Throwable) {

                }
            })
    }
}
