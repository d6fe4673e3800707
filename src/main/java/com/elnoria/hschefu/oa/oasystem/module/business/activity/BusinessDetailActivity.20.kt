package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.ImageView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    lateinit var mForm: CreateBusinessForm
    /**
     * Must be set before uploadImage() runs, which reads it without a check.
     */
    private lateinit var mCurrentPath:String
    private lateinit var mUploadImageBean: UploadImageBean

    private var mCurrentPicView: View? = null


    /**
     * Builds the upload bean for the picture at [mCurrentPath], sets its type and id card
     * from the view that was picked, and queues it for upload.
     */
    private fun uploadImage(){
        // A new bean on every call, so no type or id card is left over from the previous picture.
        // If no branch below matches, type and idCard keep whatever UploadImageBean() gives them
        // and the bean is still queued.
        mUploadImageBean = UploadImageBean()
        mUploadImageBean.localImg = mCurrentPath
        // The first matching branch wins. Each picture slot maps to one type code and to the card
        // id of the loaner, spouse or guarantor it belongs to.
        when {
            mCurrentPicView == findViewById<ImageView>(R.id.iv_loanerPicA) -> {
                mUploadImageBean.type = "IDF"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_loanerPicB) -> {
                mUploadImageBean.type = "IDB"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_loanerPicC) -> {
                mUploadImageBean.type = "LE"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_loanerPicD) -> {
                mUploadImageBean.type = "AP"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_loanerCreditCardApplyPic) -> {
                mUploadImageBean.type = "CCF" //信用卡申请表
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_spousePicA) -> {
                mUploadImageBean.type = "IDSF"
                mUploadImageBean.idCard = mForm.coupleCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_spousePicB) -> {
                mUploadImageBean.type = "IDSB"
                mUploadImageBean.idCard = mForm.coupleCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_spousePicC) -> {
                mUploadImageBean.type = "LES"
                mUploadImageBean.idCard = mForm.coupleCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_spousePicD) -> {
                mUploadImageBean.type = "APS"
                mUploadImageBean.idCard = mForm.coupleCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_guarantorPicA) -> {
                mUploadImageBean.type = "IDGF"
                mUploadImageBean.idCard = mForm.guarantorCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_guarantorPicB) -> {
                mUploadImageBean.type = "IDGB"
                mUploadImageBean.idCard = mForm.guarantorCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_guarantorPicC) -> {
                mUploadImageBean.type = "LEG"
                mUploadImageBean.idCard = mForm.guarantorCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_guarantorPicD) -> {
                mUploadImageBean.type = "APG"
                mUploadImageBean.idCard = mForm.guarantorCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_front_photo_picc) -> {
                mUploadImageBean.type = "CPPICC"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_bank_card_picc) -> {
                mUploadImageBean.type = "BK"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_authorization_picc) -> {
                mUploadImageBean.type = "BCL"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_handheldLetterPic1) -> {
                mUploadImageBean.type = "HTP"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            // Both handheld letter slots share the "HTP" type, so the type alone does not tell
            // them apart.
            mCurrentPicView == findViewById<ImageView>(R.id.iv_handheldLetterPic2) -> {
                mUploadImageBean.type = "HTP"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_handheldLetterSpousePic) -> {
                mUploadImageBean.type = "PHTP"
                mUploadImageBean.idCard = mForm.coupleCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_handheldLetterGuarantorPic) -> {
                mUploadImageBean.type = "DHTP"
                mUploadImageBean.idCard = mForm.guarantorCardId
            }
            mCurrentPicView == findViewById<CustomImageItem>(R.id.iv_driver_license) -> {
                mUploadImageBean.type = "DRIVER_LICENSE"
                // A fixed label is used here, not one of the card ids from the form.
                mUploadImageBean.idCard = "driver_license"
            }

        }

        // Inner guarantor id card items carry their own upload bean
        (mCurrentPicView as? CustomImageItem)?.apply {
            when(id){
                R.id.iv_inner_guarantor_idCard_front,  R.id.iv_inner_guarantor_idCard_back-> {
                    // This replaces the bean built above, so the type and id card chosen by the
                    // when block are dropped for these two items, and the item's own bean is the
                    // one queued.
                    mUploadImageBean = data.uploadImageBean
                    // Set again because the swapped-in bean does not carry the path assigned at
                    // the top.
                    mUploadImageBean.localImg = mCurrentPath
                }
            }
        }

        // If instance() returns null, the picture is not queued and nothing reports it.
        OSSUtil.instance()?.addQueue(mUploadImageBean)
    }
}
