/*
 * A search form for borrowed archives. When search is tapped, it reads the borrower's name, ID
 * card number and an optional price, stops with a toast at the first problem it finds, and
 * otherwise opens ArchivesResultActivity. That screen receives the values as intent extras
 * together with a fixed type code.
 */
package com.elnoria.hschefu.oa.oasystem.module.archives.activity

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import org.jetbrains.anko.onClick

class QueryArchivesActivity : BaseActivity() {


    private var type: String? = null


    override fun onViewInit() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.title_label).text = "借阅查询"
        findViewById<Button>(R.id.btn_search).onClick {
            // Price text that is not a valid Int (non-digit or beyond Int range) is rejected
            // with a prompt before searching.
            try {
                val name = findViewById<EditText>(R.id.et_name).text.toString()
                // The name and the ID card are both required and are checked in this order, so
                // only the first missing field is reported; only emptiness is checked, so text
                // made only of spaces passes.
                if (name.isEmpty()) {
                    ToastUtil.showToast("请输入主贷人姓名")
                    return@onClick
                }
                val idcard = findViewById<EditText>(R.id.et_id_card).text.toString()
                if (idcard.isEmpty()) {
                    ToastUtil.showToast("请输入主贷人身份证号")
                    return@onClick
                }
                val priceStr = findViewById<EditText>(R.id.et_price).text.toString()
                // An empty price becomes 0, which the results screen shows as a blank price;
                // "1200" becomes 1200.
                val price = if (priceStr.isNotEmpty()) {
                    priceStr.toIntOrNull() ?: run {
                        ToastUtil.showToast("请输入正确的价格")
                        return@onClick
                    }
                } else {
                    0
                }
                // The type is always sent as "1", which the results screen labels as a paper
                // archive.
                ArchivesResultActivity.start(this, name, idcard, price, "1")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_query_archives
    }

    override fun onViewRefresh() {

    }


    companion object {
        /**
         * Opens the form with a plain intent, since it takes no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, QueryArchivesActivity::class.java))
        }
    }
}
