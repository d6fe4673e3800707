/*
 * Builds one CreateOrderForm from four parts (buyer, seller, car and sale details) and submits it
 * to ApiService.createOrder. Each part starts as a "choose" row that opens a SearchDialog or a
 * child activity. The child's result comes back through onActivityResult, keyed by the companion
 * request codes, which copies fields into mCreateOrderForm and calls the matching fill method to
 * swap the choose row for an info panel. Every fill method ends with checkBtn, which shows the
 * confirm button only while all four panels are visible. Picking a car clears any sale details, so
 * sale details must be entered after the car.
 */
package com.elnoria.hschefu.staff.core.business.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.core.business.adapter.ExtraOrderInfoAdapter
import com.elnoria.hschefu.staff.core.business.dto.BuyerInfoDto
import com.elnoria.hschefu.staff.core.business.dto.SearchCarInfoDto
import com.elnoria.hschefu.staff.core.business.dto.SellerInfoDto
import com.elnoria.hschefu.staff.core.business.form.CreateOrderForm
import com.elnoria.hschefu.staff.core.business.form.OrderInfoForm
import com.elnoria.hschefu.staff.utils.ImageUtil
import com.elnoria.hschefu.staff.utils.MathUtil
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.widget.CircleImageView
import com.elnoria.hschefu.staff.widget.IOSSingleButtonDialog
import com.elnoria.hschefu.staff.widget.MyRecycler
import com.elnoria.hschefu.staff.widget.dialog.SearchDialog
import org.jetbrains.anko.onClick

class CreateOrderActivity : BaseActivity() {

    /**
     * Set before the request is sent and cleared only in onFailed, so after a successful create it
     * stays true and every later tap only shows the toast.
     */
    private var isCreating=false//是否正在创建中（防重复点击提交按钮）


    /**
     * The one object sent to createOrder, filled piece by piece from onCreate, onActivityResult
     * and the confirm click.
     */
    private val mCreateOrderForm = CreateOrderForm()

    /**
     * Sale details last returned by FillOrderInfoActivity, passed back to it when editing.
     * fillCarInfo replaces it with an empty OrderInfoForm, so changing the car discards entered
     * sale details.
     */
    private var mTempOrderInfo:OrderInfoForm=OrderInfoForm()

    override fun getLayoutResource(): Int {
        return R.layout.activity_create_order
    }

    /**
     * A caller may preselect the car with a "carInfo" extra. If extras exist but hold no such key,
     * the cast of null fails, the exception is caught and printed, and the screen opens with no
     * car chosen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolBar()
        initView()
        try {
            val extras = intent.extras
            if (extras != null) {
                val carInfo = extras.get("carInfo") as SearchCarInfoDto
                mCreateOrderForm.carComefrom=carInfo.carSource
                mCreateOrderForm.carId=carInfo.carId
                mCreateOrderForm.carVin=carInfo.carVin
                mCreateOrderForm.carVinImg=carInfo.carVinImg
                mCreateOrderForm.carName=carInfo.carName
                mCreateOrderForm.markPrice=carInfo.carPriceYuan
                mCreateOrderForm.carImg= carInfo.carImg
                fillCarInfo()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initToolBar() {
        findViewById<ImageView>(R.id.toolbar_back).onClick {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title_label).text = "创建订单"
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
    }

    private fun initView() {

        // The phone number typed into the dialog goes to queryBuyer, which decides whether the
        // buyer can be linked.
        findViewById<RelativeLayout>(R.id.rl_chooseBuyer).onClick {
            SearchDialog.Builder(this)
                    .setSearchListener(object : SearchDialog.SearchListener{
                        override fun search(userMobile: String) {
                            queryBuyer(userMobile)
                        }
                    })
                    .create().show()
        }

        findViewById<RelativeLayout>(R.id.rl_chooseCar).onClick {
            // The car is searched by a 17-character VIN: the search button is enabled only at
            // exactly 17 characters, so 16 or 18 leaves it disabled. The listener's parameter is
            // named userMobile but carries the VIN here. The change-car dialog in fillCarInfo uses
            // TYPE_CLASS_TEXT instead of this input type.
            SearchDialog.Builder(this)
                    .setSearchHint("请输入车架号")
                    .setTitle("以车架号匹配")
                    .setSearchLimit(17)
                    .setSearchType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                    .setOnTextChangedListener(object: SearchDialog.OnTextChangedListener{
                        override fun afterTextChanged(text: String, mBtnSearch: Button) {
                            mBtnSearch.isEnabled= text.length == 17
                        }
                    })
                    .setSearchListener(object : SearchDialog.SearchListener{
                        override fun search(userMobile: String) {
                            startActivityForResult(Intent(this@CreateOrderActivity, CarInfoSearchResultActivity::class.java)
                                    .putExtra("carVin",userMobile)
                                    ,CAR_INFO_REQUEST_CODE)
                        }
                    }).create()
                    .show()
        }
        // Same flow as the buyer row, but the phone number goes to querySeller.
        findViewById<RelativeLayout>(R.id.rl_chooseSeller).onClick {
            SearchDialog.Builder(this)
                    .setSearchListener(object : SearchDialog.SearchListener{
                        override fun search(userMobile: String) {
                            querySeller(userMobile)
                        }
                    }).create()
                    .show()
        }

        // This button is visible only when ll_orderInfo is shown, which happens only in
        // fillOrderInfo, right after tempOrderInfoForm is set in onActivityResult, so
        // tempOrderInfoForm holds a value here. leftPayment and leftEffectHour are copied only
        // when payType is 1. For any other payType the form keeps whatever those fields held
        // before.
        findViewById<Button>(R.id.btn_confirm).onClick {//快速下单
            mCreateOrderForm.actualPrice=mCreateOrderForm.tempOrderInfoForm.actualPrice
            mCreateOrderForm.downpayment=mCreateOrderForm.tempOrderInfoForm.downpayment
            mCreateOrderForm.downEffectHour=mCreateOrderForm.tempOrderInfoForm.downEffectHour
            mCreateOrderForm.payType=mCreateOrderForm.tempOrderInfoForm.payType
            mCreateOrderForm.placeTrans=mCreateOrderForm.tempOrderInfoForm.placeTrans
            mCreateOrderForm.extraList=mCreateOrderForm.tempOrderInfoForm.extraList
            if (mCreateOrderForm.payType==1){
                mCreateOrderForm.leftPayment=mCreateOrderForm.tempOrderInfoForm.leftPayment
                mCreateOrderForm.leftEffectHour=mCreateOrderForm.tempOrderInfoForm.leftEffectHour
            }
           createOrder()
        }

        findViewById<ImageView>(R.id.question_button).onClick {
            startActivity(Intent(this@CreateOrderActivity,OrderGuideActivity::class.java))
        }

    }

  /**
   * Looks up a user by phone. A certStatus of -1 blocks linking and shows a notice. Any other
   * status opens UserInfoSearchResultActivity with the DTO, whose RESULT_OK reply is handled under
   * USER_INFO_REQUEST_CODE. On request failure the dialog quotes the number that was searched.
   */
  internal  fun queryBuyer(buyerPhone:String){
        ApiService.getInstance().queryUserByMobile(buyerPhone)
                .enqueue(object : BaseCallBack<Resps<BuyerInfoDto>>(){
                    override fun onSuccess(response: Resps<BuyerInfoDto>) {
                        super.onSuccess(response)
                        if (response.data.certStatus == -1) {
                            IOSSingleButtonDialog.Builder(this@CreateOrderActivity)
                                    .setContentText("抱歉，该用户未验证身份信息，无法关联订单\n您可以提醒买家认证身份信息~")
                                    .setConfirmText("我知道了")
                                    .create()
                                    .show()
                        } else {
                            startActivityForResult(Intent(this@CreateOrderActivity,UserInfoSearchResultActivity::class.java)
                                    .putExtra("buyerInfo",response.data)
                                    ,USER_INFO_REQUEST_CODE)
                        }
                    }
                    override fun onFailed() {
                        super.onFailed()
                        IOSSingleButtonDialog.Builder(this@CreateOrderActivity)
                                .setContentText("抱歉,平台无手机号为\n\"$buyerPhone\"的用户,请先注册帐号并验证身份信息")
                                .setConfirmText("我知道了")
                                .create()
                                .show()
                    }
                })
    }
    /**
     * Mirrors queryBuyer through querySellerByMobile and SellerInfoSearchResultActivity. The reply
     * lands under SELLER_INFO_REQUEST_CODE.
     */
    internal fun querySeller(sellerPhone:String){
        ApiService.getInstance().querySellerByMobile(sellerPhone)
                .enqueue(object : BaseCallBack<Resps<SellerInfoDto>>(){
                    override fun onSuccess(response: Resps<SellerInfoDto>) {
                        super.onSuccess(response)
                        if (response.data.certStatus == -1) {
                            IOSSingleButtonDialog.Builder(this@CreateOrderActivity)
                                    .setContentText("抱歉，该用户未验证身份信息，无法关联订单\n您可以提醒卖家认证身份信息和绑定银行卡~")
                                    .setConfirmText("我知道了")
                                    .create()
                                    .show()
                        } else {
                            startActivityForResult(Intent(this@CreateOrderActivity,SellerInfoSearchResultActivity::class.java)
                                    .putExtra("sellerInfo",response.data)
                                    ,SELLER_INFO_REQUEST_CODE)
                        }
                    }
                    override fun onFailed() {
                        super.onFailed()
                        IOSSingleButtonDialog.Builder(this@CreateOrderActivity)
                                .setContentText("抱歉,平台无手机号为\n\"$sellerPhone\"的用户,请先注册帐号并验证身份信息")
                                .setConfirmText("我知道了")
                                .create()
                                .show()
                    }
                })
    }


    /**
     * On success this shows a toast and opens InPaymentOrderListActivity without finishing this
     * activity. On failure only the guard flag is reset, so the user can tap confirm again.
     */
    private fun createOrder() {
        if (!isCreating) {
            isCreating=true
            ApiService.getInstance().createOrder(mCreateOrderForm)
                    .enqueue(object : BaseCallBack<Resps<CreateOrderForm>>() {
                        override fun onSuccess(response: Resps<CreateOrderForm>) {
                            super.onSuccess(response)
                            TToast(this@CreateOrderActivity,"创建成功")
                            startActivity(Intent(this@CreateOrderActivity,InPaymentOrderListActivity::class.java))
                        }
                        override fun onFailed() {
                            super.onFailed()
                            isCreating=false
                        }
                    })
        }else{
            TToast(this, "正在创建订单哦~")
        }
    }

    /**
     * Only RESULT_OK with a non-null Intent is handled. A cancelled or empty return leaves the
     * form and the views unchanged. Each branch copies the returned DTO into mCreateOrderForm
     * before its fill method reads the form.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK&&data!=null) {
            when(requestCode){
                USER_INFO_REQUEST_CODE->{
                    // The avatar is not stored in the form, so it is passed straight to
                    // fillBuyerInfo.
                    val buyerInfo=data.getSerializableExtra("buyerInfo") as BuyerInfoDto
                    mCreateOrderForm.buyerId=buyerInfo.id//买家id
                    mCreateOrderForm.buyerMobile=buyerInfo.mobile//买家电话
                    mCreateOrderForm.buyerName=buyerInfo.name//买家姓名
                    mCreateOrderForm.buyerSex=buyerInfo.sex //买家性别
                    mCreateOrderForm.idcard=buyerInfo.certNo//买家身份证号
                    fillBuyerInfo(buyerInfo.avatar)
                }
                SELLER_INFO_REQUEST_CODE->{
                    val sellerInfo=data.getSerializableExtra("sellerInfo") as SellerInfoDto
                    // The seller id is stored in the form as a String, converted from the DTO's
                    // id.
                    mCreateOrderForm.sellerId=sellerInfo.id.toString()//卖家id
                    mCreateOrderForm.sellerMobile=sellerInfo.mobile//卖家电话
                    mCreateOrderForm.sellerName=sellerInfo.name//卖家姓名
                    mCreateOrderForm.sellerStoreId=sellerInfo.storeId//门店id
                    mCreateOrderForm.sellerStoreName=sellerInfo.storeName

                    fillSellerInfo()
                }
                CAR_INFO_REQUEST_CODE->{
                    // Same copy as in onCreate, so a preselected car and a searched car end up in
                    // identical form fields.
                    val carInfo=data.getSerializableExtra("carInfo") as SearchCarInfoDto
                    mCreateOrderForm.carComefrom=carInfo.carSource
                    mCreateOrderForm.carId=carInfo.carId
                    mCreateOrderForm.carVin=carInfo.carVin
                    mCreateOrderForm.carVinImg=carInfo.carVinImg
                    mCreateOrderForm.carName=carInfo.carName //商品名称
                    mCreateOrderForm.markPrice=carInfo.carPriceYuan //商品标价
                    mCreateOrderForm.carImg= carInfo.carImg
                    fillCarInfo()
                }
                ORDER_INFO_REQUEST_CODE->{
                    // The returned details are kept in mTempOrderInfo for later editing, while the
                    // form gets a clone() of them. Confirm later copies its fields out of that
                    // clone.
                    mTempOrderInfo=data.getSerializableExtra("orderInfo")as OrderInfoForm
                    mCreateOrderForm.tempOrderInfoForm=mTempOrderInfo.clone()
                    fillOrderInfo()
                }
            }
        }

    }

    /**
     * All four panels must be VISIBLE for the button to show. For example, with buyer and car
     * chosen but no seller, the button is GONE. Because fillCarInfo hides ll_orderInfo, changing
     * the car also hides the button until sale details are entered again.
     */
    private fun checkBtn() {
        if (findViewById<RelativeLayout>(R.id.rl_buyerInfo).visibility==View.VISIBLE
                && findViewById<LinearLayout>(R.id.ll_carInfoAndOrderInfo).visibility==View.VISIBLE
                && findViewById<LinearLayout>(R.id.ll_orderInfo).visibility==View.VISIBLE
                && findViewById<LinearLayout>(R.id.ll_sellerInfo).visibility==View.VISIBLE){//买家卖家车辆信息都填好了
            findViewById<Button>(R.id.btn_confirm).visibility=View.VISIBLE
        }else{
            findViewById<Button>(R.id.btn_confirm).visibility=View.GONE
        }
    }


    /**
     * Swaps the choose-buyer row for the buyer panel and registers the change button's listener
     * again on each call. That button reruns the same phone search as the choose row.
     */
    @SuppressLint("SetTextI18n")
    private fun fillBuyerInfo(buyerHeadPic:String?) {
        findViewById<RelativeLayout>(R.id.rl_chooseBuyer).visibility=View.GONE
        findViewById<RelativeLayout>(R.id.rl_buyerInfo).visibility=View.VISIBLE
        findViewById<Button>(R.id.btn_changeBuyer).onClick {
            SearchDialog.Builder(this)
                    .setSearchListener(object : SearchDialog.SearchListener{
                        override fun search(userMobile: String) {
                            queryBuyer(userMobile)
                        }
                    })
                    .create().show()
        }

        findViewById<TextView>(R.id.tv_buyerPhone).text="电话: "+mCreateOrderForm.buyerMobile
        findViewById<TextView>(R.id.tv_buyerName).text="买家: "+mCreateOrderForm.buyerName

        // The avatar URL may be null, and whatever it is goes unchanged to ImageUtil.loadImaForC
        // for the circular image.
        ImageUtil.loadImaForC(this,buyerHeadPic,findViewById<CircleImageView>(R.id.civ_headPic))
        checkBtn()
    }

    /**
     * Swaps the choose-seller row for the seller panel, showing name, phone and store name from
     * the form, and wires the change button to querySeller.
     */
    @SuppressLint("SetTextI18n")
    private fun fillSellerInfo() {
        findViewById<RelativeLayout>(R.id.rl_chooseSeller).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_sellerInfo).visibility=View.VISIBLE
        findViewById<Button>(R.id.btn_changeSeller).onClick {
            SearchDialog.Builder(this)
                    .setSearchListener(object : SearchDialog.SearchListener{
                        override fun search(userMobile: String) {
                            querySeller(userMobile)
                        }
                    })
                    .create().show()
        }
        findViewById<TextView>(R.id.tv_sellerName).text="卖家: "+mCreateOrderForm.sellerName
        findViewById<TextView>(R.id.tv_sellerPhone).text="电话: "+mCreateOrderForm.sellerMobile
        findViewById<TextView>(R.id.tv_sellerAddress).text=mCreateOrderForm.sellerStoreName
        // The panel's icon is set in code each time the seller panel is filled.
        findViewById<ImageView>(R.id.iv_location4).setImageResource(R.mipmap.gray_circle_house)
        checkBtn()
    }

    /**
     * Shows the car panel and the supplementary-info button, and hides the sale panel. Any earlier
     * sale details are dropped because they were tied to the previous car.
     */
    @SuppressLint("SetTextI18n")
    private fun fillCarInfo() {
        findViewById<RelativeLayout>(R.id.rl_chooseCar).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_carInfoAndOrderInfo).visibility=View.VISIBLE
        findViewById<Button>(R.id.btn_supplementaryInfo).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_orderInfo).visibility=View.GONE
        // Re-search by VIN with the same 17-character rule. The result returns under
        // CAR_INFO_REQUEST_CODE and calls this method again.
        findViewById<Button>(R.id.btn_changeCar).onClick {
            SearchDialog.Builder(this)
                    .setSearchHint("请输入车架号")
                    .setTitle("以车架号匹配")
                    .setSearchLimit(17)
                    .setSearchType(InputType.TYPE_CLASS_TEXT)
                    .setOnTextChangedListener(object: SearchDialog.OnTextChangedListener{
                        override fun afterTextChanged(text: String, mBtnSearch: Button) {
                            mBtnSearch.isEnabled= text.length ==17
                        }
                    })
                    .setSearchListener(object : SearchDialog.SearchListener{
                        override fun search(userMobile: String) {
                            startActivityForResult(Intent(this@CreateOrderActivity, CarInfoSearchResultActivity::class.java)
                                    .putExtra("carVin",userMobile)
                                    ,CAR_INFO_REQUEST_CODE)
                        }
                    }).create()
                    .show()
        }
        // Opens FillOrderInfoActivity with the current mTempOrderInfo, which at this point is the
        // fresh empty form made below.
        findViewById<Button>(R.id.btn_supplementaryInfo).onClick {
            startActivityForResult(Intent(this@CreateOrderActivity, FillOrderInfoActivity::class.java)
                    .putExtra("orderInfo", mTempOrderInfo)
                    ,ORDER_INFO_REQUEST_CODE)
        }
        findViewById<ImageView>(R.id.iv_carPic).loadImgUrlWithManager(requstManager, mCreateOrderForm.carImg)
        findViewById<TextView>(R.id.tv_carName).text="商品: "+mCreateOrderForm.carName
        // The price line is shown only when markPrice is positive, so 0 or a negative price hides
        // it. The formatted price sits in an HTML font tag with the "万" unit appended.
        if (mCreateOrderForm.markPrice > 0) {
            findViewById<TextView>(R.id.tv_carPrice).visibility=View.VISIBLE
            val price = "平台售价:<font color=\"#ff6600\"size=\"36\">" + StringUtils.formatPrice(mCreateOrderForm.markPrice) + "万</font>"
            findViewById<TextView>(R.id.tv_carPrice).text=Html.fromHtml(price)

        } else {

            findViewById<TextView>(R.id.tv_carPrice).visibility=View.GONE
        }

        // The reset runs on every car fill, including the one from onCreate, so the form never
        // carries sale details from another car.
        mTempOrderInfo=OrderInfoForm()
        mCreateOrderForm.tempOrderInfoForm=null
        checkBtn()
    }

    /**
     * Hides the supplementary-info button and shows the sale panel with a list built from
     * mTempOrderInfo.
     */
    private fun fillOrderInfo() {

        findViewById<Button>(R.id.btn_supplementaryInfo).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_orderInfo).visibility=View.VISIBLE
        // isUpdate is set on mTempOrderInfo before it is passed back, so FillOrderInfoActivity
        // receives the edit flag together with the previous values.
        findViewById<Button>(R.id.btn_changeSaleInfo).onClick {
            mTempOrderInfo.isUpdate=true
            startActivityForResult(Intent(this@CreateOrderActivity, FillOrderInfoActivity::class.java)
                    .putExtra("orderInfo", mTempOrderInfo)
                    ,ORDER_INFO_REQUEST_CODE)
        }

        //添加必填项
        val linkedHashMap = LinkedHashMap<String, String>()
        // Amounts are passed through MathUtil.dividedBy100 and then prefixed with "¥". The
        // LinkedHashMap keeps insertion order, so the rows appear in the order they are added.
        linkedHashMap["车辆真实售价"] = "¥" + MathUtil.dividedBy100(mTempOrderInfo.actualPrice)
        // Only payType 0 shows as instalments. Every other value, including 1, shows as full
        // payment.
        linkedHashMap["购买方式"] = if (mTempOrderInfo.payType == 0) "分期" else "全款"
        linkedHashMap["定金金额"] = "¥" + MathUtil.dividedBy100(mTempOrderInfo.downpayment)
        // Time limits are shown as the raw hour count followed by "H".
        linkedHashMap["支付定金时效"] = mTempOrderInfo.downEffectHour.toString() + "H"
        //payType为1（全款）时，添加尾款金额和尾款时效
        if (mTempOrderInfo.payType == 1) {
            linkedHashMap["尾款金额"] = "¥" + MathUtil.dividedBy100(mTempOrderInfo.leftPayment)
            linkedHashMap["支付尾款时效"] = mTempOrderInfo.leftEffectHour.toString() + "H"
        }
        //订单信息列表（必填项和额外信息）
        findViewById<MyRecycler>(R.id.rlv_saleInfo).layoutManager = LinearLayoutManager(this)
        // The adapter gets both the extra entries and the required-field map, and builds the list
        // rows from the two.
        findViewById<MyRecycler>(R.id.rlv_saleInfo).adapter = ExtraOrderInfoAdapter(mTempOrderInfo.extraList, linkedHashMap)
        checkBtn()
    }

    /**
     * Request codes that tell onActivityResult which child activity replied. They must stay
     * distinct, or one child's result would be parsed as another's DTO.
     */
    companion object {
        const val USER_INFO_REQUEST_CODE=0
        const val SELLER_INFO_REQUEST_CODE=1
        const val CAR_INFO_REQUEST_CODE=2
        const val ORDER_INFO_REQUEST_CODE=3
    }
}
