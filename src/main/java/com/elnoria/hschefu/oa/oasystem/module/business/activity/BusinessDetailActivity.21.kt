package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.annotation.InjectPresenter
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshDetailEvent
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListAndCloseDetailEvent
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListEvent
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm
import com.elnoria.hschefu.oa.oasystem.module.business.presenter.BusinessPresenter
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {


    lateinit var mForm: CreateBusinessForm
    private lateinit var mBusinessId: String
    private lateinit var mTaskId: String
    private var flowInstId: Int = 0
    private var node: String? = null

    private var mCurrentPicView: View? = null

    @InjectPresenter
    private lateinit var mPresenter: BusinessPresenter

    private var mStartType: Int = -1 // 来源,能否修改的标识

    private lateinit var mVinImagePath: String // 扫描VIN的图片地址备用

    private var mIsScanVin = false // 正在扫描VIN的标志

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadComplete(imageBean: UploadImageBean) {
        // While a VIN scan is in progress, the upload result is only kept here and never reaches
        // the form or any picture view, so this flag must be cleared before the next form upload.
        if (mIsScanVin) {
            mVinImagePath = imageBean.img //  保存起来
        } else {
            notifyPic(imageBean)
        }
    }


    /**
     * The task list refresh is posted before finishing, so a listener for the list sees it even
     * though this screen closes straight away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(refresh: RefreshTaskListAndCloseDetailEvent?) {
        EventBus.getDefault().post(RefreshTaskListEvent())
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshDetail(event: RefreshDetailEvent) {
        // This relies on mBusinessId and mTaskId already being set; an event arriving before then
        // throws on the lateinit access.
        mPresenter.queryBusinessDetail(mStartType, mBusinessId, mTaskId, flowInstId, node)
    }

    private fun notifyPic(imageBean: UploadImageBean) {
        // Each type code selects one preview view and one form field. Previews load the local
        // file, while the form keeps the uploaded path, so only the latter is submitted.
        when (imageBean.type) {
            "DRIVER_LICENSE" -> { // 驾驶证
                val customImageItem = findViewById<CustomImageItem>(R.id.iv_driver_license)
                val data = CustomImageItem.Data()
                data.uploadImageBean = imageBean
                mForm.driverLicensePath = imageBean.img
                customImageItem.setData(data)

                // The recognition result overwrites the holder's fields even when it did not
                // succeed; a message is shown only if one is present.
                BusinessUtil.getDividerLicenceInfo(imageBean) {
                    findViewById<EditText>(R.id.et_driver_license_user).setText(it.name)
                    // The tag carries the recognized id alongside the displayed name.
                    findViewById<EditText>(R.id.et_driver_license_user).tag = it.id
                    findViewById<EditText>(R.id.et_driver_license_number).setText(it.licenseNumber)
                    findViewById<EditText>(R.id.et_driver_license_file_number).setText(it.licenseFileNumber)
                    if (!it.succeed) {
                        it.msg?.let { msg ->
                            toast(msg)
                        }
                    }
                }
            }
            "HTP" -> { // 手持证件照
                // The same picture is shown in two places, so both views must be updated together.
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_handheldLetterPic1))
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_handheldLetterPic2))
                mForm.handheldLetterPath = imageBean.img
            }
            "DHTP" -> { // 连带人手持证件照
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_handheldLetterGuarantorPic))
                mForm.guarantorHandheldLetterPath = imageBean.img
            }
            "PHTP" -> { // 配偶手持证件照
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_handheldLetterSpousePic))
                mForm.coupleHandheldLetterPath = imageBean.img
            }
            "AP" -> { // 申请表(签字)
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_loanerPicD))
                mForm.loanerSignPath = imageBean.img
            }
            "APG" -> { // 连带人申请表(签字)
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_guarantorPicD))
                mForm.guarantorSignPath = imageBean.img
            }
            "APS" -> { // 配偶申请表(签字)
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_spousePicD))
                mForm.coupleSignPath = imageBean.img
            }
            "IDF" -> { // 本人身份证正面
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_loanerPicA))
                mForm.loanerCardPath1 = imageBean.img
                // Front sides of identity cards are recognized with isBack false, and back sides
                // with true.
                getCardInfo(imageBean, false)
            }
            "IDB" -> { // 本人身份证反面
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_loanerPicB))
                mForm.loanerCardPath2 = imageBean.img
                getCardInfo(imageBean, true)
            }
            "LE" -> { // 本人征信照片
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_loanerPicC))
                mForm.loanerCreditPath = imageBean.img
            }
            "LEG" -> { // 连带人征信照片
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_guarantorPicC))
                mForm.guarantorCreditPath = imageBean.img
            }
            "LES" -> { // 配偶征信照片
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_spousePicC))
                mForm.coupleCreditPath = imageBean.img
            }
            "IDGF" -> { // 连带人身份证正面
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_guarantorPicA))
                mForm.guarantorCardPath1 = imageBean.img
                getCardInfo(imageBean, false)
            }
            "IDGB" -> { // 连带人身份证反面
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_guarantorPicB))
                mForm.guarantorCardPath2 = imageBean.img
                getCardInfo(imageBean, true)
            }
            "IDSF" -> { // 配偶身份证正面
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_spousePicA))
                mForm.coupleCardPath1 = imageBean.img
                getCardInfo(imageBean, false)
            }
            "IDSB" -> { // 配偶身份证反面
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_spousePicB))
                mForm.coupleCardPath2 = imageBean.img
                getCardInfo(imageBean, true)
            }
            "CCF" -> { // 信用卡申请照片
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_loanerCreditCardApplyPic))
                mForm.loanerCreditCardApplyPath = imageBean.img
            }

            "BCL" -> { // 电子征信照片
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_authorization_picc))
                mForm.loanerElectronicCreditPath1 = imageBean.img
            }
            "CPPICC" -> { // 客户正面照片
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_front_photo_picc))
                mForm.custPhotoPath = imageBean.img
            }

            "BK" -> { // 银行卡照片
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_bank_card_picc))
                mForm.bankCardPath = imageBean.img

            }
            else -> {
            }
        }
        (mCurrentPicView as? CustomImageItem)?.also {
            // This runs after every branch, including unknown type codes. The last tapped item is
            // then marked as updated whatever the type was.
            it.showUpdate()
            // The inner guarantor front card is not matched by a type code, so recognition is
            // started here from the tapped view instead.
            if (it.id == R.id.iv_inner_guarantor_idCard_front) {
                getCardInfo(imageBean, false)
            }
        }
    }

    private fun getCardInfo(imageBean: UploadImageBean, isBack: Boolean) {
        // The recognition result is applied together with the original upload, so the caller can
        // tell which card it came from.
        BusinessUtil.getCardInfo(imageBean, isBack) { setIdCardInfo(imageBean, it) }
    }


}
