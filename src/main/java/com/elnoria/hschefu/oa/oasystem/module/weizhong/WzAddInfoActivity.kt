/*
 * Loads one business record by id, shows its personal, loan, car-dealer and approval-material
 * sections in editable views, and submits the edited record together with the chosen photos.
 * mDetail is the shared model: bindData copies it into the views, and buildData copies the views
 * back into the same object just before submit sends it. Photos flow through choosePic, then
 * camera or gallery, then cropping under request 77, then onChosePhoto queues an OSSUtil upload,
 * and uploadComplete receives the result as an EventBus event. isrecy, mTag and mClickIndex
 * remember which grid slot or single image started the pick so the result lands in the right
 * place. The payee arrives as a Payee event after WzSelectAccountActivity, not as an activity
 * result.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.DictBean
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.activity.CropAndRotateActivity
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.PsbcUploadAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.callback.IPsbcChooseCallBack
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcViewModel
import com.elnoria.hschefu.oa.oasystem.module.weizhong.bean.MaterialBean
import com.elnoria.hschefu.oa.oasystem.module.weizhong.bean.Payee
import com.elnoria.hschefu.oa.oasystem.module.weizhong.bean.WzDetailBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.DictDialogFragment
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.content
import com.elnoria.hschefu.oa.oasystem.widget.checkMust
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog

import java.io.File

import kotlinx.android.synthetic.main.activity_wz_add_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives EventBus events only between the register call in onViewInit and the unregister call in
 * onDestroy.
 */
class WzAddInfoActivity : BaseActivity() {

    /**
     * Business id from the launching intent, sent as "businessId" by both getDetail and submit and
     * forwarded to the account-selection screen.
     */
    private var mId: String = ""

    /**
     * 详情，所有修改都是直接在实体上操作
     */
    var mDetail: WzDetailBean? = null

    /**
     * 性别
     */
    val mGenderDict: ArrayList<DictBean> = arrayListOf()

    /**
     * 工作年限
     */
    val mWorkDict: ArrayList<DictBean> = arrayListOf()

    /**
     * 按揭首付款
     */
    val fistPayList: ArrayList<String> = arrayListOf()

    /**
     * 反点额度
     */
    var backAmountList: ArrayList<String> = arrayListOf()
    /**
     * GPS费用
     */
    var gpsMoneyList = mutableListOf("2000", "3000")
    /**
     * 上传图片实体
     */
    val mUploadList: ArrayList<MaterialBean> = arrayListOf()
    /**
     * 上传图片实体
     */
    val mList: ArrayList<PsbcViewModel> = arrayListOf()

    /**
     * codeName of the material group whose grid slot was last tapped; uploadComplete matches it
     * against mList[i].codeName.
     */
    var mTag = ""
    /**
     * Index of the tapped slot inside that group's paths; -1 means no slot, and uploadComplete
     * resets it after each grid upload.
     */
    var mClickIndex = -1
    /**
     * onChosePhoto acts only while this is non-null.
     */
    var currentImageItemData: CustomImageItem.Data? = null
    /**
     * true when the pick started from the material grid, false for the single images
     * ivPicA/ivPicB; uploadComplete branches on it.
     */
    var isrecy = false
    var mAdapter = PsbcUploadAdapter()

    override fun getLayoutId() = R.layout.activity_wz_add_info

    /**
     * Registers on EventBus first so upload and payee events can arrive, and calls getDetail last
     * so bindData finds the adapter and listeners ready. The ranges below fill fistPayList with 71
     * entries ("30%" to "100%") and backAmountList with 16 entries ("0%" to "15%").
     */
    override fun onViewInit() {
        EventBus.getDefault().register(this)
        mId = intent.getStringExtra(WzDetailActivity.BUSINESS_ID).toString()
        //初始化
        closeOrOpen()
        //个人资料模块初始化
        setImageData("车商门头招牌照", ivPicA)
        setImageData("车商营业执照", ivPicB)
        mGenderDict.add(DictBean("gender", "性别", "1", "男"))
        mGenderDict.add(DictBean("gender", "性别", "2", "女"))
        mWorkDict.add(DictBean("work", "工作年限", "2", "2年"))
        mWorkDict.add(DictBean("work", "工作年限", "3", "3年"))
        //初始化按揭首付款
        (30..100).mapTo(fistPayList) { "$it%" }
        //初始化反点额度
        (0..15).mapTo(backAmountList) { "$it%" }

        initRecycleView()
        setListener()
        getDetail()
    }


    /**
     * Nothing is reloaded here; the detail is fetched once from onViewInit.
     */
    override fun onViewRefresh() {

    }

    /**
     * 初始化RecycleView
     */
    private fun initRecycleView() {
        cyApprovalInformation.layoutManager = LinearLayoutManager(this)
        mAdapter.callBack = object : IPsbcChooseCallBack {
            // Records the group tag and slot index for uploadComplete. Setting them just after
            // choosePic is enough, because the upload result only arrives later.
            override fun choosePhoto(tag: String, data: CustomImageItem.Data, index: Int) {
                isrecy = true
                choosePic(data)
                mTag = tag
                mClickIndex = index
            }

            // Removes a slot only when its group has more than one, so a lone slot, even an empty
            // placeholder, always stays.
            override fun deleteCallBack(tag: String, data: CustomImageItem.Data) {

                for (i in 0 until mList.size) {
                    if (tag == mList[i].codeName) {
                        if (mList[i].paths.size > 1) {
                            // When the group was full there is no trailing placeholder, so freeing
                            // a slot may need a new one. Example: maxCount 3, paths [A,B,C].
                            // Deleting B gives [A,C]; C has an image, so a placeholder is
                            // appended, giving [A,C,+].
                            if (mList[i].paths.size == mList[i].maxCount!!) {

                                mList[i].paths.remove(data)

                                if (mList[i].paths.size < mList[i].maxCount!! && mList[i].paths.last().uploadImageBean != null && mList[i].paths.last().uploadImageBean.img.orEmpty().isNotBlank()) {
                                    mList[i].paths.add(setImageData(null, mTag, -1))
                                }

                            } else {
                                mList[i].paths.remove(data)
                            }
                            mAdapter.notifyItemChanged(i)
                            break
                        }
                    }
                }

                // Also drops the image from the first mUploadList entry with this codeName.
                // buildUploadData later rebuilds mUploadList from mList anyway.
                for (i in 0 until mUploadList.size) {
                    val img = data.uploadImageBean.img
                    if (tag != mUploadList[i].codeName) continue
                    mUploadList[i].paths.removeAll { s -> img == s }
                    break
                }

            }
        }
        cyApprovalInformation.adapter = mAdapter

    }

    /**
     * 设置点击事件
     */
    private fun setListener() {
        ivBarBack.setOnClickListener { finish() }

        // Single images clear isrecy, so their upload result goes to success() instead of the
        // grid.
        ivPicA.setOnClickListener {
            isrecy = false
            choosePic(ivPicA.data)
        }
        ivPicB.setOnClickListener {
            isrecy = false
            choosePic(ivPicB.data)
        }

        // The chosen account comes back through wzSelectAccount as a Payee event, so a plain
        // startActivity is used.
        tvSP.setOnClickListener {
            val intent = Intent()
            intent.putExtra(WzDetailActivity.BUSINESS_ID, mId)
            intent.setClass(this@WzAddInfoActivity, WzSelectAccountActivity::class.java)
            startActivity(intent)
        }

        // Order on submit: field check, insurance cap, a loaded detail, then buildData and
        // buildUploadData, which must both run before submit reads mDetail and mUploadList.
        btnSubmit.setOnClickListener {
            if (checkSubmit()) {

                val tradeAmount: Double = etTradeAmount.content()!!.toDouble()
                // Cap example: a price of 80000 allows at most 8000 insurance, so 9000 clears the
                // field and stops. Above 100000 the cap is a fixed 10000.
                if (tradeAmount <= 100000) {
                    val insuranceCap: Double = etTradeAmount.content()!!.toDouble() * 0.1
                    val insuranceFee: Double = tvInsuranceFee.content()!!.toDouble()
                    if (insuranceFee > insuranceCap) {
                        tvInsuranceFee.setText("")
                        ToastUtil.showToast("车辆成交价≦十万，保险最高可融其10%\n车辆成交价>十万，保险最高可融10000元")
                        return@setOnClickListener
                    }
                } else {

                    val insuranceFee: Double = tvInsuranceFee.content()!!.toDouble()
                    if (insuranceFee > 10000) {
                        tvInsuranceFee.setText("")
                        ToastUtil.showToast("车辆成交价≦十万，保险最高可融其10%\n车辆成交价>十万，保险最高可融10000元")
                        return@setOnClickListener
                    }

                }

                // With no detail loaded yet there is nothing to fill, so the click is ignored
                // silently.
                if (mDetail == null) return@setOnClickListener
                buildData()
                buildUploadData()
                submit()

            }
        }
        //选择首付款
        etFirstPayAmount.setOnClickListener(FirstPayClickListener(this))
        //GPS费用
        tvGpsMoney.setOnClickListener(GpsMoneyClickListener(this))
        //提示
        tvGpsMoneyHint.setOnClickListener(GpsMoneyAltClickListener(this))
        //反点额度
        etBackAmount.setOnClickListener(BackAmountClickListener(this))
    }

    /**
     * 模块展开与关闭
     */
    private fun closeOrOpen() {
        // Each section checkbox shows its layout with the "up" icon when checked, and hides it
        // with the "down" icon when unchecked.
        val closeImg = R.drawable.ic_follow_down
        val expandImg = R.drawable.ic_follow_up
        //个人信息
        cbSimple.setOnCheckedChangeListener { button, b ->
            if (b) {
                llSimple.visibility = View.VISIBLE
                ivSimple.setImageResource(expandImg)
            } else {
                llSimple.visibility = View.GONE
                ivSimple.setImageResource(closeImg)
            }
        }
        //贷款信息
        cbLoanInfo.setOnCheckedChangeListener { button, b ->
            if (b) {
                llLoan.visibility = View.VISIBLE
                ivLoanInfo.setImageResource(expandImg)
            } else {
                llLoan.visibility = View.GONE
                ivLoanInfo.setImageResource(closeImg)
            }
        }
        //车辆信息
        cbCarInfo.setOnCheckedChangeListener { button, b ->
            if (b) {
                llCar.visibility = View.VISIBLE
                ivCarInfo.setImageResource(expandImg)
            } else {
                llCar.visibility = View.GONE
                ivCarInfo.setImageResource(closeImg)
            }
        }
        //审批资料
        cbApprovalInformation.setOnCheckedChangeListener { button, b ->
            if (b) {
                llApprovalInformation.visibility = View.VISIBLE
                ivApprovalInformation.setImageResource(expandImg)
            } else {
                llApprovalInformation.visibility = View.GONE
                ivApprovalInformation.setImageResource(closeImg)
            }
        }
        //收款账号
        cbFinanceInfo.setOnCheckedChangeListener { button, b ->
            if (b) {
                llSp.visibility = View.VISIBLE
                ivFinanceInfo.setImageResource(expandImg)
            } else {
                llSp.visibility = View.GONE
                ivFinanceInfo.setImageResource(closeImg)
            }
        }
    }

    /**
     * 设置图片
     */
    private fun setImageData(name: String, imageView: CustomImageItem, desc: String = "", type: String = "IDCard", idCard: String = "idCard") {
        // Single-image variant. It attaches the data to the view with exactly one required image,
        // and stores the view in imageItem so onChosePhoto and uploadComplete can refresh it
        // through showUpdate. The name is what success() later matches on.
        val data = CustomImageItem.Data()
        data.uploadImageBean.imageItem = imageView
        data.uploadImageBean.name = name
        data.uploadImageBean.type = type
        data.uploadImageBean.idCard = idCard
        data.uploadImageBean.desc = desc
        data.isOptional = false
        data.max = 1
        data.min = 1
        imageView.data = data
    }

    /**
     * Shows a two-option sheet without a title. The selection is handled by
     * ChoosePicItemClickListener, which receives the target data and the dialog.
     */
    fun choosePic(imageItemData: CustomImageItem.Data?) {
        val sources = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(this, sources, null)

        dialog.isTitleShow(false)?.layoutAnimation(null)?.show()
        dialog.setOnOperItemClickL(ChoosePicItemClickListener(this, imageItemData, dialog))

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            var path: String? = null
            when (requestCode) {
                // Takes only the first path in SELECTED_PHOTOS. It decodes the image just to check
                // its size: for example, a 50×200 image is rejected because its width is under 60.
                // Otherwise it goes to cropping, with the result coming back under 77. The returns
                // inside run leave onActivityResult itself, because run is inline.
                667 -> {
                    run {
                        if (null == data) return
                        val photoModels = data.getStringArrayListExtra("SELECTED_PHOTOS")
                        val width = BitmapFactory.decodeFile(photoModels?.get(0)) ?: return
                        if (width.width < 60 || width.height < 60) {
                            ToastUtil.showToast("选择图片太小，图片宽度或高度不得小于60像素")
                            return
                        }
                        val intent = Intent(this, CropAndRotateActivity::class.java)
                        intent.putExtra("REQUEST_IMAGE_PATH", photoModels?.get(0))
                        startActivityForResult(intent, 77)
                    }
                }
                // This path goes straight to upload without cropping.
                668 -> {
                    run {
                        path = data?.getStringExtra("path")!!
                    }
                    onChosePhoto(File(path))
                }
                // Crop result, reached from both the 667 branch and onTakePhotoResult.
                77 -> {
                    run {
                        path = if (data != null) data.getStringExtra("RESULT_IMAGE_PATH") else null
                    }
                    onChosePhoto(File(path))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Camera photos always go through cropping first, and come back through request 77.
     */
    override fun onTakePhotoResult(file: File?) {
        val path = file?.absolutePath
        val intent = Intent(this, CropAndRotateActivity::class.java)
        intent.putExtra("REQUEST_IMAGE_PATH", path)
        startActivityForResult(intent, 77)

    }

    /**
     * Stores the local path, resets isUpdate to 0 and refreshes the view before queueing the
     * upload. uploadComplete later treats only 200 as success.
     */
    fun onChosePhoto(file: File?) {
        if (currentImageItemData != null) {
            currentImageItemData?.uploadImageBean?.localImg = file?.absolutePath
            currentImageItemData?.uploadImageBean?.isUpdate = 0
            currentImageItemData?.uploadImageBean?.imageItem?.showUpdate()
            OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, SystemConfig.needCompress)
        }
    }

    /**
     * Runs on the main thread, so it can touch views and the adapter directly.
     */
    @Subscribe(sticky = false, priority = 5, threadMode = ThreadMode.MAIN)
    fun uploadComplete(imageBean: UploadImageBean) {
        imageBean.imageItem?.showUpdate()
        // Any state other than 200 is a failure. The view is still refreshed above, so it reflects
        // the failed state.
        if (imageBean.isUpdate != 200) {
            ToastUtil.showToast("上传失败请重试")
            return
        }
        if (!isrecy) {
            success(imageBean)
        } else {
            if (mList.isEmpty()) return
            // Finds the tapped group and replaces the tapped slot with fresh data carrying the
            // uploaded image and state 200. If the group is still below maxCount (20 when unset)
            // and the tapped slot was the last one, a new placeholder is added. Example: maxCount
            // 3, paths [A,+], tap index 1 gives [A,X], and since 2 < 3 with index 1 last, it
            // becomes [A,X,+].
            for (i in 0 until mList.size) {
                if (mTag == mList[i].codeName) {
                    if (mClickIndex != -1) {
                        val uploadImageBean = mList[i].paths[mClickIndex].uploadImageBean
                        if (uploadImageBean.img != null) {
                            mList[i].paths[mClickIndex] = setImageData(imageBean.img, mTag, 200)
                        }
                    }
                    if (mList[i].paths.size < (mList[i].maxCount ?: 20) && mClickIndex == mList[i].paths.size - 1) {
                        mList[i].paths.add(setImageData(null, mTag, -1))
                    }
                    mClickIndex = -1
                    mAdapter.notifyItemChanged(i)
                    break
                }
            }

        }

    }


    /**
     * 选择收款账户后返回
     */
    @Suppress("unused")
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun wzSelectAccount(payee: Payee) {
        // Stored on mDetail so submit can send it. If the detail has not loaded, the safe call
        // skips storing, but the views still update.
        mDetail?.payee = payee
        tvSP.text = payee.payeeAccount
        tv_name.text = payee.payeeName
        tv_phone.text = payee.payeePhone
        tv_bank.text = payee.accountOpeningBank
        llWzSpContent.visibility = View.VISIBLE
    }


    /**
     * 组装图片
     */
    private fun buildUploadData() {
        // Rebuilds from scratch, discarding entries added by bindData or changed by
        // deleteCallBack. It creates one MaterialBean per uploaded image, so a group with two
        // images yields two beans with one path each; empty placeholders are skipped.
        mUploadList.clear()
        if (mList.isEmpty()) return
        for (i in 0 until mList.size) {
            if (mList[i].paths.isNotEmpty()) {
                for (j in 0 until mList[i].paths.size) {

                    val uploadImageBean = mList[i].paths[j].uploadImageBean
                    val img = uploadImageBean.img
                    if (img?.isNotEmpty() == true) {

                        val bean = MaterialBean()
                        bean.code = mList[i].code
                        bean.codeName = mList[i].codeName
                        bean.displayName = mList[i].displayName
                        bean.maxCount = mList[i].maxCount!!
                        bean.minCount = mList[i].minCount!!
                        bean.imageName = mList[i].imageName ?: ""
                        bean.paths.add(img)
                        mUploadList.add(bean)
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Matches by the names given to ivPicA and ivPicB in onViewInit. Nothing is stored when
     * carDealer is null.
     */
    private fun success(imageBean: UploadImageBean) {
        if (imageBean.name.contains("车商营业执照")) {
            mDetail!!.carDealer?.businessLicenseImageUrl = imageBean.img
        } else if (imageBean.name.contains("车商门头招牌照")) {
            mDetail!!.carDealer?.shopSignImageUrl = imageBean.img
        }
    }

    /**
     * 获取详细信息
     */
    private fun getDetail() {
        // A null success body is kept in mDetail but not bound. A failure only shows its message.
        val map = HashMap<String, Any>()
        map["businessId"] = mId
        RxHttpPost2.getInstance().post("getWZDetail", map).subscribe(object : TempObserver<WzDetailBean>() {
            override fun onSuccess(data: WzDetailBean?) {
                mDetail = data
                data?.also { bindData(it) }
            }

            override fun onFailure(exception: HttpException?) {
                exception?.also { ToastUtil.showToast(it.msg) }
            }
        })
    }

    /**
     * 绑定数据
     */
    private fun bindData(bean: WzDetailBean) {
        //个人信息
        bean.baseInfo?.also {
            val baseInfo = it
            tvLoanerName.text = baseInfo.name
            tvIDCardNum.text = baseInfo.cardId
            tvCustomerMobile.text = baseInfo.phone
        }
        //贷款信息
        val financeData = bean.financeData
        // An empty rate shows the default "30%". A value with a decimal keeps its integer part, so
        // 45.0 becomes "45%".
        financeData?.let {
            tvLoanYear.text = it.loanYears
            if (it.firstPaymentRate?.toString().isNullOrEmpty()){
                etFirstPayAmount.text = "30%"
            }else if (it.firstPaymentRate?.toString()!!.contains(".")){
                val substring = it.firstPaymentRate?.toString()!!.substring(0, it.firstPaymentRate?.toString()!!.indexOf("."))
                etFirstPayAmount.text = substring+"%"
            }

            etTradeAmount.setText(it.carDealPrice?.toString())
            etLoanAmount.setText(it.carLoanAmount?.toString())
            tvGpsMoney.text = it.gpsFee
            tvInsuranceFee.setText(it.insuranceFeeRate?.toString())
            etCapital.setText(it.loanAmount?.toString())
            etOverdraftAmount.setText(it.customerInHandAmount?.toString())
            // Shown as the value's text plus "%": for example 5.0 becomes "5.0%". buildData strips
            // the trailing "%" back off.
            etBackAmount.text = if (it.returnPointsRate?.toString().isNullOrEmpty()) ""
                                else it.returnPointsRate?.toString() + "%"
            etPayMouth.setText(it.monthPayment?.toString() ?: "")
        }
        //审批资料加载
        cyApprovalInformation.setHasFixedSize(true)
        // One PsbcViewModel per material. A material without paths gets a single placeholder with
        // state -1. Otherwise each existing path becomes a slot with state 200, plus one
        // placeholder if there is room. Example: maxCount 3 with 2 paths gives 3 slots.
        bean.auditMaterials?.also { items ->
            for (i in 0 until items.size) {
                val model = PsbcViewModel()
                model.code = items[i].code
                model.codeName = items[i].codeName
                model.imageName = items[i].imageName
                model.minCount = items[i].minCount
                model.maxCount = items[i].maxCount
                model.displayName = items[i].displayName

                if (items[i].paths.isNullOrEmpty()) {
                    model.paths.add(setImageData(null, model.codeName, -1))
                } else {
                    for (j in 0 until items[i].paths.size) {

                        model.paths.add(setImageData(items[i].paths[j], model.codeName, 200))
                        mUploadList.add(items[i])
                    }
                    if (items[i].paths.size < items[i].maxCount) {
                        model.paths.add(setImageData(null, model.codeName, -1))
                    }
                }
                mList.add(model)
            }
            mAdapter.setNewData(mList)
        }


    }

    /**
     * Grid-slot variant that returns the data instead of binding it to a view. In this class,
     * state is 200 for an uploaded image and -1 for an empty placeholder, and it is stored as
     * isUpdate. imageItem is left unset here.
     */
    fun setImageData(img: String?, name: String, state: Int, desc: String = "", type: String = "IDCard", idCard: String = "idCard"): CustomImageItem.Data {
        val data = CustomImageItem.Data()
        val uploadImageBean = data.uploadImageBean
        uploadImageBean.name = name
        uploadImageBean.type = type
        uploadImageBean.idCard = idCard
        uploadImageBean.desc = desc
        if (img != null) uploadImageBean.img = img
        uploadImageBean.isUpdate = state
        data.operation = 1
        data.max = 1
        data.min = 1
        return data
    }

    /**
     * 提交
     */
    private fun submit() {
        // Checks only that at least one material group exists, not that any group holds an image.
        if (mList.isEmpty()) {
            ToastUtil.showToast(this, "请上传审批资料")
            return
        }
        LoadingDialog.showLoadingDialog(this, "提交中...", false)
        val map = HashMap<String, Any>()
        map["businessId"] = mId
        // This throws if any section of the loaded detail, including payee, is still null.
        map["baseInfo"] = mDetail!!.baseInfo!!
        map["carDealer"] = mDetail!!.carDealer!!
        map["financeData"] = mDetail!!.financeData!!
        map["payee"] = mDetail!!.payee!!
        // Holds one entry per uploaded image, as built by buildUploadData just before this call.
        map["auditMaterials"] = mUploadList
        RxHttpPost2.getInstance().post("addMaterial", map).subscribe(object : TempObserver<String>() {
            // On success the screen closes. On failure it stays open with its data, so the user
            // can submit again.
            override fun onSuccess(data: String?) {
                LoadingDialog.hideLoadingDialog()
                finish()
            }

            override fun onFailure(exception: HttpException?) {
                exception?.also {
                    ToastUtil.showToast(it.msg)
                }
                LoadingDialog.hideLoadingDialog()
            }
        })
    }

    /**
     * 检查提交
     */
    private fun checkSubmit(): Boolean {
        // && stops at the first field in this order that fails checkMust.
        return etFirstPayAmount.checkMust() &&
                etTradeAmount.checkMust() &&
                etLoanAmount.checkMust() &&
                tvInsuranceFee.checkMust() &&
                etCapital.checkMust() &&
                etOverdraftAmount.checkMust() &&
                etBackAmount.checkMust() &&
                etPayMouth.checkMust() &&
                etCarName.checkMust() &&
                etCarMobile.checkMust() &&
                etCarBank.checkMust() &&
                tvSP.checkMust()
    }

    /**
     * Writes the view values back into mDetail's sections; null sections are skipped by the safe
     * calls.
     */
    private fun buildData() {
        //贷款信息
        mDetail!!.financeData?.loanYears = tvLoanYear.content()
        // Percent text loses its last character before parsing, so "45%" becomes 45.0; a null
        // field stays null.
        mDetail!!.financeData?.firstPaymentRate = if (etFirstPayAmount.content() == null) null
                                                    else etFirstPayAmount.content()!!.substring(0, etFirstPayAmount.content()!!.length - 1).toDouble()
        mDetail!!.financeData?.carDealPrice = etTradeAmount.content()?.toDouble()
        mDetail!!.financeData?.carLoanAmount = etLoanAmount.content()?.toDouble()

        mDetail!!.financeData?.gpsFee = tvGpsMoney.content()
        // The same field feeds both insuranceFeeRate and insuranceFee.
        mDetail!!.financeData?.insuranceFeeRate = tvInsuranceFee.content()?.toDouble()
        mDetail!!.financeData?.insuranceFee = tvInsuranceFee.content()?.toDouble()
        mDetail!!.financeData?.loanAmount = etCapital.content()?.toDouble()
        mDetail!!.financeData?.customerInHandAmount = etOverdraftAmount.content()?.toDouble()
        // returnPoints and returnPointsRate both receive the same parsed value.
        mDetail!!.financeData?.returnPoints = if (etBackAmount.content() == null) null
                                                else etBackAmount.content()!!.substring(0, etBackAmount.content()!!.length - 1).toDouble()
        mDetail!!.financeData?.returnPointsRate = if (etBackAmount.content() == null) null
                                                    else etBackAmount.content()!!.substring(0, etBackAmount.content()!!.length - 1).toDouble()
        mDetail!!.financeData?.monthPayment = etPayMouth.content()?.toDouble()

        mDetail!!.carDealer?.name = etCarName.content()
        mDetail!!.carDealer?.phone = etCarMobile.content()
        mDetail!!.carDealer?.bankCardNo = etCarBank.content()

    }

    /**
     * The dialog title also serves as the fragment tag. The picked item's codeName becomes the
     * text and its code becomes the view's tag.
     */
    private fun TextView.showCheckDialog(title: String, list: ArrayList<DictBean>) {
        DictDialogFragment.newInstance(title, list, localClassName).show(supportFragmentManager, title) { item ->
            this.text = item.codeName
            this.tag = item.code
            convertDict(item)
        }
    }

    private fun convertDict(item: DictBean) {
        item.field
    }
}
