/*
 * Binds order records to RecyclerView rows and, per row, uses eeOrderType to decide which lender,
 * urge, credit-audit and archive controls appear. onBindViewHolder first resets every optional
 * view to a default state. The eeOrderType branch then turns on what it needs and queues a post
 * that sizes the buyer-name text once layout has run. The three network helpers are reached only
 * through click listeners set during binding. On success they either write leftHurryCnt back into
 * the shared list or start another activity. The context passed in must be a BaseActivity, because
 * binding casts it for image loading and the dialogs cast it to Activity.
 */
package com.elnoria.hschefu.staff.core.business.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.bean.api.CreditAuditResult
import com.elnoria.hschefu.staff.bean.api.OrderLoanerPostBean
import com.elnoria.hschefu.staff.core.business.activity.ChangeLenderActivity
import com.elnoria.hschefu.staff.core.business.activity.DiscardedOrderListActivity
import com.elnoria.hschefu.staff.core.business.activity.DownPaymentsActivity
import com.elnoria.hschefu.staff.core.business.activity.OrderDetailStageActivity
import com.elnoria.hschefu.staff.core.business.activity.PlaceOnFileActivity
import com.elnoria.hschefu.staff.core.business.dto.OrderListDto
import com.elnoria.hschefu.staff.utils.DensityUtils
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.utils.SystemUtil
import com.elnoria.hschefu.staff.widget.CallDialog
import com.elnoria.hschefu.staff.widget.IOSSingleButtonDialog
import com.elnoria.hschefu.staff.widget.IOSTitleTextDialog
import com.elnoria.hschefu.staff.widget.LoanerMessageDialog
import com.elnoria.hschefu.staff.widget.QueryCardDialog
import com.elnoria.hschefu.staff.widget.UrgeDialog
import org.jetbrains.anko.onClick

/**
 * The list is held by reference and sendMessage mutates its elements, so changes to leftHurryCnt
 * are visible to the caller's own order objects too.
 */
class BaseOrderListAdapter(val context: Context, val list: List<OrderListDto>, val orderType: Int) : RecyclerView.Adapter<BaseOrderListAdapter.BaseViewHolder>() {

    override fun getItemCount() = list.size


    /**
     * Every row uses the same layout, so viewType is ignored; attachToRoot is false because
     * RecyclerView adds the returned view to parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_base_order_list, parent, false)
        return BaseViewHolder(view)
    }

    /**
     * RequiresApi covers context.getColor(int) in branch 7, which exists only from API level 23
     * (M).
     */
    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        val dto: OrderListDto = list[position]
        // Only the first row shows the header; the else branch is needed because a recycled holder
        // that was once row 0 would otherwise keep it visible.
        if (position == 0) {
            holder.hearderView.visibility = View.VISIBLE
        } else {
            holder.hearderView.visibility = View.GONE
        }
        holder.tvOrderNumber.text = "订单编号: ${dto.orderNo}"
        // Keeps the text before the first space, so "A B" becomes "A". indexOf returns -1 when
        // there is no space and substring(0, -1) throws, so createTimeStr must contain a space.
        holder.tvCreateDate.text = "创建时间: ${dto.createTimeStr.substring(0, dto.createTimeStr.indexOf(" "))}"
        // Casts context to BaseActivity to reuse its requstManager for loading carImg; any other
        // Context type throws ClassCastException here.
        holder.ivCarPic.loadImgUrlWithManager((context as BaseActivity).requstManager, dto.carImg)
        holder.tvCarName.text = dto.carName
        holder.tvDealPrice.text = "成交价:${StringUtils.formatPriceComma(dto.actualPrice)}"
        holder.tvStatus.text = dto.statuName2Ee
        holder.tvSellerName.text = "卖家: ${dto.sellerName}"

        // payType 0 shows the instalment label and every other value shows the full-payment label.
        // The same 0 test later decides whether branches 4 to 8 show the lender link.
        holder.tvPaymentType.text = "(${if (dto.payType == 0) "分期" else "全款"})"



        // anko's onClick sets the view's single click listener, so each bind replaces the listener
        // left by the row's previous order instead of adding another.
        holder.tvCopy.onClick {
            SystemUtil.copyText(context as Activity, dto.orderNo)
        }

        // Both payType cases open OrderDetailStageActivity with the order id under the key
        // orderId.
        holder.view.onClick {

            if (dto.payType == 0) {
                context.startActivity(Intent(context, OrderDetailStageActivity::class.java).putExtra("orderId", dto.id))
            } else {
                context.startActivity(Intent(context, OrderDetailStageActivity::class.java).putExtra("orderId", dto.id))
            }
        }

        // A recycled holder keeps the visibility left by its last binding, so every optional view
        // is reset here before the eeOrderType branch turns on what it needs. tvDeadline is not
        // reset here; every branch from 1 to 8 sets it itself.
        holder.ivHasten.visibility = View.GONE
        holder.tvLenderInfoReserve.visibility = View.GONE
        holder.tvLenderInfo.visibility = View.VISIBLE
        holder.flExtraOperate1.visibility = View.GONE
        holder.llCreditOperate.visibility = View.GONE
        holder.tvUploadArchive.visibility = View.GONE
        holder.llExtraOperate2.visibility = View.GONE
        // statusDefaultColors was captured from the layout when the holder was built, so this
        // undoes the color_12C972 colour that branch 7 may have applied on an earlier binding.
        holder.tvStatus.setTextColor(holder.statusDefaultColors)

        // eeOrderType picks which buyer-name width rule, lender link and extra actions this row
        // shows. Values outside 1 to 8 keep the defaults set above.
        when (dto.eeOrderType) {
            // Branch 1 replaces the lender link with the urge icon and measures the buyer name
            // against the icon. The reserve lender link appears only when statu is 5.
            1 -> {
                holder.ivHasten.visibility = View.VISIBLE

                holder.tvLenderInfo.visibility = View.GONE
                // tvDeadline is hidden in every branch except 7 and 8, which fill it with a date.
                holder.tvDeadline.visibility = View.GONE

                if (dto.statu == 5) {
                    // 布局完成后按剩余空间限制买家名的最大宽度
                    holder.view.post({
                        // Example: ivHasten.left 600, reserve width 120, dip2px(context, 15)
                        // returning 30 and tvPaymentType width 80 give a maxWidth of 370 px.
                        val maxWidth = holder.ivHasten.left - holder.tvLenderInfoReserve.width - DensityUtils.dip2px(context, 15) - holder.tvPaymentType.width
                        holder.tvBuyerNameAndType.maxWidth = maxWidth
                        holder.tvBuyerNameAndType.text = "买家: ${dto.buyerName}"

                    })
                    // This is made visible synchronously, before the posted block runs, so the
                    // reserve link has been laid out and has a real width when the subtraction
                    // reads it.
                    holder.tvLenderInfoReserve.visibility = View.VISIBLE


                    holder.tvLenderInfoReserve.onClick {
                        // The reserve link opens a read-only lender dialog (setAllowQuery(false))
                        // filled from the order's loaner fields.
                        LoanerMessageDialog.Builder(context)
                                .setAllowQuery(false)
                                .setNameText(dto.loanerName)
                                .setSexText(dto.loanerSex)
                                .setCardIdText(dto.idcard)
                                .create()
                                .show()

                    }
                } else {
                    holder.tvLenderInfoReserve.visibility = View.GONE
                    holder.view.post({
                        // With no reserve link only the payment label is subtracted: ivHasten.left
                        // 600 minus width 80 gives 520.
                        holder.tvBuyerNameAndType.maxWidth = holder.ivHasten.left - holder.tvPaymentType.width

                        holder.tvBuyerNameAndType.text = "买家: ${dto.buyerName}"
                    })
                }


                holder.ivHasten.onClick {
                    // The listener reads dto.leftHurryCnt at tap time, so a count updated by
                    // sendMessage shows on the next tap without rebinding the row.
                    UrgeDialog.Builder(context as Activity)
                            .setTimes(dto.leftHurryCnt)
                            .setNameText(dto.buyerName)
                            .setCallListener(View.OnClickListener {
                                CallDialog.Builder(context as Activity)
                                        .setPhoneNumber(dto.buyerMobile)
                                        .create()
                                        .show()
                            })
                            .setMessageListener(View.OnClickListener {
                                // The notice is shown before sendMessage is called, so it appears
                                // before the request's outcome is known.
                                IOSSingleButtonDialog.Builder(context)
                                        .setConfirmText("我知道了")
                                        .setContentText("已用短信的方式通知客户")
                                        .create()
                                        .show()
                                sendMessage(dto.id)
                            })
                            .create()
                            .show()
                }
            }


            // Branch 2 shows the refuse/pass credit controls and a lender dialog built with
            // setAllowQuery(true). That dialog's cancel listener asks for confirmation and then
            // opens ChangeLenderActivity for this order.
            2 -> {

                holder.view.post({

                    // tvLenderInfo is visible from the reset above, so its left edge is the limit:
                    // left 560 minus payment width 80 gives 480.
                    val maxWidth = holder.tvLenderInfo.left - holder.tvPaymentType.width

                    holder.tvBuyerNameAndType.maxWidth = maxWidth
                    holder.tvBuyerNameAndType.text = "买家: ${dto.buyerName}"

                })
                holder.tvLenderInfo.visibility = View.VISIBLE
                holder.flExtraOperate1.visibility = View.VISIBLE
                holder.llCreditOperate.visibility = View.VISIBLE

                holder.tvDeadline.visibility = View.GONE

                holder.tvLenderInfo.onClick {

                    LoanerMessageDialog.Builder(context)
                            .setAllowQuery(true)
                            .setCancelListener(View.OnClickListener {
                                IOSTitleTextDialog.Builder(context)
                                        .setCancelText("取消")
                                        .setConfirmText("确定")
                                        .setTitleText("确认更换贷款人?")
                                        .setContentText("您需要帮助买家上传新的贷款人身份信息")
                                        .setConfirmListener(View.OnClickListener {
                                            context.startActivity(Intent(context, ChangeLenderActivity::class.java).putExtra("orderId", dto.id))
                                        }).create().show()
                            })
                            .setNameText(dto.loanerName)
                            .setSexText(dto.loanerSex)
                            .setCardIdText(dto.idcard)
                            .create()
                            .show()

                }


                holder.tvRefuse.onClick {

                    // Confirming submits a CreditAuditResult with result 0 for this order through
                    // commitMessage; cancelling sends nothing.
                    IOSTitleTextDialog.Builder(context)
                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .setTitleText("征信未通过？")
                            .setContentText("已支付定金无法线上退回,请及时联系客服协调退款方案")
                            .setConfirmListener(View.OnClickListener {
                                // 提交征信审核未通过的结果
                                val creditAuditResultBean = CreditAuditResult()
                                creditAuditResultBean.setResult(0);
                                creditAuditResultBean.setOrderId((dto.id));
                                commitMessage(creditAuditResultBean)
                            })
                            .create().show()
                }


                holder.tvPass.onClick {

                    QueryCardDialog.Builder(context as Activity)
                            .setCardId(dto.idcard)
                            .setCardIdLKistener(object : QueryCardDialog.CardIdListener {
                                override fun onCardIdCommit(cardId: String?) {
                                    // confirmLoaner runs only when the entered card id equals
                                    // dto.idcard, and a mismatch sends no request. If both are
                                    // null they compare equal, and orEmpty then passes an empty
                                    // string.
                                    if (dto.idcard == cardId) {
                                        confirmLoaner(dto.id, cardId.orEmpty())
                                    }
                                }

                            }).create().show()
                }
            }
            // Branch 3 keeps the lender link from the reset, shows a read-only lender dialog and
            // adds no extra actions.
            3 -> {

                holder.view.post {

                    val maxWidth = holder.tvLenderInfo.left - holder.tvPaymentType.width

                    holder.tvBuyerNameAndType.maxWidth = maxWidth
                    holder.tvBuyerNameAndType.text = "买家: ${dto.buyerName}"

                }

                holder.tvLenderInfo.onClick {

                    LoanerMessageDialog.Builder(context)
                            .setAllowQuery(false)
                            .setNameText(dto.loanerName)
                            .setSexText(dto.loanerSex)
                            .setCardIdText(dto.idcard)
                            .create()
                            .show()
                }
                holder.tvDeadline.visibility = View.GONE
            }

            // Branch 4 adds the archive upload action, and the lender link is shown only for
            // payType 0.
            4 -> {
                holder.view.post {

                    // The post runs after this bind returns, so it sees the visibility set by the
                    // payType check below. When the link is gone the parent's full width is the
                    // limit, e.g. 700 minus 80 gives 620.
                    val width = if(holder.tvLenderInfo.visibility == View.GONE){
                        (holder.tvLenderInfo.parent as ViewGroup).width
                    }else{
                        holder.tvLenderInfo.left
                    }

                    holder.tvBuyerNameAndType.maxWidth = width - holder.tvPaymentType.width
                    holder.tvBuyerNameAndType.text = "买家: ${dto.buyerName}"
                }
                holder.flExtraOperate1.visibility = View.VISIBLE
                holder.tvUploadArchive.visibility = View.VISIBLE
                holder.tvDeadline.visibility = View.GONE
                if (dto.payType == 0) {
                    holder.tvLenderInfo.visibility = View.VISIBLE

                    holder.tvLenderInfo.onClick {

                        LoanerMessageDialog.Builder(context)
                                .setAllowQuery(false)
                                .setNameText(dto.loanerName)
                                .setSexText(dto.loanerSex)
                                .setCardIdText(dto.idcard)
                                .create()
                                .show()
                    }
                } else {
                    holder.tvLenderInfo.visibility = View.GONE
                }

                holder.tvUploadArchive.onClick {
                    // PlaceOnFileActivity receives the id under the key order_id rather than
                    // orderId, so the receiving screen must read that key.
                    context.startActivity(Intent(context, PlaceOnFileActivity::class.java).putExtra("order_id", dto.id))
                }
            }

            // Branch 5 sizes the buyer name and shows the read-only lender link for payType 0; it
            // enables no extra action views.
            5 -> {

                holder.view.post {

                    val width = if(holder.tvLenderInfo.visibility == View.GONE){
                        (holder.tvLenderInfo.parent as ViewGroup).width
                    }else{
                        holder.tvLenderInfo.left
                    }

                    holder.tvBuyerNameAndType.maxWidth = width - holder.tvPaymentType.width
                    holder.tvBuyerNameAndType.text = "买家: ${dto.buyerName}"
                }

                if (dto.payType == 0) {
                    holder.tvLenderInfo.visibility = View.VISIBLE
                    holder.tvLenderInfo.onClick {

                        LoanerMessageDialog.Builder(context)
                                .setAllowQuery(false)
                                .setNameText(dto.loanerName)
                                .setSexText(dto.loanerSex)
                                .setCardIdText(dto.idcard)
                                .create()
                                .show()
                    }
                } else {
                    holder.tvLenderInfo.visibility = View.GONE

                }
                holder.tvDeadline.visibility = View.GONE
            }

            // Branch 6 shows the second operation block with the archive audit note and a
            // re-upload action that opens the same archive screen as branch 4.
            6 -> {

                holder.view.post {

                    val width = if(holder.tvLenderInfo.visibility == View.GONE){
                        (holder.tvLenderInfo.parent as ViewGroup).width
                    }else{
                        holder.tvLenderInfo.left
                    }

                    holder.tvBuyerNameAndType.maxWidth = width - holder.tvPaymentType.width
                    holder.tvBuyerNameAndType.text = "买家: ${dto.buyerName}"
                }

                if (dto.payType == 0) {
                    holder.tvLenderInfo.visibility = View.VISIBLE
                    holder.tvLenderInfo.onClick {

                        LoanerMessageDialog.Builder(context)
                                .setAllowQuery(false)
                                .setNameText(dto.loanerName)
                                .setSexText(dto.loanerSex)
                                .setCardIdText(dto.idcard)
                                .create()
                                .show()
                    }
                } else {
                    holder.tvLenderInfo.visibility = View.GONE
                }

                holder.llExtraOperate2.visibility = View.VISIBLE

                holder.tvDeadline.visibility = View.GONE

                // archiveAuditNote is inserted after the reject-reason label as it stands, with no
                // trimming or fallback text.
                holder.tvRejectReason.text = "驳回原因: ${dto.archiveAuditNote}"


                holder.tvReUploadArchive.onClick {
                    context.startActivity(Intent(context, PlaceOnFileActivity::class.java).putExtra("order_id", dto.id))
                }
            }

            7 -> {

                holder.view.post {

                    val width = if(holder.tvLenderInfo.visibility == View.GONE){
                        (holder.tvLenderInfo.parent as ViewGroup).width
                    }else{
                        holder.tvLenderInfo.left
                    }

                    holder.tvBuyerNameAndType.maxWidth = width - holder.tvPaymentType.width
                    holder.tvBuyerNameAndType.text = "买家: ${dto.buyerName}"
                }

                if (dto.payType == 0) {
                    holder.tvLenderInfo.visibility = View.VISIBLE
                    holder.tvLenderInfo.onClick {

                        LoanerMessageDialog.Builder(context)
                                .setAllowQuery(false)
                                .setNameText(dto.loanerName)
                                .setSexText(dto.loanerSex)
                                .setCardIdText(dto.idcard)
                                .create()
                                .show()
                    }
                } else {
                    holder.tvLenderInfo.visibility = View.GONE
                }
                holder.tvStatus.setTextColor(context.getColor(R.color.color_12C972))
                // Uses the same rule as the creation date: archiveTimeStr must contain a space,
                // and only the part before it is shown.
                holder.tvDeadline.text = "归档时间: ${dto.archiveTimeStr.substring(0, dto.archiveTimeStr.indexOf(" "))}"
                holder.tvDeadline.visibility = View.VISIBLE
            }

            // Branch 8 shows the part of failTimeStr before its first space as the expiry line,
            // with the same requirement that a space exists.
            8 -> {

                holder.view.post {

                    val width = if(holder.tvLenderInfo.visibility == View.GONE){
                        (holder.tvLenderInfo.parent as ViewGroup).width
                    }else{
                        holder.tvLenderInfo.left
                    }

                    holder.tvBuyerNameAndType.maxWidth = width - holder.tvPaymentType.width
                    holder.tvBuyerNameAndType.text = "买家: ${dto.buyerName}"
                }

                if (dto.payType == 0) {
                    holder.tvLenderInfo.visibility = View.VISIBLE
                    holder.tvLenderInfo.onClick {

                        LoanerMessageDialog.Builder(context)
                                .setAllowQuery(false)
                                .setNameText(dto.loanerName)
                                .setSexText(dto.loanerSex)
                                .setCardIdText(dto.idcard)
                                .create()
                                .show()
                    }
                } else {
                    holder.tvLenderInfo.visibility = View.GONE
                }
                holder.tvDeadline.text = "失效时间: ${dto.failTimeStr.substring(0, dto.failTimeStr.indexOf(" "))}"
                holder.tvDeadline.visibility = View.VISIBLE
            }
        }


    }


    /**
     * Looks up every row view once, when the holder is created, so binding only assigns values.
     * The hard casts require the layout's view types to match, otherwise construction throws
     * ClassCastException.
     */
    class BaseViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        val hearderView = view.findViewById<View>(R.id.header_view)

        val tvOrderNumber: TextView = view.findViewById(R.id.tv_orderNumber) as TextView

        val tvCopy: TextView = view.findViewById(R.id.tv_copy) as TextView

        val tvCreateDate: TextView = view.findViewById(R.id.tv_createDate) as TextView

        val tvDeadline: TextView = view.findViewById(R.id.tv_deadline) as TextView

        val ivCarPic: ImageView = view.findViewById(R.id.iv_carPic) as ImageView

        val tvCarName: TextView = view.findViewById(R.id.tv_carName) as TextView

        val tvDealPrice: TextView = view.findViewById(R.id.tv_dealPrice) as TextView

        val tvStatus: TextView = view.findViewById(R.id.tv_status) as TextView

        /**
         * Read once from the freshly inflated layout, before any binding changes it, so
         * onBindViewHolder can restore it on every bind.
         */
        val statusDefaultColors: ColorStateList = tvStatus.textColors

        val tvSellerName: TextView = view.findViewById(R.id.tv_sellerName) as TextView

        val tvBuyerNameAndType: TextView = view.findViewById(R.id.tv_buyerNameAndType) as TextView

        val tvPaymentType: TextView = view.findViewById(R.id.tv_paymentType) as TextView

        val tvLenderInfoReserve: TextView = view.findViewById(R.id.tv_lenderInfoReserve) as TextView

        val ivHasten: ImageView = view.findViewById(R.id.iv_hasten) as ImageView

        val tvLenderInfo: TextView = view.findViewById(R.id.tv_lenderInfo) as TextView

        val flExtraOperate1: FrameLayout = view.findViewById(R.id.fl_extraOperate1) as FrameLayout


        val llCreditOperate: LinearLayout = view.findViewById(R.id.ll_creditOperate) as LinearLayout

        val tvRefuse: TextView = view.findViewById(R.id.tv_refuse) as TextView

        val tvPass: TextView = view.findViewById(R.id.tv_pass) as TextView

        val tvUploadArchive: TextView = view.findViewById(R.id.tv_uploadArchive) as TextView

        val llExtraOperate2: LinearLayout = view.findViewById(R.id.ll_extraOperate2) as LinearLayout

        val tvRejectReason: TextView = view.findViewById(R.id.tv_rejectReason) as TextView

        val tvReUploadArchive: TextView = view.findViewById(R.id.tv_reUploadArchive) as TextView




    }

    /**
     * 催单, 成功后更新该订单剩余的催单次数
     * */
    fun sendMessage(id: Int) {
        // On success response.data holds the remaining count. It is written into every list entry
        // whose id matches, so duplicate entries all change. The row itself is not redrawn here;
        // only later reads of the object, such as the next urge-dialog tap, see the new value.
        ApiService.getInstance().hurryOrder(id).enqueue(object : BaseCallBack<Resps<Int>>() {
            override fun onSuccess(response: Resps<Int>) {
                super.onSuccess(response)
                list.forEach {
                    if (it.id == id) {
                        it.leftHurryCnt = response.data
                    }
                }
            }
        })
    }

    /**
     * Sends the card id the pass dialog matched, together with the order id. Only when the
     * callback reports success does it open DownPaymentsActivity for that order; nothing is
     * started from here otherwise.
     */
    private fun confirmLoaner(id: Int, idcard: String) {
        val orderLoanerPostBean = OrderLoanerPostBean()
        orderLoanerPostBean.setIdcard(idcard)
        orderLoanerPostBean.setOrderId(id)
        ApiService.getInstance().confirmLoaner(orderLoanerPostBean).enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onSuccess(response: Resps<Any>) {
                super.onSuccess(response)
                context.startActivity(Intent(context, DownPaymentsActivity::class.java).putExtra("orderId", id))
            }
        })

    }

    /**
     * Reached from the refuse dialog with a result-0 bean, which is passed to creditAudit
     * unchanged. Only a successful response opens DiscardedOrderListActivity.
     */
    fun commitMessage(creditAuditResultBean: CreditAuditResult?) {
        ApiService.getInstance().creditAudit(creditAuditResultBean).enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onSuccess(response: Resps<Any>) {
                super.onSuccess(response)
                context.startActivity(Intent(context, DiscardedOrderListActivity::class.java))
            }
        })
    }

}
