/*
 * Android screen where staff fill in the down-payment terms for one order. It reads the order id
 * from the launching Intent and asks the presenter for that order, but it builds the form only
 * when the presenter calls refreshView back. Radio groups, the amount field and the extra-fee list
 * all write into one shared CreditAuditResult. The commit handler rejects that result while
 * certain fields still equal -1, then passes it to the presenter, first showing a confirmation
 * dialog when an advance was chosen. skipToActivity and dismissLoading are the view callbacks that
 * open the in-payment list or re-enable the commit button.
 */
package com.elnoria.hschefu.staff.core.business.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RadioGroup

import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.api.CreditAuditResult
import com.elnoria.hschefu.staff.bean.order.OrderBean
import com.elnoria.hschefu.staff.bean.order.OrderExtraAmountVo
import com.elnoria.hschefu.staff.core.business.adapter.FillOrderExtraAdapter
import com.elnoria.hschefu.staff.core.business.contract.DownPaymentsContract
import com.elnoria.hschefu.staff.core.business.presenter.DownPaymentsPresenter
import com.elnoria.hschefu.staff.widget.IOSSingleButtonDialog
import com.elnoria.hschefu.staff.widget.IOSTextDialog
import com.elnoria.hschefu.staff.widget.decoration.HorizontalDividerItemDecoration

import kotlinx.android.synthetic.main.activity_down_payments.*

class DownPaymentsActivity : BaseActivity(), DownPaymentsContract.View {

    // Read from the Intent, and 0 when it is absent; it is copied into resultBean so the submitted
    // result carries it.
    private var orderId: Int = 0

    // Every listener mutates this one object, and it is handed to the presenter on commit. The
    // commit handler treats -1 in firstPayment, firstEffectHour, payPeriod or isAdvance as not yet
    // filled.
    private var resultBean = CreditAuditResult()

    // The same instance backs the adapter and is later assigned to resultBean.extraList. The
    // order's own extras and the blank rows from addExtraPrice both end up in what gets submitted.
    private var list: ArrayList<OrderExtraAmountVo> = ArrayList()
    private var adapter: FillOrderExtraAdapter? = null

    private var presenter: DownPaymentsContract.Presenter? = null

    override fun getLayoutResource(): Int = R.layout.activity_down_payments

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        orderId = IntentUtils.getIntExtra(intent, "orderId", 0)
        resultBean.orderId = orderId

        // The presenter must be set before getOrderDetail below, because the safe call would
        // otherwise silently do nothing.
        setPresenter(DownPaymentsPresenter(this))

        // initView runs before the order is requested, so the adapter already exists when
        // refreshView fills the list.
        initView()
        presenter?.getOrderDetail(orderId)
    }

    private fun initView() {
        adapter = FillOrderExtraAdapter(this@DownPaymentsActivity, list)

        adapter?.allowQuery = false

        extra_price_recycler.layoutManager = LinearLayoutManager(this@DownPaymentsActivity)
        extra_price_recycler.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@DownPaymentsActivity)
                        .size(1)
                        .color(resources.getColor(R.color.apply_line_color))
                        .build())
        extra_price_recycler.adapter = adapter
    }

    override fun refreshView(bean: OrderBean?) {
        // The title, back button and all form listeners are wired here rather than in onCreate, so
        // the form only reacts once an order has been delivered.
        title_label.text = "完善首付信息"

        toolbar_back.setOnClickListener { onBackPressed() }
        btnRight.visibility = View.GONE

        // Prices arrive in hundredths of the displayed unit, and integer division truncates them:
        // an actualPrice of 12345678 shows as 123456. A null bean shows 0.
        car_price.text = ((bean?.actualPrice ?: 0) / 100).toString()
        deposit_price.text = ((bean?.downpayment ?: 0) / 100).toString()
        deposit_time.text = "${bean?.downEffectHour ?: 0}h"

        // Any placeTrans other than 1, including a null bean, shows 否.
        if (bean?.placeTrans != 1) {
            is_local.text = "否"
        } else {
            is_local.text = "是"
        }

        // A null bean makes bean!! throw; the exception is caught and logged, which leaves the
        // list empty.
        try {
            list.addAll(bean!!.extraList)
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // result is set to 1 every time refreshView runs.
        resultBean.result = 1

        // A checked id not listed in the when leaves firstEffectHour as it was.
        rg_deposit.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_deposit_12 -> {
                        resultBean.firstEffectHour = 12
                    }
                    R.id.rb_deposit_24 -> {
                        resultBean.firstEffectHour = 24
                    }
                    R.id.rb_deposit_36 -> {
                        resultBean.firstEffectHour = 36
                    }
                    R.id.rb_deposit_48 -> {
                        resultBean.firstEffectHour = 48
                    }
                }
            }
        })

        staging_number.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.staging_number24 -> {
                        resultBean.payPeriod = 24
                    }
                    R.id.staging_number36 -> {
                        resultBean.payPeriod = 36
                    }
                }
            }
        })

        payments_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                try {
                    // Whole-unit input is scaled to hundredths, so "30000" becomes 3000000. Empty
                    // or non-numeric text throws here, and the catch below marks firstPayment as
                    // -1.
                    val advancesPrice = Integer.parseInt(s.toString()) * 100

                    // The bound is strict: an amount equal to the car price is also rejected. With
                    // an actualPrice of 10000000, typing 100000 fails this check.
                    if (advancesPrice >= bean?.actualPrice ?: 0) {
                        ToastUtil.showToast(this@DownPaymentsActivity, "首付金额不能大于车辆售价")
                        resultBean.firstPayment = -1
                        return
                    }

                    // An amount equal to the deposit is rejected as well. Each rejection resets
                    // firstPayment to -1, so an earlier valid value does not survive.
                    if (advancesPrice <= bean?.downpayment ?: 0) {
                        ToastUtil.showToast(this@DownPaymentsActivity, "首付金额不能小于定金金额")
                        resultBean.firstPayment = -1
                        return
                    }

                    resultBean.firstPayment = advancesPrice

                    // The advance is recalculated only when "yes" was already chosen. For example,
                    // a price of 10000000 with an input of 30000 gives 100000 - 30000 = 70000.
                    if (resultBean.isAdvance == 1) {
                        advances_price.text = ((bean?.actualPrice ?: 0) / 100 - advancesPrice / 100).toString()
                    }
                } catch (w: Exception) {
                    resultBean.firstPayment = -1
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        rg_advances.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_advances_no -> {
                        resultBean.isAdvance = 0
                        advances_price.text = "0"
                    }
                    R.id.rb_advances_yes -> {
                        // Choosing "yes" with an empty field unchecks the button and shows a
                        // dialog, and isAdvance is left unchanged.
                        if (payments_edit.text.toString().isNotEmpty()) {
                            resultBean.isAdvance = 1

                            var advancesPrice = 0

                            try {
                                // This uses the field text directly rather than firstPayment, so a
                                // difference is shown even for an amount the watcher rejected. A
                                // parse failure leaves the value at 0.
                                advancesPrice = (bean?.actualPrice ?: 0) / 100 - Integer.parseInt(payments_edit.text.toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            advances_price.text = advancesPrice.toString()
                        } else {
                            rb_advances_yes.isChecked = false
                            IOSSingleButtonDialog.Builder(this@DownPaymentsActivity)
                                    .setContentText("您没有输入首付金额")
                                    .setConfirmText("确定")
                                    .create()
                                    .show()
                        }
                    }
                }
            }

        })

        // addExtraPrice ignores its argument and always appends a blank entry.
        add_button.setOnClickListener { addExtraPrice(null) }

        commit_button.setOnClickListener {
            // The checks run in this order, and only the first failing one shows its message.
            if (resultBean.firstPayment == -1) {
                ToastUtil.showToast(this@DownPaymentsActivity, "请输入正确的首付金额")
                return@setOnClickListener
            } else if (resultBean.firstEffectHour == -1) {
                ToastUtil.showToast(this@DownPaymentsActivity, "请选择首付时效")
                return@setOnClickListener
            } else if (resultBean.payPeriod == -1) {
                ToastUtil.showToast(this@DownPaymentsActivity, "请选择分期期数")
                return@setOnClickListener
            } else if (resultBean.isAdvance == -1) {
                IOSSingleButtonDialog.Builder(this@DownPaymentsActivity)
                        .setContentText("您没有选择是否垫款")
                        .setConfirmText("确定")
                        .create()
                        .show()
                return@setOnClickListener
            } else {
                // Every extra row needs a non-empty name and a positive amount. An empty list
                // passes.
                for (item in list) {
                    if (item.itemName.isNullOrEmpty() || item.amount == null || item.amount <= 0) {
                        ToastUtil.showToast(this, "请输入正确的额外费用")
                        return@setOnClickListener
                    }
                }

                // The button is disabled to block repeat submissions; dismissLoading turns it back
                // on.
                commit_button.isClickable = false

                resultBean.extraList = list

                // Only 0 submits directly. Any other value that passes the checks above goes
                // through the confirmation dialog.
                if (resultBean.isAdvance == 0) {
                    presenter?.commitMessage(resultBean)
                } else {
                    val sp =
                            SpannableString("请再次确认垫款金额\n是否为¥${advances_price.text}？")
                    val confirmText = SpannableString("确定")

                    // The red span runs from ¥ to the end of the text, so the amount and the
                    // question mark are highlighted.
                    sp.setSpan(
                            ForegroundColorSpan(Color.parseColor("#ff0000")),
                            sp.indexOf("¥"),
                            sp.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // The range 0 to 2 covers both characters of 确定.
                    confirmText.setSpan(ForegroundColorSpan(Color.parseColor("#199df0")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    IOSTextDialog.Builder(this@DownPaymentsActivity)
                            .setContentText(sp)
                            .setConfirmText(confirmText)
                            .setCancelText("取消")
                            .setConfirmListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    presenter?.commitMessage((resultBean))
                                }
                            }
                            )
                            .create()
                            .show()

                    // Showing the dialog does not block, so the button is re-enabled straight away
                    // and cancelling leaves it usable.
                    commit_button.isClickable = true
                }
            }
        }
    }

    // The vo argument is not used; a fresh empty item is added each time.
    override fun addExtraPrice(vo: OrderExtraAmountVo?) {
        list.add(OrderExtraAmountVo())
        adapter?.notifyDataSetChanged()
    }

    override fun checkAdvancesPrice() {}

    override fun skipToActivity() {
        startActivity(Intent(this, InPaymentOrderListActivity::class.java))
    }

    override fun dismissLoading() {
        commit_button.isClickable = true
    }

    override fun setPresenter(presenter: DownPaymentsContract.Presenter?) {
        this.presenter = presenter
    }

    // The view counts as active until the activity starts finishing.
    override fun isActive(): Boolean {
        return !isFinishing
    }
}
