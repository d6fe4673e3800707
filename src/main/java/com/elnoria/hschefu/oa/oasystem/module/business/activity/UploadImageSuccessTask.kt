/*
 * Runs on the UI thread after a successful upload and routes the result by the activity's current
 * image type. For a matching type it loads callback.path into that type's image view with Glide,
 * makes its label visible, and stores the returned imgPath in the matching peopleInfo field. Only
 * five types are handled, and any other type leaves the views and peopleInfo untouched.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.elnoria.hschefu.oa.R

/**
 * 上传成功
 */
class UploadImageSuccessTask(private val callback: UploadImageCallback, private val imgPath: String?): Runnable {
    override fun run() {
        // The flag is cleared before the lifecycle check, so a finishing or destroyed activity is
        // not left marked as uploading.
        callback.activity.isUploading = false
        // Returning early means no views are looked up and no Glide load starts on a closing
        // activity.
        if (callback.activity.isFinishing || callback.activity.isDestroyed) return
        if (callback.activity.currImageType == callback.activity.TYPE_CREDIT) {
            // The preview uses the path the callback was built with, while imgPath from the upload
            // is what gets stored. For TYPE_CREDIT, for example, it goes into creditPath.
            Glide.with(callback.activity.findViewById<ImageView>(R.id.iv_credit)).load(callback.path).into(callback.activity.findViewById<ImageView>(R.id.iv_credit))
            callback.activity.findViewById<TextView>(R.id.tv_credit_name).visibility = View.VISIBLE
            callback.activity.peopleInfo.creditPath = imgPath
        } else if (callback.activity.currImageType == callback.activity.TYPE_AUTH) {
            Glide.with(callback.activity.findViewById<ImageView>(R.id.iv_auth)).load(callback.path).into(callback.activity.findViewById<ImageView>(R.id.iv_auth))
            callback.activity.findViewById<TextView>(R.id.tv_auth_name).visibility = View.VISIBLE
            callback.activity.peopleInfo.authPath = imgPath
        } else if (callback.activity.currImageType == callback.activity.TYPE_CPPICC) {
            Glide.with(callback.activity.findViewById<ImageView>(R.id.iv_front_photo_picc)).load(callback.path).into(callback.activity.findViewById<ImageView>(R.id.iv_front_photo_picc))
            callback.activity.findViewById<TextView>(R.id.tv_front_photo_picc).visibility = View.VISIBLE
            callback.activity.peopleInfo.custPhotoPath = imgPath
        } else if (callback.activity.currImageType == callback.activity.TYPE_BK) {
            Glide.with(callback.activity.findViewById<ImageView>(R.id.iv_bank_card_picc)).load(callback.path).into(callback.activity.findViewById<ImageView>(R.id.iv_bank_card_picc))
            callback.activity.findViewById<TextView>(R.id.tv_bank_card_picc).visibility = View.VISIBLE
            callback.activity.peopleInfo.bankCardPath = imgPath
        } else if (callback.activity.currImageType == callback.activity.TYPE_BCL) {
            Glide.with(callback.activity.findViewById<ImageView>(R.id.iv_authorization_picc)).load(callback.path).into(callback.activity.findViewById<ImageView>(R.id.iv_authorization_picc))
            callback.activity.findViewById<TextView>(R.id.tv_authorization_picc).visibility = View.VISIBLE
            // This fills loanerElectronicCreditPath1, not electronicCreditPath, which
            // UploadSuccessObserver sets separately.
            callback.activity.peopleInfo.loanerElectronicCreditPath1 = imgPath
        }
    }
}
