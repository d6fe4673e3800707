/*
 * Shows a single order's details to a staff member and routes the staff actions on it. onCreate
 * hides the detail area, reads orderId from the intent (default 1), creates an
 * OrderDetailPresenter and asks it for the detail. The presenter answers through refreshView,
 * which fills every section from the OrderBean, stores it in orderBean and then reveals the area.
 * Buttons and dialogs send actions back to the presenter (commitMessage, queryLoaner, sendmessage)
 * or start other screens. The listeners read orderBean or the captured bean when clicked, and
 * iniView must run before any refreshView so the adapters exist.
 */
package com.elnoria.hschefu.staff.core.business.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.bean.api.CreditAuditResult
import com.elnoria.hschefu.staff.bean.order.OrderBean
import com.elnoria.hschefu.staff.core.business.adapter.ExtraPriceAdapter
import com.elnoria.hschefu.staff.core.business.adapter.OrderImageAdapter
import com.elnoria.hschefu.staff.core.business.adapter.OrderPayAdapter
import com.elnoria.hschefu.staff.core.business.contract.OrderDetailContract
import com.elnoria.hschefu.staff.core.business.presenter.OrderDetailPresenter
import com.elnoria.hschefu.staff.core.photo.OriginalPicActivity
import com.elnoria.hschefu.staff.utils.DensityUtils
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.widget.CallDialog
import com.elnoria.hschefu.staff.widget.FlowLayoutManager
import com.elnoria.hschefu.staff.widget.IOSSingleButtonDialog
import com.elnoria.hschefu.staff.widget.IOSTitleTextDialog
import com.elnoria.hschefu.staff.widget.LoanerMessageDialog
import com.elnoria.hschefu.staff.widget.MyRecycler
import com.elnoria.hschefu.staff.widget.QueryCardDialog
import com.elnoria.hschefu.staff.widget.SpaceItemDecoration
import com.elnoria.hschefu.staff.widget.UrgeDialog
import com.elnoria.hschefu.staff.widget.decoration.HorizontalDividerItemDecoration
import com.elnoria.hschefu.staff.widget.decoration.VerticalDividerItemDecoration

/**
 * Implements the order-detail contract view, so the presenter drives it through refreshView,
 * changeCount, skipActivity and isActive.
 */
class OrderDetailStageActivity : BaseActivity(), OrderDetailContract.View {

    /**
     * Puts the current order number on the system clipboard and confirms with a toast; before any
     * detail has loaded, orderBean is null and a null text is set.
     */
    override fun copyOrderId() {
        val cmb = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.text = orderBean?.orderNo
        ToastUtil.showToast(this, "订单号已复制至粘贴板")
    }

    /**
     * Stores the remaining urge count on the loaded bean. The urge dialog reads leftHurryCnt from
     * that same object each time it opens, so the next dialog shows the new value. Before the
     * first refreshView this does nothing.
     */
    override fun changeCount(count: Int) {
        orderBean?.leftHurryCnt = count
    }

    /**
     * Opens cls with the given bundle copied in as extras.
     */
    override fun skipActivity(cls: Class<*>?, bundle: Bundle?) {
        this.startActivity(Intent(this, cls).putExtras(bundle))
    }

    /**
     * Order id from the launching intent; the refuse and change-lender actions send it, and it is
     * the fallback for queryLoaner when the bean has no id.
     */
    internal var orderId: Int = 1
    /**
     * Null until refreshView runs; click handlers read it when clicked, so they always see the
     * most recently loaded order.
     */
    internal var orderBean: OrderBean? = null
    private var presenter: OrderDetailContract.Presenter? = null
    private var imageAdapter: OrderImageAdapter? = null
    private var priceAdapter: OrderPayAdapter? = null
    private var extraPriceAdapter: ExtraPriceAdapter? = null

    /**
     * Builds the views before the request goes out, so the adapters that refreshView fills already
     * exist when the presenter answers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iniView()
        orderId = IntentUtils.getIntExtra(this.intent, "orderId", 1)
        setPresenter(OrderDetailPresenter(this))
        presenter?.getOrderDetail(orderId)
    }

    /**
     * Rebuilds the whole screen from one OrderBean. It is safe to call again, because each section
     * sets both the visible and the gone case and re-registers its listeners. A null bean takes
     * every else branch, and the fields show "-" or 0.
     */
    override fun refreshView(bean: OrderBean?) {
        orderBean = bean
        findViewById<TextView>(R.id.car_state).visibility = View.VISIBLE
        //根据类型来确定是否显示归档布局和时间
        if (bean?.eeOrderType == 4) {
            // Types 4 and 6 both show the archive button and open PlaceOnFileActivity with
            // "order_id" set to the bean's id. Only the label differs. Every other type hides the
            // button.
            findViewById<Button>(R.id.commit_button).visibility = View.VISIBLE
            findViewById<Button>(R.id.commit_button).text = "上传归档资料"
            findViewById<Button>(R.id.commit_button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(Intent(this@OrderDetailStageActivity, PlaceOnFileActivity::class.java).putExtra("order_id", orderBean?.id))
                }
            })
        } else if (bean?.eeOrderType == 6) {
            findViewById<Button>(R.id.commit_button).visibility = View.VISIBLE
            findViewById<Button>(R.id.commit_button).text = "重新上传归档资料"
            findViewById<Button>(R.id.commit_button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(Intent(this@OrderDetailStageActivity, PlaceOnFileActivity::class.java).putExtra("order_id", orderBean?.id))
                }
            })
        } else {
            findViewById<Button>(R.id.commit_button).visibility = View.GONE
        }
        // Only types 7 and 8 show the time row: 8 shows the fail time and 7 the archive time.
        // Inside, bean is non-null because the outer check could not be true on null.
        if (bean?.eeOrderType == 7 || bean?.eeOrderType == 8) {
            if (bean.eeOrderType == 8) {
                findViewById<TextView>(R.id.place_time).text = bean.failTimeStr
                findViewById<TextView>(R.id.time_type).text = "订单失效时间："
                findViewById<LinearLayout>(R.id.place_zone).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.place_time).text = bean.archiveTimeStr
                findViewById<TextView>(R.id.time_type).text = "订单归档时间："
                findViewById<LinearLayout>(R.id.place_zone).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.place_zone).visibility = View.GONE
        }

        // Status 13 paints the state text green; status 100 and every other status paint it red.
        if (bean?.statu == 13) {
            findViewById<TextView>(R.id.car_state)
                    .setTextColor(resources.getColor(com.elnoria.hschefu.staff.R.color.green))
        } else if (bean?.statu == 100) {
            findViewById<TextView>(R.id.car_state)
                    .setTextColor(resources.getColor(com.elnoria.hschefu.staff.R.color.red))
        } else {
            findViewById<TextView>(R.id.car_state)
                    .setTextColor(resources.getColor(com.elnoria.hschefu.staff.R.color.red))
        }

        //显示图片
        if (bean?.eeOrderType == 5 || bean?.eeOrderType == 6 || bean?.eeOrderType == 7) {
            // Types 5, 6 and 7 show the archived images in the two-column grid. Type 6 also shows
            // the rejection reason below.
            findViewById<LinearLayout>(R.id.image_zone).visibility = View.VISIBLE
            imageAdapter?.list = bean.archiveFileList
            // The lambda's bean is the clicked archive file, not the order. Its path goes to the
            // full-size viewer as "extra_photo_url".
            imageAdapter?.setOnItemClickListener { bean, position ->
                startActivity(Intent(this, OriginalPicActivity::class.java).putExtra("extra_photo_url", bean.path))
            }
        } else {
            findViewById<LinearLayout>(R.id.image_zone).visibility = View.GONE
        }

        //驳回原因
        if (bean?.eeOrderType == 6) {
            findViewById<LinearLayout>(R.id.reason_zone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.reason_text).text = bean.archiveAuditNote
        } else {
            findViewById<LinearLayout>(R.id.reason_zone).visibility = View.GONE
        }

        //贷款信息处理
        findViewById<TextView>(R.id.tv_lenderInfo).visibility = View.VISIBLE
        // Status 3 is the only status with credit actions. There the lender dialog allows
        // querying, and the refuse and pass buttons are shown. Other statuses get a read-only
        // lender dialog.
        if (bean?.statu == 3) {
            findViewById<TextView>(R.id.tv_lenderInfo).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The dialog's cancel button is the entry to changing the lender. It asks for
                    // confirmation first, then opens ChangeLenderActivity with orderId.
                    LoanerMessageDialog.Builder(this@OrderDetailStageActivity)
                            .setAllowQuery(true)
                            .setNameText(orderBean?.loanerName)
                            .setSexText(orderBean?.loanerSex ?: 0)
                            .setCardIdText(orderBean?.idcard)
                            .setCancelListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    IOSTitleTextDialog.Builder(this@OrderDetailStageActivity)
                                            .setCancelText("取消")
                                            .setConfirmText("确定")
                                            .setTitleText("确认更换贷款人?")
                                            .setContentText("您需要帮助买家上传新的贷款人身份信息")
                                            .setConfirmListener(object : View.OnClickListener {
                                                override fun onClick(view: View) {
                                                    startActivity(Intent(this@OrderDetailStageActivity, ChangeLenderActivity::class.java).putExtra("orderId", orderId))
                                                }
                                            })
                                            .create().show()
                                }
                            }).create().show()
                }
            })
            findViewById<LinearLayout>(R.id.ll_creditOperate).visibility = View.VISIBLE


            //未通过
            findViewById<TextView>(R.id.tv_refuse).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    IOSTitleTextDialog.Builder(this@OrderDetailStageActivity)
                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .setTitleText("征信未通过")
                            .setContentText("已支付定金无法线上退回,请及时联系客服协调退款方案")
                            .setConfirmListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    // Refusing sends result 0 with the intent's orderId. The
                                    // confirmation text warns that a paid deposit is not refunded
                                    // online.
                                    val result = CreditAuditResult()
                                    result.result = 0
                                    result.orderId = orderId
                                    presenter?.commitMessage(result)
                                }
                            }).create().show()
                }
            })
            //已通过
            findViewById<TextView>(R.id.tv_pass).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The card dialog is given the stored idcard, and the entered value is checked
                    // against it in onCardIdCommit.
                    QueryCardDialog.Builder(this@OrderDetailStageActivity)
                            .setCardId(orderBean?.idcard)
                            .setCardIdLKistener(object : QueryCardDialog.CardIdListener {
                                override fun onCardIdCommit(cardId: String?) {
                                    // Continues only when the entered ID exactly equals the stored
                                    // idcard. A mismatch closes nothing and shows no message. The
                                    // server confirms the lender first, and the down payment screen
                                    // opens on its success. This path passes orderBean.id, while
                                    // refuse and change-lender use orderId from the intent.
                                    if (orderBean?.idcard == cardId) {
                                        presenter?.queryLoaner(orderBean?.id ?: orderId, cardId)
                                    }
                                }
                            })
                            .create().show()
                }
            })


        } else {
            // Outside status 3 the credit buttons are hidden. Tapping the lender label only
            // displays the name, sex (null becomes 0) and ID card.
            findViewById<LinearLayout>(R.id.ll_creditOperate).visibility = View.GONE
            findViewById<TextView>(R.id.tv_lenderInfo).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    LoanerMessageDialog.Builder(this@OrderDetailStageActivity)
                            .setAllowQuery(false)
                            .setNameText(orderBean?.loanerName)
                            .setSexText(orderBean?.loanerSex ?: 0)
                            .setCardIdText(orderBean?.idcard)
                            .create().show()
                }
            })
        }

        //额外费用和卖家月供
        try {
            // If bean is null, the !! throws and the catch swallows it. The adapters then keep
            // their previous lists and are not notified.
            extraPriceAdapter?.list = bean!!.extraList
            priceAdapter?.list = bean!!.orderPayList
            extraPriceAdapter?.notifyDataSetChanged()
            priceAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //催单
        if (bean?.statu == 1 || bean?.statu == 5 || bean?.statu == 9) {
            findViewById<Button>(R.id.urge_button).visibility = View.VISIBLE
            findViewById<Button>(R.id.urge_button).setOnClickListener {
                UrgeDialog.Builder(this@OrderDetailStageActivity)
                        .setTimes(bean.leftHurryCnt)
                        .setNameText(bean.buyerName)
                        .setCallListener(View.OnClickListener {
                            CallDialog.Builder(this@OrderDetailStageActivity)
                                    .setPhoneNumber(bean.buyerMobile)
                                    .create().show()
                        })
                        .setMessageListener(View.OnClickListener {
                            // The "notified by SMS" confirmation opens before the sendmessage
                            // request is made, whatever the request's outcome turns out to be.
                            IOSSingleButtonDialog.Builder(this@OrderDetailStageActivity)
                                    .setConfirmText("我知道了")
                                    .setContentText("已用短信的方式通知客户")
                                    .create().show()
                            presenter?.sendmessage(bean.id)
                        })
                        .create().show()
            }
        } else {
            findViewById<Button>(R.id.urge_button).visibility = View.GONE
        }

        findViewById<TextView>(R.id.copy_image).setOnClickListener { copyOrderId() }
        //大布局
        findViewById<TextView>(R.id.order_id).text = "订单编号：${bean?.orderNo}"
        findViewById<ImageView>(R.id.car_image).loadImgUrlWithManager(Glide.with(this), bean?.carImg)
        findViewById<TextView>(R.id.car_name).text = bean?.carName ?: "-"
        findViewById<TextView>(R.id.car_state).text = bean?.statuName2Ee ?: "-"
        // A missing time shows "-", like the other fields.
        findViewById<TextView>(R.id.create_time).text = bean?.createTimeStr?.toString() ?: "-"
        findViewById<TextView>(R.id.buy_name).text = bean?.buyerName ?: "-"
        findViewById<TextView>(R.id.buy_phone).text = bean?.buyerMobile ?: "-"
        findViewById<TextView>(R.id.car_price).text = "成交价：${StringUtils.formatPriceComma(bean?.actualPrice ?: 0)}"
        // Only payType 1 is labelled full payment; any other value, null included, shows the
        // installment label.
        findViewById<TextView>(R.id.buy_type).text = if (bean?.payType == 1) "全款" else "分期"
        // A null or non-positive payPeriod puts "-" in all three installment fields. For example,
        // payPeriod 12 shows "12期", and the advance flag and remaining amount are filled in below.
        if ((bean?.payPeriod ?: 0) <= 0) {
            findViewById<TextView>(R.id.stages_number).text = "-"
            findViewById<TextView>(R.id.is_advance).text = "-"
            findViewById<TextView>(R.id.surplus_price).text = "-"
        } else {
            findViewById<TextView>(R.id.stages_number).text = "${bean?.payPeriod ?: "-"}期"
            if (bean?.isAdvance == 1) findViewById<TextView>(R.id.is_advance).text = "是" else findViewById<TextView>(R.id.is_advance).text = "否"
            // Remaining loan is loanPayment minus extraPayment, with nulls as 0. For example,
            // 100000 − 20000 gives 80000, which formatPriceReduce then formats.
            val leftPrice = (bean?.loanPayment ?: 0) - (bean?.extraPayment ?: 0)
            findViewById<TextView>(R.id.surplus_price).text = StringUtils.formatPriceReduce(leftPrice)
        }
        //价格相关
        findViewById<TextView>(R.id.advance_price).text = StringUtils.formatPriceComma(bean?.advanceAmount ?: 0)
        findViewById<TextView>(R.id.deposit).text = StringUtils.formatPriceComma(bean?.downpayment ?: 0)
        findViewById<TextView>(R.id.retainage).text = StringUtils.formatPriceComma(bean?.firstPayment ?: 0)
        findViewById<TextView>(R.id.total_price).text = StringUtils.formatPriceComma(bean?.orderNeedPay ?: 0)
        // The deposit gets a payment-state suffix only when the formatted amount is not "-".
        // downResult 0 to 3 add a suffix, and any other value leaves the bare amount.
        var depositState = StringUtils.formatPriceReduce(bean?.downPay ?: 0)
        if (depositState != "-") {
            when (bean?.downResult) {
                0 -> depositState += "（未支付）"
                1 -> depositState += "（已支付）"
                2 -> depositState += "（支付中）"
                3 -> depositState += "（支付处理中）"
            }
        }
        findViewById<TextView>(R.id.deposit_state).text = depositState

        // First payment follows the same rule as the deposit. Its expand toggle is shown only when
        // an amount is displayed, because that toggle opens the payment-method list.
        var downPayCheck = StringUtils.formatPriceReduce(bean?.firstPay ?: 0)
        if (downPayCheck != "-") {
            findViewById<TextView>(R.id.down_payment_check).visibility = View.VISIBLE
            when (bean?.firstResult) {
                0 -> downPayCheck += "（未支付）"
                1 -> downPayCheck += "（已支付）"
                2 -> downPayCheck += "（支付中）"
                3 -> downPayCheck += "（支付处理中）"
            }
        } else {
            findViewById<TextView>(R.id.down_payment_check).visibility = View.GONE
        }
        findViewById<TextView>(R.id.down_payments).text = downPayCheck
        findViewById<TextView>(R.id.retainage_price_state).text = StringUtils.formatPriceReduce(bean?.extraPayment ?: 0)
        // The extra-fee toggle is hidden only when extraPayment is exactly 0. A null value or a
        // null bean compares unequal and shows it.
        if (bean?.extraPayment != 0) {
            findViewById<TextView>(R.id.extra_price_check).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.extra_price_check).visibility = View.GONE
        }
        findViewById<TextView>(R.id.loan_amount).text = StringUtils.formatPriceComma(bean?.loanPayment ?: 0)

        //商户信息部分
        findViewById<TextView>(R.id.business_name).text = bean?.sellerName ?: "-"
        findViewById<TextView>(R.id.business_owner).text = bean?.sellerStoreName ?: "-"
        findViewById<TextView>(R.id.business_phone).text = bean?.sellerMobile ?: "-"
        findViewById<TextView>(R.id.order_seller).text = bean?.staffName ?: "-"
        findViewById<TextView>(R.id.seller_phone).text = bean?.staffMobile ?: "-"
        //额外费用和卖家月供
        findViewById<TextView>(R.id.extra_price_check).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openExtraPrice()
            }
        })
        findViewById<TextView>(R.id.down_payment_check).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openTotalPrice()
            }
        })


        //显示布局
        findViewById<LinearLayout>(R.id.detail_zone).visibility = View.VISIBLE
    }

    /**
     * Toggles the payment-method list. When it is GONE, it opens it, sets the up cursor and the
     * "收起" label. In any other state, INVISIBLE included, it hides it and sets the down cursor and
     * "展开".
     */
    override fun openTotalPrice() {
        if (findViewById<MyRecycler>(R.id.pay_method_recycler).visibility == View.GONE) {
            findViewById<MyRecycler>(R.id.pay_method_recycler).visibility = View.VISIBLE
            val check = resources.getDrawable(R.mipmap.order_top_cursor)
            check.setBounds(0, 0, check.minimumWidth, check.minimumHeight)
            findViewById<TextView>(R.id.down_payment_check).setCompoundDrawablesWithIntrinsicBounds(null, null, check, null)
            findViewById<TextView>(R.id.down_payment_check).text = "收起"
        } else {
            findViewById<MyRecycler>(R.id.pay_method_recycler).visibility = View.GONE
            val check = resources.getDrawable(R.mipmap.order_bottom_cursor)
            check.setBounds(0, 0, check.minimumWidth, check.minimumHeight)
            findViewById<TextView>(R.id.down_payment_check).setCompoundDrawablesWithIntrinsicBounds(null, null, check, null)
            findViewById<TextView>(R.id.down_payment_check).text = "展开"
        }
    }

    /**
     * Same toggle as openTotalPrice, applied to the extra-fee list and its label.
     */
    override fun openExtraPrice() {
        if (findViewById<MyRecycler>(R.id.extra_price_recycler).visibility == View.GONE) {
            findViewById<MyRecycler>(R.id.extra_price_recycler).visibility = View.VISIBLE
            val check = resources.getDrawable(R.mipmap.order_top_cursor)
            check.setBounds(0, 0, check.minimumWidth, check.minimumHeight)
            findViewById<TextView>(R.id.extra_price_check).setCompoundDrawablesWithIntrinsicBounds(null, null, check, null)
            findViewById<TextView>(R.id.extra_price_check).text = "收起"
        } else {
            findViewById<MyRecycler>(R.id.extra_price_recycler).visibility = View.GONE
            val check = resources.getDrawable(R.mipmap.order_bottom_cursor)
            check.setBounds(0, 0, check.minimumWidth, check.minimumHeight)
            findViewById<TextView>(R.id.extra_price_check).setCompoundDrawablesWithIntrinsicBounds(null, null, check, null)
            findViewById<TextView>(R.id.extra_price_check).text = "展开"
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_order_detail_stage
    }

    override fun setPresenter(presenter: OrderDetailContract.Presenter?) {
        this.presenter = presenter
    }

    /**
     * Empty; this screen keeps no loading indicator to close.
     */
    override fun dismissLoading() {

    }

    /**
     * Reports false once the activity is finishing, so callbacks arriving after that can be told
     * apart.
     */
    override fun isActive(): Boolean {
        return !isFinishing
    }

    /**
     * Hides the detail area and state text until data arrives. Each adapter starts with an empty
     * list and is later filled by refreshView. The image grid has two columns with 10dp white
     * dividers both ways, and the two fee lists use flow layouts with 20dp spacing.
     */
    private fun iniView() {
        findViewById<LinearLayout>(R.id.detail_zone).visibility = View.GONE
        findViewById<TextView>(R.id.car_state).visibility = View.GONE
        findViewById<TextView>(R.id.title_label).text = "订单详情"
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        //图片部分
        imageAdapter = OrderImageAdapter(ArrayList())
        findViewById<MyRecycler>(R.id.image_recycler).adapter = imageAdapter
        findViewById<MyRecycler>(R.id.image_recycler).layoutManager = GridLayoutManager(this, 2)
        findViewById<MyRecycler>(R.id.image_recycler).addItemDecoration(HorizontalDividerItemDecoration
                .Builder(this)
                .size(DensityUtils.dip2px(this, 10))
                .color(resources.getColor(R.color.white)).build())
        findViewById<MyRecycler>(R.id.image_recycler).addItemDecoration(VerticalDividerItemDecoration.Builder(this)
                .size(DensityUtils.dip2px(this, 10))
                .color(resources.getColor(R.color.white)).build())
        findViewById<MyRecycler>(R.id.pay_method_recycler).layoutManager = FlowLayoutManager()
        findViewById<MyRecycler>(R.id.pay_method_recycler).addItemDecoration(SpaceItemDecoration(DensityUtils.dip2px(this, 20), 5))

        findViewById<MyRecycler>(R.id.extra_price_recycler).layoutManager = FlowLayoutManager()
        findViewById<MyRecycler>(R.id.extra_price_recycler).addItemDecoration(SpaceItemDecoration(DensityUtils.dip2px(this, 20), 5))

        priceAdapter = OrderPayAdapter(ArrayList())
        extraPriceAdapter = ExtraPriceAdapter(ArrayList())
        findViewById<MyRecycler>(R.id.pay_method_recycler).adapter = priceAdapter
        findViewById<MyRecycler>(R.id.extra_price_recycler).adapter = extraPriceAdapter

    }
}
