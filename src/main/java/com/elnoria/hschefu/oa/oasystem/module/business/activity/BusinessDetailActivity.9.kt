package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.ui.activity.WebActivity
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.form.ContactsBVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.tellalix.estages.EstagesUtils
import kotlinx.android.synthetic.main.include_inner_guarantor_info_per.view.*
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textChangedListener
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.memberProperties

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {
    /**
     * Must be assigned before initInnerGuarantorInfo runs and before any upload error, or reading
     * this lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var mImageClickListener: View.OnClickListener

    private var detailVo: BusinessDetailVo? = null

     private fun initInnerGuarantorInfo(detail: BusinessDetailVo) {
         // Emptied first so calling this again for a new detail replaces the guarantor rows
         // instead of appending duplicates.
         findViewById<LinearLayout>(R.id.include_innerGuarantorInfo).removeAllViews()

         // Rows are built only when innerFlag is 1 and the list is non-empty; otherwise the
         // container is just emptied and its visibility is left unchanged.
         if (detail.innerFlag == 1 && detail.innerBondsmanList.size > 0) {
             findViewById<LinearLayout>(R.id.include_innerGuarantorInfo).visibility = View.VISIBLE
             detail.innerBondsmanList.forEach { innerBondsman ->
                 val view = View.inflate(this, R.layout.include_inner_guarantor_info_per, null)

                 view.run {
                     rl_innerGuarantorInfoTitle.visibility = View.VISIBLE
                     tv_innerGuarantorInfoTitle.text = innerBondsman.typeName
                     // Each row starts collapsed; tapping its title toggles the details.
                     ll_innerGuarantorInfo.visibility = View.GONE

                     tv_innerGuarantorNameTitle.text = String.format("%s姓名", innerBondsman.typeName)
                     et_innerGuarantorName.hint = String.format("请输入%s姓名", innerBondsman.typeName)
                     et_innerGuarantorName.setText(innerBondsman.name)
                     tv_innerGuarantorIDNumberTitle.text = String.format("%s身份证号", innerBondsman.typeName)
                     et_innerGuarantorIDNumber.hint = String.format("请输入%s身份证号", innerBondsman.typeName)
                     et_innerGuarantorIDNumber.setText(innerBondsman.cardNo)
                     tv_innerGuarantorPhoneNumberTitle.text = String.format("%s电话号码", innerBondsman.typeName)
                     et_innerGuarantorPhoneNumber.hint = String.format("请输入%s电话号码", innerBondsman.typeName)
                     et_innerGuarantorPhoneNumber.setText(innerBondsman.phone)

                     val data1 = CustomImageItem.Data()
                     innerBondsman.getIdCardUpPath()?.let {
                         data1.apply {
                             uploadImageBean.img = it
                             // The map is shared by all rows and keyed by typeName, so two
                             // guarantors with the same typeName overwrite each other's entry.
                             map["${innerBondsman.typeName}身份证正面"] = it
                             // The keyed tag holds the existing image path; it is separate from
                             // the plain tag, which is set to the row view below.
                             iv_inner_guarantor_idCard_front.setTag(R.string.tag_key, it)
                         }
                     }
                     data1.apply {
                         // The index in the name and type is type minus 3, e.g. type 4 gives
                         // "内担保人1身份证正面" and "INNER_1_FRONT".
                         uploadImageBean.name = "内担保人${innerBondsman.type - 3}身份证正面"
                         uploadImageBean.isUpdate = 200
                         uploadImageBean.type = "INNER_${innerBondsman.type - 3}_FRONT"
                         uploadImageBean.idCard = innerBondsman.cardNo
                         scene = 1
                     }
                     iv_inner_guarantor_idCard_front.data = data1

                     val data2 = CustomImageItem.Data()
                     innerBondsman.getIdCardDwonPath()?.let {
                         data2.apply {
                             uploadImageBean.img = it
                             map["${innerBondsman.typeName}身份证反面"] = it
                             iv_inner_guarantor_idCard_back.setTag(R.string.tag_key, it)
                         }
                     }
                     data2.apply {
                         uploadImageBean.name = "内担保人${innerBondsman.type - 3}身份证反面"
                         uploadImageBean.isUpdate = 200
                         uploadImageBean.type = "INNER_${innerBondsman.type - 3}_BACK"
                         uploadImageBean.idCard = innerBondsman.cardNo
                         scene = 1
                     }
                     iv_inner_guarantor_idCard_back.data = data2

                     // The plain tag carries the whole row so the shared click listener can reach
                     // this guarantor's views.
                     iv_inner_guarantor_idCard_front.tag = view

                     iv_inner_guarantor_idCard_front.setOnClickListener(mImageClickListener)

                     iv_inner_guarantor_idCard_back.tag = view

                     iv_inner_guarantor_idCard_back.setOnClickListener(mImageClickListener)

                     rl_innerGuarantorInfoTitle.onClick {
                         if (ll_innerGuarantorInfo.visibility == View.VISIBLE) {
                             ll_innerGuarantorInfo.visibility = View.GONE
                         } else {
                             ll_innerGuarantorInfo.visibility = View.VISIBLE
                         }
                     }

                     // Each edit is written straight back into innerBondsman, so the list always
                     // holds what is on screen.
                     InnerGuarantorFieldSetter(et_innerGuarantorName, innerBondsman, "name")
                     InnerGuarantorFieldSetter(et_innerGuarantorIDNumber, innerBondsman, "cardNo")
                     InnerGuarantorFieldSetter(et_innerGuarantorPhoneNumber, innerBondsman, "phone")
                     iv_inner_guarantor_idCard_front.setOnUploadListener(
                         InnerGuarantorFrontUploadListener(innerBondsman, this@BusinessDetailActivity)
                     )


                     iv_inner_guarantor_idCard_back.setOnUploadListener(
                         InnerGuarantorBackUploadListener(innerBondsman, this@BusinessDetailActivity)
                     )

                 }


                 findViewById<LinearLayout>(R.id.include_innerGuarantorInfo).addView(view)
             }
         }
     }
    private val map = LinkedHashMap<String, String>()
    /**
     * With show false the request is still sent but both success and failure are ignored. Only the
     * three paths below are handled; any other path succeeds silently.
     */
    private fun queryReport(path: String, show: Boolean) {
        RxHttpPost2.getInstance().post(path, mapOf(
                "businessId" to detailVo?.lId))
                .doOnSubscribe {
                    // The dialog is shown on subscribe, before the request goes out, and every
                    // shown branch hides it again.
                    if (show) LoadingDialog.showLoadingDialog(this, "", false)
                }
                .subscribe(object : TempObserver<Map<String, String>?>() {
                    override fun onSuccess(response: Map<String, String>?) {
                        if (show) {
                            LoadingDialog.hideLoadingDialog()
                            when {
                                path == "queryCbsReport" -> {
                                    when {
                                        response?.get("mobileReportUrl") != null -> WebActivity.startWithUrl(this@BusinessDetailActivity, "查博士维保报告", response["mobileReportUrl"]!!)
                                        else -> ToastUtil.showToast("报告获取失败，请稍后再试！")
                                    }
                                }
                                path == "queryCarVerificationReport" -> {
                                    when {
                                        response?.get("reportUrl") != null -> EstagesUtils.scanSinglePDF(
                                                this@BusinessDetailActivity, response["reportUrl"]!!
                                        )
                                        else -> ToastUtil.showToast("报告获取失败，请稍后再试！")
                                    }
                                }
                                path == "queryTmRiskControlReport" -> {
                                    when {
                                        response?.get("reportContent") != null -> WebActivity.startWithContent(this@BusinessDetailActivity, "风控报告", response["reportContent"]!!)
                                        else -> ToastUtil.showToast("报告获取失败，请稍后再试！")
                                    }

                                }
                            }
                        }
                    }
                    override fun onFailure(e: HttpException) {
                        if (show) {
                            LoadingDialog.hideLoadingDialog()
                            ToastUtil.showToast(e.message)
                        }
                    }
                })
    }

    /**
     * Static nested class, so the activity is passed in explicitly to reach mImageClickListener.
     */
    private class InnerGuarantorFrontUploadListener(
        private val innerBondsman: ContactsBVo,
        private val activity: BusinessDetailActivity
    ): CustomImageItem.OnUploadListener() {
        /**
         * The uploaded result is written back into the guarantor, so it replaces the path shown at
         * build time.
         */
        override fun onLoadingImage(result: String) {
            innerBondsman.idCardUpPath = result
        }

        /**
         * An upload error re-runs the same handler as tapping the image.
         */
        override fun onUploadError(item: CustomImageItem, data: CustomImageItem.Data) {
            activity.mImageClickListener.onClick(item)
        }
    }

    private class InnerGuarantorBackUploadListener(
        private val innerBondsman: ContactsBVo,
        private val activity: BusinessDetailActivity
    ): CustomImageItem.OnUploadListener() {

        override fun onLoadingImage(result: String) {
            innerBondsman.idCardDwonPath = result

        }

        override fun onUploadError(item: CustomImageItem, data: CustomImageItem.Data) {
            activity.mImageClickListener.onClick(item)
        }
    }

}

/**
 * 设置内部保证人信息
 */
private object InnerGuarantorFieldSetter {
    /**
     * The invoke operator lets the object be called like a function with a field, a target and a
     * property name.
     */
    operator fun invoke(field: EditText, data: ContactsBVo, name: String) {
        with(field) {
            textChangedListener {
                afterTextChanged { text ->
                    val item = ContactsBVo::class.memberProperties.find { it.name == name }
                    if (item is KMutableProperty1<ContactsBVo, *>) {
                        // The cast assumes the property's type is String?.
                        @Suppress("UNCHECKED_CAST")
                        (item as KMutableProperty1<ContactsBVo, String?>).set(data, text?.toString())
                    }
                }
            }
        }
    }
}
