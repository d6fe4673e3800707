/*
 * Lets staff complete an order's price, deposit and final-payment split, payment deadlines,
 * payment type, out-of-town freight and extra charge rows, then returns the edited OrderInfoForm
 * as the activity result. The form arrives as the "orderInfo" Serializable extra. Widget listeners
 * write each change straight into it, and the price and deposit watchers keep leftPayment equal to
 * actualPrice minus downpayment. extraList is the same list object the adapter displays, so every
 * change to it is followed by notifyDataSetChanged. FormLooperUtil is started on the form and
 * enables the confirm button through a callback; onDestroy stops it.
 */
package com.elnoria.hschefu.staff.core.business.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.order.OrderExtraAmountVo
import com.elnoria.hschefu.staff.core.business.adapter.FillOrderExtraAdapter
import com.elnoria.hschefu.staff.core.business.form.OrderInfoForm
import com.elnoria.hschefu.staff.utils.FormLooperUtil
import com.elnoria.hschefu.staff.utils.MathUtil
import com.elnoria.hschefu.staff.widget.MyRecycler

import org.jetbrains.anko.onCheckedChange
import org.jetbrains.anko.onClick

class FillOrderInfoActivity : BaseActivity() {

    /**
     * Read from the intent in initView, mutated in place by every listener, and sent back
     * unchanged in identity on confirm.
     */
    private lateinit var orderInfoForm: OrderInfoForm
    /**
     * Shared by reference with fillOrderExtraAdapter; in update mode it is the form's own list.
     */
    private lateinit var extraList: ArrayList<OrderExtraAmountVo>
    private lateinit var fillOrderExtraAdapter: FillOrderExtraAdapter

    override fun getLayoutResource(): Int = R.layout.activity_fill_order_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolBar()
        initView()
    }

    /**
     * 标题栏
     */
    private fun initToolBar() {
        findViewById<ImageView>(R.id.toolbar_back).onClick {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title_label).text = "完善订单信息"
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
    }

    /**
     * 页面视图
     */
    private fun initView() {

        // The caller must pass an OrderInfoForm under "orderInfo"; the non-null cast throws if the
        // extra is absent.
        orderInfoForm = intent.getSerializableExtra("orderInfo") as OrderInfoForm

        // Only the four hour options map to values; any other checked id leaves downEffectHour as
        // it was.
        findViewById<RadioGroup>(R.id.rg_deposit).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_deposit12h -> orderInfoForm.downEffectHour = 12
                R.id.rb_deposit24h -> orderInfoForm.downEffectHour = 24
                R.id.rb_deposit36h -> orderInfoForm.downEffectHour = 36
                R.id.rb_deposit48h -> orderInfoForm.downEffectHour = 48
            }
        }
        findViewById<RadioGroup>(R.id.rg_finalPayment).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_finalPayment12h -> orderInfoForm.leftEffectHour = 12
                R.id.rb_finalPayment24h -> orderInfoForm.leftEffectHour = 24
                R.id.rb_finalPayment36h -> orderInfoForm.leftEffectHour = 36
                R.id.rb_finalPayment48h -> orderInfoForm.leftEffectHour = 48
            }
        }

        findViewById<CheckBox>(R.id.cb_instalments).onClick {
            if ((it as CheckBox).isChecked) return@onClick
        }
        findViewById<CheckBox>(R.id.cb_full).onClick {
            if ((it as CheckBox).isChecked) return@onClick
        }

        // The two boxes act as one choice: checking full sets payType 1 and unchecks instalments,
        // whose listener sets payType 1 again and sets full to true, which is no change, so the
        // chain stops.
        findViewById<CheckBox>(R.id.cb_instalments).onCheckedChange { buttonView, isChecked ->
            orderInfoForm.payType = if (isChecked) 0 else 1
            findViewById<CheckBox>(R.id.cb_full).isChecked = !isChecked
        }

        findViewById<CheckBox>(R.id.cb_full).onCheckedChange { buttonView, isChecked ->
            orderInfoForm.payType = if (isChecked) 1 else 0
            findViewById<CheckBox>(R.id.cb_instalments).isChecked = !isChecked
            if (isChecked) {
                findViewById<ImageView>(R.id.iv_triangle).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_finalPaymentInfo).visibility = View.VISIBLE
                // The isRunning guard keeps a second looper from being started while one is
                // already running.
                if (!FormLooperUtil.isRunning()) {
                    findViewById<Button>(R.id.btn_confirm).isEnabled = false
                    loopForm()
                }
            } else {
                findViewById<ImageView>(R.id.iv_triangle).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_finalPaymentInfo).visibility = View.GONE
            }
        }

        // placeTrans follows this box, and at most one freight row (freightFlag 1) is kept in the
        // extra list.
        findViewById<CheckBox>(R.id.cb_ecdemic).onCheckedChange { buttonView, isChecked ->
            orderInfoForm.placeTrans = if (isChecked) 1 else 0
            var hasEcdemic = false
            if (isChecked) {
                for (bean in extraList) {
                    if (bean.freightFlag == 1) {
                        hasEcdemic = true
                    }
                }
                if (!hasEcdemic) {
                    val item = OrderExtraAmountVo().apply {
                        itemName = "物流费用"
                        amount = 0
                        freightFlag = 1
                    }
                    // The freight row goes first with amount 0, so checkExtraList rejects it until
                    // the user enters an amount of at least 1.
                    extraList.add(0, item)
                    fillOrderExtraAdapter.notifyDataSetChanged()
                }
            } else {
                var index = -1
                // Keeps the last matching index, so only one freight row is removed per uncheck.
                for (i in 0..(extraList.size - 1)) {
                    if (extraList[i].freightFlag == 1) index = i
                }
                if (index != -1) {
                    extraList.removeAt(index)
                    fillOrderExtraAdapter.notifyDataSetChanged()
                }
            }
        }

        findViewById<EditText>(R.id.et_realPrice).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                var realPrice = 0
                if (s != null && s.toString() != "") realPrice = s.toString().toInt()
                // A zero or empty price disables confirm and restarts the looper if it has
                // stopped, so the button is enabled again only through the looper's callback.
                if (realPrice == 0 && !FormLooperUtil.isRunning()) {
                    findViewById<Button>(R.id.btn_confirm).isEnabled = false
                    loopForm()
                }
                var realPriceCent = MathUtil.multiplyBy100(realPrice)
                val depositText = findViewById<EditText>(R.id.et_deposit).text.toString()
                // When the deposit field is empty, the deposit already stored in the form is used
                // instead.
                var deposit = if (depositText != "") MathUtil.multiplyBy100(depositText.toInt()) else orderInfoForm.downpayment
                // A deposit above the price is rejected with a toast, and the form keeps its
                // previous values.
                if (realPriceCent < deposit) {
                    toastError("定金不能大于售价")
                    return
                }
                orderInfoForm.actualPrice = realPriceCent
                orderInfoForm.downpayment = deposit
                // For example, actualPrice 50000 and downpayment 10000 give leftPayment 40000,
                // shown through dividedBy100.
                orderInfoForm.leftPayment = realPriceCent - deposit
                findViewById<TextView>(R.id.tv_finalPaymentValue).text = MathUtil.dividedBy100(orderInfoForm.leftPayment).toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        findViewById<EditText>(R.id.et_deposit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                var deposit = 0
                if (s != null && s.toString() != "") deposit = s.toString().toInt()
                if (deposit == 0 && !FormLooperUtil.isRunning()) {
                    findViewById<Button>(R.id.btn_confirm).isEnabled = false
                    loopForm()
                }
                // Uses the last accepted price in the form, not the current text of the price
                // field.
                val realPriceCent = orderInfoForm.actualPrice
                val depositCent = MathUtil.multiplyBy100(deposit)
                if (realPriceCent < depositCent) {
                    toastError("定金不能大于售价")
                    return
                }
                orderInfoForm.downpayment = depositCent
                orderInfoForm.leftPayment = realPriceCent - depositCent
                findViewById<TextView>(R.id.tv_finalPaymentValue).text = MathUtil.dividedBy100(orderInfoForm.leftPayment).toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // A new form starts with an empty extra list; an update fills every widget from the stored
        // form.
        if (!orderInfoForm.isUpdate) {
            extraList = ArrayList()
            findViewById<MyRecycler>(R.id.rlv_extraItem).layoutManager = LinearLayoutManager(this)
            fillOrderExtraAdapter = FillOrderExtraAdapter(this, extraList)
            findViewById<MyRecycler>(R.id.rlv_extraItem).adapter = fillOrderExtraAdapter
        } else {
            // setText fires the watchers above. The price is set first, while the deposit field is
            // still empty, so the price watcher falls back to orderInfoForm.downpayment; the
            // deposit watcher then recomputes against that price.
            findViewById<EditText>(R.id.et_realPrice).setText(MathUtil.dividedBy100(orderInfoForm.actualPrice).toString())
            findViewById<EditText>(R.id.et_deposit).setText(MathUtil.dividedBy100(orderInfoForm.downpayment).toString())

            when (orderInfoForm.downEffectHour) {
                12 -> findViewById<RadioButton>(R.id.rb_deposit12h).isChecked = true
                24 -> findViewById<RadioButton>(R.id.rb_deposit24h).isChecked = true
                36 -> findViewById<RadioButton>(R.id.rb_deposit36h).isChecked = true
                48 -> findViewById<RadioButton>(R.id.rb_deposit48h).isChecked = true
                else -> {
                }
            }

            // Checking a box fires its listener, which sets payType again and, for full payment,
            // shows the final-payment panel.
            if (orderInfoForm.payType == 0) {
                findViewById<CheckBox>(R.id.cb_instalments).isChecked = true
            } else {
                findViewById<CheckBox>(R.id.cb_full).isChecked = true
                findViewById<TextView>(R.id.tv_finalPaymentValue).text = MathUtil.dividedBy100(orderInfoForm.leftPayment).toString()

                // Final-payment hours are restored only for full payment, because the panel is
                // visible only then.
                when (orderInfoForm.leftEffectHour) {
                    12 -> findViewById<RadioButton>(R.id.rb_finalPayment12h).isChecked = true
                    24 -> findViewById<RadioButton>(R.id.rb_finalPayment24h).isChecked = true
                    36 -> findViewById<RadioButton>(R.id.rb_finalPayment36h).isChecked = true
                    48 -> findViewById<RadioButton>(R.id.rb_finalPayment48h).isChecked = true
                    else -> {
                    }
                }

            }

            val isEchatTrans = orderInfoForm.placeTrans

            extraList = orderInfoForm.extraList

            findViewById<MyRecycler>(R.id.rlv_extraItem).layoutManager = LinearLayoutManager(this)
            fillOrderExtraAdapter = FillOrderExtraAdapter(this, extraList)
            findViewById<MyRecycler>(R.id.rlv_extraItem).adapter = fillOrderExtraAdapter

            // Set only after the adapter exists, because the checkbox listener touches extraList
            // and fillOrderExtraAdapter, and lateinit access before assignment throws.
            findViewById<CheckBox>(R.id.cb_ecdemic).isChecked = (isEchatTrans == 1)

        }

        // Deleting the freight row unchecks out-of-town transport, so placeTrans drops to 0 and
        // any freight row still in the list is removed.
        fillOrderExtraAdapter.setOnDeleteListener { bean, _ ->
            if (bean.freightFlag == 1) {
                findViewById<CheckBox>(R.id.cb_ecdemic).isChecked = false
            }
        }

        findViewById<TextView>(R.id.tv_addExtra).onClick {
            // Adds a blank row, which fails checkExtraList until it has a name and an amount of at
            // least 1.
            extraList.add(OrderExtraAmountVo())
            fillOrderExtraAdapter.notifyDataSetChanged()
        }

        findViewById<Button>(R.id.btn_confirm).onClick {
            // The result is sent only when every extra row is complete; otherwise a toast is shown
            // and the activity stays open.
            if (!checkExtraList()) {
                TToast(this@FillOrderInfoActivity,"额外收费项未完善")
                return@onClick
            }
            val intent = Intent()
            // Writes the list back so the returned form carries rows added in a new form.
            orderInfoForm.extraList = extraList
            intent.putExtra("orderInfo", orderInfoForm)
            setResult(RESULT_OK, intent)
            finish()
        }

        loopForm()

    }

    /**
     * Requires a non-empty name and an amount of at least 1 on every row; an empty list passes.
     */
    private fun checkExtraList(): Boolean {
        for (bean in extraList) {
            if (bean.itemName.isNullOrEmpty() || bean.amount == null || bean.amount < 1) return false
        }
        return true
    }

    /**
     * The callback is wrapped in runOnUiThread, so the button is enabled and recoloured on the
     * main thread whichever thread invokes it.
     */
    private fun loopForm() {
        FormLooperUtil.loopOrderInfoForm(orderInfoForm) {
            runOnUiThread {
                val b = findViewById<Button>(R.id.btn_confirm)
                b.isEnabled = true
                b.setBackgroundColor(ContextCompat.getColor(this@FillOrderInfoActivity, R.color.app_color))
            }
        }
    }

    override fun onDestroy() {
        // Stopped before the activity is destroyed, so the looper does not hold on to the form
        // after the screen closes.
        FormLooperUtil.stop()
        super.onDestroy()
    }

}
