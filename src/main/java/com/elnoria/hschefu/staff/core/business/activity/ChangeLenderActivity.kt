/*
 * Collects a new borrower's name, sex and ID card number for one order and posts them to the
 * server, opening the credit-confirm order list on success. onCreate builds the views, then reads
 * orderId from the launching intent with 0 as default. The checkbox listeners keep sex current,
 * and the commit button reads both text fields at tap time.
 */
package com.elnoria.hschefu.staff.core.business.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.api.OrderLoanerPostBean
import com.elnoria.hschefu.staff.utils.StringUtils

class ChangeLenderActivity : BaseActivity() {
    override fun getLayoutResource(): Int
            = R.layout.activity_change_lender

    /**
     * 0 when the man box is checked, 1 for the woman box.
     */
    private var sex: Int = 0
    private var orderId: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        orderId = IntentUtils.getIntExtra(intent, "orderId", 0)
    }

    private fun initView() {
        //设置标题
        val titleView = findViewById<TextView>(R.id.title_label)
        titleView.text = "变更贷款人"

        //返回按钮
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }

        //右上角文字
        val addText = findViewById<TextView>(R.id.btnRight)
        // The toolbar's right-hand text is not used on this screen.
        addText.visibility = View.GONE


        findViewById<CheckBox>(R.id.checkbox_man)!!.isChecked = true
        sex = 0
        // Each box forces itself checked and the other unchecked, so exactly one stays selected
        // and a second tap cannot clear it.
        findViewById<CheckBox>(R.id.checkbox_man).setOnClickListener {
            findViewById<CheckBox>(R.id.checkbox_man).isChecked = true
            findViewById<CheckBox>(R.id.checkbox_woman)!!.isChecked = false
            sex = 0

        }
        findViewById<CheckBox>(R.id.checkbox_woman).setOnClickListener {
            findViewById<CheckBox>(R.id.checkbox_man).isChecked = false
            findViewById<CheckBox>(R.id.checkbox_woman)!!.isChecked = true
            sex = 1
        }

        findViewById<Button>(R.id.commit_button).setOnClickListener {
            commitLender(
                    findViewById<EditText>(R.id.name).text.toString(),
                    sex,
                    findViewById<EditText>(R.id.card_number).text.toString()
            )
        }

    }

    /**
     * A failed check shows a toast and returns before any request. The ID card is checked first,
     * so with both fields invalid only its message appears.
     */
    private fun commitLender(name: String, sex: Int, cardNumber: String) {
        if (!StringUtils.isCardId(cardNumber)) {
            ToastUtil.showToast(this, "请输入正确的身份证号")
            return
        }
        // Only an empty name is rejected; one made of spaces passes.
        if (name.isEmpty()) {
            ToastUtil.showToast(this, "请输入正确的姓名")
            return
        }
        val bean: OrderLoanerPostBean = OrderLoanerPostBean()
        bean.orderId = orderId
        bean.loanerName = name
        bean.loanerSex = sex
        bean.idcard = cardNumber

        ApiService.getInstance().changeLoaner(bean)
                .enqueue(object : BaseCallBack<Resps<Any>>() {
                    // Only success is handled here, and BaseCallBack's own onSuccess runs first.
                    override fun onSuccess(response: Resps<Any>) {
                        super.onSuccess(response)
                        val intent = Intent(this@ChangeLenderActivity, CreditConfirmOrderListActivity::class.java)
                        startActivity(intent)
                        return
                    }
                })


    }

}
