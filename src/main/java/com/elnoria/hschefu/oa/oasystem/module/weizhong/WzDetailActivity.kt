/*
 * Shows the detail screen for one business record. It reads the business id from the launching
 * intent, posts it to "getWZDetail" and binds each section of the returned WzDetailBean into the
 * layout. bindData also chooses the one action that btnAddInfo offers and stores that choice in
 * mStep. The click listener later reads mStep to open WzAddInfoActivity, or to fetch face-sign
 * data and start FaceStartActivity. Listeners are attached once in onViewInit, while bindData runs
 * again after every successful fetch, including the refetch in onRestart.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.WzApprovalInformationAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople
import com.elnoria.hschefu.oa.oasystem.module.common.activity.VideoPlayerActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.ProcessListActivity
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.FaceStartActivity
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign
import com.elnoria.hschefu.oa.oasystem.module.weizhong.bean.WzDetailBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

/**
 * 业务详情界面
 */
class WzDetailActivity : BaseActivity() {
    /**
     * Business id for this screen; every request and every outgoing intent carries it.
     */
    private var mId = ""
    /**
     * Action code set by bindData and read by the btnAddInfo listener: 0 means no action, 1 means
     * add material, 2 means choose an SP account, 3 means video face sign.
     */
    private var mStep = 0
    /**
     * Created once and reused. initRecycleView attaches it to the list, and bindData replaces its
     * data with auditMaterials.
     */
    var mAdapter = WzApprovalInformationAdapter()


    companion object {
        // Intent extra keys. BUSINESS_ID brings the id into this screen and is passed on to
        // WzAddInfoActivity.
        val BUSINESS_ID = "BUSINESS_ID";
        val TASK_ID = "TASK_ID";
    }

    override fun getLayoutId(): Int = R.layout.activity_wz_detail

    /**
     * The id must be read before getDetail, because the detail request is keyed on mId.
     */
    override fun onViewInit() {
        mId = this.intent.getStringExtra(BUSINESS_ID).toString()
        getDetail()
        setListener()
    }

    private fun setListener() {
        // Opens the process log for this business, passing mId under the "id" key.
        findViewById<TextView>(R.id.tvLookLog).setOnClickListener {
            startActivity(Intent(this, ProcessListActivity::class.java).putExtra("id", mId).putExtra("enterFrom", 10002));
        }
        findViewById<ImageView>(R.id.ivBarBack).setOnClickListener { finish() }
        // A single button serves three actions; the current one depends on mStep as last set by
        // bindData.
        findViewById<Button>(R.id.btnAddInfo).setOnClickListener {
            val intent = Intent()
            intent.putExtra(BUSINESS_ID, mId)

            // Example: if the last response had addMaterialEnable false and addSpEnable true,
            // mStep is 2, so a tap opens WzAddInfoActivity with BUSINESS_ID set.
            when (mStep) {
                1 -> {
                    intent.setClass(this, WzAddInfoActivity::class.java) //补充资料
                    startActivity(intent)
                }
                // Steps 1 and 2 start the same screen with the same extras.
                2 -> {
                    intent.setClass(this, WzAddInfoActivity::class.java) //选择账号
                    startActivity(intent)
                }
                3 -> {
                    getFaceInfo()
                }
                else -> {
                    // With mStep 0, bindData has already hidden the button, so this branch only
                    // ends the click quietly.
                    return@setOnClickListener
                }
            }
        }

        findViewById<Button>(R.id.btnLookVideo).setOnClickListener {
            VideoPlayerActivity.start(this,mId,"")
        }
        // The down arrow marks the collapsed state and the up arrow the expanded state of the
        // approval information section.
        val closeImg = R.drawable.ic_follow_down
        val expandImg = R.drawable.ic_follow_up
        // Shows or hides the approval list and swaps the arrow icon to match the checkbox state.
        findViewById<CheckBox>(R.id.cbApprovalInformation).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<View>(R.id.llApprovalInformation).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivApprovalInformation).setImageResource(expandImg)
            } else {
                findViewById<View>(R.id.llApprovalInformation).visibility = View.GONE
                findViewById<ImageView>(R.id.ivApprovalInformation).setImageResource(closeImg)
            }
        }
    }

    /**
     * Refetches on return from a launched screen, so that the button state and the data reflect
     * any changes made there.
     */
    override fun onRestart() {
        super.onRestart()
        getDetail()
    }

    override fun onViewRefresh() {
    }

    /**
     * Posts the business id. A null body is ignored and leaves the screen unchanged. A failure
     * shows the exception's message as a toast.
     */
    private fun getDetail() {
        val map: HashMap<String, String> = HashMap()
        map.put("businessId", mId)
        RxHttpPost2.getInstance().post("getWZDetail", map).subscribe(
                object : TempObserver<WzDetailBean>() {
                    override fun onSuccess(data: WzDetailBean?) {
                        data?.let {
                            bindData(it)
                        }
                    }

                    override fun onFailure(exception: HttpException?) {
                        exception?.let {
                            ToastUtil.showToast(it.msg)
                        }
                    }
                })
    }

    /**
     * Each bean section is optional. When a section is null, its views keep whatever the layout or
     * an earlier bind put there.
     */
    private fun bindData(bean: WzDetailBean) {
        // The checks run in priority order: material first, then SP account, then face check.
        // Example: if addSpEnable and faceCheck are both true, the button reads "选择SP账号" and mStep
        // becomes 2.
        bean.button?.let {
            if (it.addMaterialEnable) {
                findViewById<Button>(R.id.btnAddInfo).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnAddInfo).text = "补充资料"
                mStep = 1
            } else if (it.addSpEnable) {
                findViewById<Button>(R.id.btnAddInfo).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnAddInfo).text = "选择SP账号"
                mStep = 2
            } else if (it.faceCheck){
                findViewById<Button>(R.id.btnAddInfo).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnAddInfo).text = "视频面签"
                mStep = 3
            } else{
                findViewById<Button>(R.id.btnAddInfo).visibility = View.GONE
                mStep = 0
            }

            // The look-video button depends only on faceState and does not depend on mStep.
            if (it.faceState){
                findViewById<Button>(R.id.btnLookVideo).visibility = View.VISIBLE
            }
            else{
                findViewById<Button>(R.id.btnLookVideo).visibility = View.GONE
            }
        }

        bean.baseInfo?.let {
            findViewById<TextView>(R.id.tvBusinessId).text = it.businessId
            findViewById<TextView>(R.id.tvBusinessChannel).text = it.businessChannel
            findViewById<TextView>(R.id.tvLoanName).text = it.name
            findViewById<TextView>(R.id.tvCurrentNode).text = it.segmentName
            findViewById<TextView>(R.id.tvLoanIDCard).text = it.cardId
            findViewById<TextView>(R.id.tvNation).text = it.nation
            findViewById<TextView>(R.id.tvIDCardStart).text = it.startDate
            findViewById<TextView>(R.id.tvIDCardEnd).text = it.endDate
            findViewById<TextView>(R.id.tvIDCardSignDepartment).text = it.issueDept
            findViewById<TextView>(R.id.tvAddress).text = it.address
            findViewById<TextView>(R.id.tvCustomerMobile).text = it.phone
            findViewById<TextView>(R.id.tvMaritalStatus).text = it.marryStatusDescription
            findViewById<TextView>(R.id.tvEducation).text = it.educationLevelDescription
            findViewById<TextView>(R.id.tvCompanyName).text = it.company
            findViewById<TextView>(R.id.tvCompanyAddress).text = it.companyAddress
            findViewById<TextView>(R.id.tvIsLocalPeople).text = it.nativeDescription
            findViewById<TextView>(R.id.tvApplyAmount).text = it.intentAmount
            findViewById<TextView>(R.id.tvMonthIncome).text = it.monthIncome
            findViewById<TextView>(R.id.tvHasDriverLicense).text = it.driverLicenseFlag

            // Only images coded IDF or IDB are shown, each using its first path. If two entries
            // share a code, the later one in the list loads last into the same view.
            if (it.images != null && !it.images!!.isEmpty()) {
                for (image in it.images!!) {
                    if ("IDF" == image.code) {
                        Glide.with(this)
                                .load(image.paths?.get(0))
                                .into(findViewById<ImageView>(R.id.iv_loanerPicA))
                    } else if ("IDB" == image.code) {
                        Glide.with(this)
                                .load(image.paths?.get(0))
                                .into(findViewById<ImageView>(R.id.iv_loanerPicB))
                    }
                }
            }
            findViewById<TextView>(R.id.tvVin).text = it.vin
            findViewById<TextView>(R.id.tvCarType).text = it.carTypeDescription
        }

        bean.financeData?.let {
            // The loan term is shown in years, with the 年 suffix appended.
            findViewById<TextView>(R.id.tvLoanYear).text = "${it.loanYears}年"
            // Numeric fields are turned into text with ?.toString(); a null value sets null text,
            // which a TextView shows as empty.
            findViewById<TextView>(R.id.tvFirstPayAmount).text = it.firstPaymentRate?.toString()
            findViewById<TextView>(R.id.tvTradePrice).text = it.carDealPrice?.toString()
            findViewById<TextView>(R.id.tvLoanAmount).text = it.carLoanAmount?.toString()
            findViewById<TextView>(R.id.tvGPSMoney).text = it.gpsFee
            findViewById<TextView>(R.id.tvInsuranceFee).text = it.insuranceFeeRate?.toString()
            findViewById<TextView>(R.id.tvCapital).text = it.loanAmount?.toString()
            findViewById<TextView>(R.id.tvOverdraftAmount).text = it.customerInHandAmount?.toString()
            findViewById<TextView>(R.id.tvBackPoint).text = it.returnPoints?.toString()
            findViewById<TextView>(R.id.tvPayMouth).text = it.monthPayment?.toString()
        }

        bean.carDealer?.let {
            findViewById<TextView>(R.id.tvCarDealerName).text = it.name
            findViewById<TextView>(R.id.tvCarDealerMobile).text = it.phone
            findViewById<TextView>(R.id.tvCarDealerBankCard).text = it.bankCardNo
            // The SP account is cleared here and filled later from payee. Because the payee block
            // runs after this one, the account shows only when payee is present.
            findViewById<TextView>(R.id.tvSPAccount).text = ""
            // Each dealer image is loaded only for a non-empty URL; otherwise the view keeps its
            // current image.
            if (it.shopSignImageUrl != null && it.shopSignImageUrl!!.length > 0) {
                Glide.with(this)
                        .load(it.shopSignImageUrl)
                        .into(findViewById<ImageView>(R.id.ivCarPicA))
            }
            if (it.businessLicenseImageUrl != null && it.businessLicenseImageUrl!!.length > 0) {
                Glide.with(this)
                        .load(it.businessLicenseImageUrl)
                        .into(findViewById<ImageView>(R.id.ivCarPicB))
            }

        }
        // The spouse section is made visible only when a name is present. No code here hides it
        // again.
        bean.couple?.let {
            if (it.name != null) {
                findViewById<View>(R.id.llSpouse).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSpouseName).text = it.name
                findViewById<TextView>(R.id.tvSpouseIdCard).text = it.cardId
                findViewById<TextView>(R.id.tvSpouseMobile).text = it.phone
                // The first image goes to PicA and the second to PicB. getOrNull(1) keeps a
                // one-image list from throwing.
                if (it.images != null && !it.images!!.isEmpty()) {
                    Glide.with(this)
                            .load(it.images!![0].paths?.get(0))
                            .into(findViewById<ImageView>(R.id.ivSpousePicA))
                    Glide.with(this)
                            .load(it.images!!.getOrNull(1)?.paths?.get(0))
                            .into(findViewById<ImageView>(R.id.ivSpousePicB))
                }
            }
        }
        bean.riskControlAndAuditData?.let {
            findViewById<TextView>(R.id.tv_tmCreditResult).text = it.accessControlResultDescription
            findViewById<TextView>(R.id.tv_eStages_review_result).text = it.preRatingScore
            findViewById<TextView>(R.id.tvFqz).text = it.antiFraudResultDescription

        }

        // Runs after the carDealer block, so a payee account overrides the empty value set there.
        bean.payee?.let {
            findViewById<TextView>(R.id.tvSPAccount).text = it.payeeAccount
        }

        // Runs on every bind, so the same adapter and layout manager are set again on each fetch.
        initRecycleView()

        // Replaces the adapter's whole list with the latest audit materials.
        bean.auditMaterials?.let {
            mAdapter.setNewData(it)
        }
    }

    /**
     * Builds a vertical list; fixed size is declared because items do not change the
     * RecyclerView's own size.
     */
    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.cyApprovalInformation).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.cyApprovalInformation).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.cyApprovalInformation).adapter = mAdapter
    }

    /**
     * Fetches the people for the face sign of this business, sending mId under "lrId". The loading
     * dialog appears on subscribe and is hidden on both success and failure.
     */
    private fun getFaceInfo() {
        val map = mapOf(Pair("lrId", mId))
        RxHttpPost2.getInstance().post("getFaceInfo", map).doOnSubscribe {
            LoadingDialog.showLoadingDialog(this, "", false)
        }.subscribe(object : TempObserver<List<FacePeople>?>() {
            override fun onSuccess(response: List<FacePeople>?) {
                LoadingDialog.hideLoadingDialog()
                // Records mId through SharedPreferenceUtil before the response is checked, so this
                // also happens when the list turns out empty.
                SharedPreferenceUtil.orderVideoSignTiped(mId)
                val videoFaceSign = VideoFaceSign()
                // The first person fills the VideoFaceSign, and the whole list goes to
                // FaceStartActivity along with it. A null or empty list only shows a failure
                // toast.
                if (response != null && response.isNotEmpty()) {
                    val people = response[0]
                    videoFaceSign.name = people.customerName
                    videoFaceSign.videoQueueName = people.queueName
                    videoFaceSign.credentials = people.credential
                    videoFaceSign.businessId = mId

                    // The credential value fills both credentials and idCard.
                    videoFaceSign.idCard = people.credential
                    videoFaceSign.frontUrl = people.cardPath1
                    videoFaceSign.backUrl = people.cardPath2
                    FaceStartActivity.start(this@WzDetailActivity, videoFaceSign, response as ArrayList<FacePeople>)
                } else {
                    ToastUtil.showToast("获取面签信息失败")
                }
            }

            // Hides the dialog before showing the error, so a failed request does not leave the
            // screen blocked.
            override fun onFailure(e: HttpException) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast(e.message)
            }
        })
    }

}
