/*
 * Shows one business record loaded by id and lets it be edited and resubmitted, including
 * replacing any of its twelve pictures. onViewInit wires the toolbar and footer buttons and starts
 * the load. refreshView binds presenter.mBusinessDetailVo into the views and into the shared
 * mForm, and text watchers keep mForm in step with the edit fields. Save runs checkForm, then
 * modifyBusiness posts mForm; cancel or a failed post rebinds from the loaded detail. A picture
 * change runs choosePic, the camera or album, a crop in onActivityResult, then an OSS upload whose
 * UploadImageBean event reaches uploadComplete and notifyPic; mCurrentPicType and mCurrentPath
 * carry the choice between these steps, and one index from 0 to 11 links view tags, type codes and
 * form fields.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.InjectPresenter
import com.elnoria.hschefu.oa.framework.local.Content
import com.elnoria.hschefu.oa.framework.utils.BeanUtil
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.ScreenUtil
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.StringVerificationUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.StepAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContractDeprecated
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm
import com.elnoria.hschefu.oa.oasystem.module.business.presenter.BusinessDetailPresenterDeprecated
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.CreditImageActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.InsuranceWebActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.ProcessListActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.WebQurerActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.WebWDActivity
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.FlowLayoutManager
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import com.soundcloud.android.crop.Crop

import java.io.File

import kotlinx.android.synthetic.main.activity_business_detail_deprecated.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode


/**
 * Implements the View side of BusinessDetailContractDeprecated. The presenter is a lateinit field
 * filled through the InjectPresenter annotation, so reading it before that injection throws rather
 * than returning null.
 */
class BusinessDetailActivityDeprecated : BaseActivity(), BusinessDetailContractDeprecated.View  {

    @InjectPresenter
    private lateinit var presenter: BusinessDetailPresenterDeprecated


    override fun getLayoutId(): Int {
        return R.layout.activity_business_detail_deprecated
    }



     /**
      * Registers with the application first, then reads the id extra and wires the buttons. It
      * asks the presenter for the detail last, so every listener set here exists before any data
      * is bound.
      */
     public override fun onViewInit() {
         (application as BaseApplication).register(this)
        // getStringExtra returns a nullable String, and toString on it turns a missing extra into
        // the text "null" rather than failing.
        id = intent.getStringExtra("id").toString()
        title_label.text = "业务详情单"
        // The right button stays blank until refreshView decides between the edit action, the
        // confirm-form action and hiding it.
        btnRight.text = ""
        // Cancel leaves edit mode and rebinds from the loaded detail. The setText calls in
        // refreshView also fire the watchers that are already registered, so mForm returns to the
        // loaded values and unsaved edits are dropped.
        cancel_button.setOnClickListener {
            checkEditMode(false)
            refreshView()
            btnRight.visibility = View.VISIBLE
            toolbar_back.visibility = View.VISIBLE
            cancel_button.visibility = View.GONE
            save_button.visibility = View.GONE
        }
        save_button.setOnClickListener {
            // Validation comes first, so a form that fails a check stays in edit mode with its
            // toast shown. Only a passing form leaves edit mode and is posted.
            if (!checkForm()) return@setOnClickListener
            checkEditMode(false)
            btnRight.visibility = View.VISIBLE
            toolbar_back.visibility = View.VISIBLE
            cancel_button.visibility = View.GONE
            save_button.visibility = View.GONE
            modifyBusiness()
        }
        toolbar_back.setOnClickListener(object :  View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
        // Fields start read-only. enlargeOrChangePic later reads et_loanerName.isEnabled as the
        // edit-mode flag, so this call also makes picture taps enlarge rather than replace.
        checkEditMode(false)
        tv_viewFirstVerification.setOnClickListener(object :  View.OnClickListener {
            override fun onClick(view: View) {
                // Reuses the activity's own launch intent, only retargeted to WebWDActivity, so
                // its existing extras such as "id" travel along with the new "url".
                intent.setClass(this@BusinessDetailActivityDeprecated, WebWDActivity::class.java)
                // The record id becomes the lrId query value, e.g. id "42" gives oaUrl +
                // "/v1/app/get/zhuhangzhengxin?lrId=42".
                val url = EnvironmentHelper.oaUrl + "/v1/app/get/zhuhangzhengxin?lrId=" + id
                intent.putExtra("url", url)
                startActivity(intent)
            }
        })
        // The process list gets the same record id under the "id" extra.
        btn_process.setOnClickListener(object :  View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(
                    Intent(this@BusinessDetailActivityDeprecated, ProcessListActivity::class.java)
                        .putExtra("id", id)
                )
            }
        })
        // The detail is bound later in refreshView, which reads presenter.mBusinessDetailVo rather
        // than a returned value.
        presenter.getBusinessDetail(id)
    }

    /**
     * Chooses the right-button action, then binds every field of mBusinessDetailVo into the views
     * and into mForm. It runs again on cancel and on a failed save, so each pass rebinds text and
     * click handlers from the same loaded detail.
     */
    @SuppressLint("SetTextI18n")
    override fun refreshView(){
        // isCanUpt of 1 gives the edit button, which enables the fields and swaps the toolbar for
        // the cancel and save buttons. Any other value falls to the stored "boss" preference.
        if (presenter.mBusinessDetailVo.isCanUpt == 1){
            btnRight.text = "编辑"
            btnRight.visibility = View.VISIBLE
            btnRight.setOnClickListener(object :  View.OnClickListener {
                override fun onClick(view: View) {
                    checkEditMode(true)
                    btnRight.visibility = View.GONE
                    toolbar_back.visibility = View.GONE
                    cancel_button.visibility = View.VISIBLE
                    save_button.visibility = View.VISIBLE
                }
            })

        }
        else
        {   try {
            // The value is read as text, and toBoolean is true only for "true" in any letter case,
            // so other text hides the button. A missing value leaves btnRight as it was, and any
            // exception in this block is caught and ignored.
            val bos = SharedPreferenceUtil.getValue("boss")
            if(bos != null){
                if(bos.toBoolean()){
                    btnRight.text = "审核确认单"
                    btnRight.visibility = View.VISIBLE
                    btnRight.setOnClickListener(object :  View.OnClickListener {
                        override fun onClick(view: View) {
                            val intent = Intent()
                            intent.setClass(
                                this@BusinessDetailActivityDeprecated,
                                WebQurerActivity::class.java
                            )
                            // The confirm form is a web page keyed by the same lrId query value as
                            // the credit-report page.
                            intent.putExtra(
                                "url",
                                EnvironmentHelper.oaUrl + "/v1/app/get/showSureForm?lrId=" + id
                            )
                            startActivity(intent)
                        }
                    })
                }else{
                    btnRight.visibility = View.GONE
                }
            }
        }catch (e: Exception){ }


        }
        // Passes the loaded detail and mForm to BeanUtil.beanCopy before any field is bound;
        // checkForm and modifyBusiness later read mForm, not the views.
        BeanUtil.beanCopy(presenter.mBusinessDetailVo, mForm)
        /**查信报告（主贷人授权图片）*/
        if (!TextUtils.isEmpty(presenter.mBusinessDetailVo.loanerLetterPath)) {
            // Paths are comma-joined, and one trailing comma is stripped before counting, e.g.
            // "a.jpg,b.jpg," becomes "a.jpg,b.jpg" and shows a count of 2. Without the strip,
            // split would keep an empty last item and count 3.
            var str = presenter.mBusinessDetailVo.loanerLetterPath
            if (str != null && str.endsWith(",")) {
                str = str.substring(0, str.length - 1)
            }
            val length = str?.split(",")?.size
            tv_loanerCreditReport.text = "主贷人($length)"
        } else {
            tv_loanerCreditReport.text = "主贷人(0)"
        }
        tv_loanerCreditReport.setOnClickListener(object :  View.OnClickListener {
            override fun onClick(view: View) {
                // With no stored paths the tap does nothing, so CreditImageActivity never opens
                // with an empty list.
                if (TextUtils.isEmpty(presenter.mBusinessDetailVo.loanerLetterPath))
                    return
                startActivity(
                    Intent(this@BusinessDetailActivityDeprecated, CreditImageActivity::class.java)
                        .putExtra("barTitle", "主贷人")
                        .putExtra("creditPaths", presenter.mBusinessDetailVo.loanerLetterPath)
                )
            }
        })

        /**查信报告（配偶查信照片）*/
        if (!TextUtils.isEmpty(presenter.mBusinessDetailVo.coupleLetterPath)) {
            // The spouse count follows the same trailing-comma rule as the main borrower count.
            var str = presenter.mBusinessDetailVo.coupleLetterPath
            if (str != null && str.endsWith(",")) {
                str = str.substring(0, str.length - 1)
            }
            val length = str?.split(",")?.size
            tv_spouseCreditReport.text = "配偶($length)"
        } else {
            tv_spouseCreditReport.text = "配偶(0)"
        }
        tv_spouseCreditReport.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (TextUtils.isEmpty(presenter.mBusinessDetailVo.coupleLetterPath))
                    return
                startActivity(
                    Intent(this@BusinessDetailActivityDeprecated, CreditImageActivity::class.java)
                        .putExtra("barTitle", "配偶")
                        .putExtra("creditPaths", presenter.mBusinessDetailVo.coupleLetterPath)
                )
            }
        })

        /**查信报告（担保人授权图片）*/
        if (!TextUtils.isEmpty(presenter.mBusinessDetailVo.guarantorLetterPath)) {
            var str = presenter.mBusinessDetailVo.guarantorLetterPath
            if (str != null && str.endsWith(",")) {
                str = str.substring(0, str.length - 1)
            }
            val length = str?.split(",")?.size
            tv_guarantorCreditReport.text = "担保人($length)"
        } else {
            tv_guarantorCreditReport.text = "担保人(0)"
        }
        tv_guarantorCreditReport.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (TextUtils.isEmpty(presenter.mBusinessDetailVo.guarantorLetterPath))
                    return
                startActivity(
                    Intent(this@BusinessDetailActivityDeprecated, CreditImageActivity::class.java)
                        .putExtra("barTitle", "担保人")
                        .putExtra("creditPaths", presenter.mBusinessDetailVo.guarantorLetterPath)
                )
            }
        })

        /**主贷人姓名*/
        et_loanerName.setText(presenter.mBusinessDetailVo.loanerName)

        /**当前节点*/
        val step = presenter.mBusinessDetailVo.currentStep
        // currentStep is split on commas into one chip per step, e.g. "a,b" gives two items; an
        // empty string still gives one empty item.
        val array = step.split(",")
        val adapter = StepAdapter()
        adapter.setSteps(array)
        rv_currentStep.adapter = adapter
        rv_currentStep.layoutManager = FlowLayoutManager()


        /**主贷人身份证*/
        et_loanerIDNumber.setText(presenter.mBusinessDetailVo.loanerCardId)

        /**主贷人电话*/
        et_loanerPhone.setText(presenter.mBusinessDetailVo.loanerPhone)

        // Each watcher copies the field's text into mForm after every change, including changes
        // made by setText here, so mForm always holds what the field shows.
        et_loanerName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                mForm.loanerName = editable?.toString()
            }
        })
        et_loanerPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                mForm.loanerPhone = editable?.toString()
            }
        })
        et_loanerIDNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                mForm.loanerCardId = editable?.toString()
            }
        })

        // Creation time is only displayed: it has no watcher, and modifyBusiness clears it from
        // mForm before posting.
        et_createTime.setText(presenter.mBusinessDetailVo.createTime)

        // These show the stored picture paths; notifyPic later replaces a picture with the local
        // cropped file once its upload succeeds.
        Glide.with(this).load(presenter.mBusinessDetailVo.loanerCardPath1).into(iv_loanerPicA)
        Glide.with(this).load(presenter.mBusinessDetailVo.loanerCardPath2).into(iv_loanerPicB)
        Glide.with(this).load(presenter.mBusinessDetailVo.loanerCreditPath).into(iv_loanerPicC)
        Glide.with(this).load(presenter.mBusinessDetailVo.loanerSignPath).into(iv_loanerPicD)

        // Tags 0 to 3 are the main borrower's pictures. The same index becomes mCurrentPicType,
        // picks the type code in onActivityResult and the position in notifyPic's list.
        iv_loanerPicA.setTag(R.string.tag_key, 0)
        iv_loanerPicB.setTag(R.string.tag_key, 1)
        iv_loanerPicC.setTag(R.string.tag_key, 2)
        iv_loanerPicD.setTag(R.string.tag_key, 3)
        //这一段是配偶的，coupleFlag为1时有配偶
        if (presenter.mBusinessDetailVo.coupleFlag == 1) {
            include_spouseInfo.visibility = View.VISIBLE
            et_spouseName.setText(presenter.mBusinessDetailVo.coupleName)
            et_spouseIDNumber.setText(presenter.mBusinessDetailVo.coupleCardId)
            et_spousePhone.setText(presenter.mBusinessDetailVo.couplePhone)
            et_spouseName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    mForm.coupleName = editable?.toString()
                }
            })
            et_spousePhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    mForm.couplePhone = editable?.toString()
                }
            })
            et_spouseIDNumber.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    mForm.coupleCardId = editable?.toString()
                }
            })
            Glide.with(this).load(presenter.mBusinessDetailVo.coupleCardPath1).into(iv_spousePicA)
            Glide.with(this).load(presenter.mBusinessDetailVo.coupleCardPath2).into(iv_spousePicB)
            Glide.with(this).load(presenter.mBusinessDetailVo.coupleCreditPath).into(iv_spousePicC)
            Glide.with(this).load(presenter.mBusinessDetailVo.coupleSignPath).into(iv_spousePicD)

            iv_spousePicA.setTag(R.string.tag_key, 4)
            iv_spousePicB.setTag(R.string.tag_key, 5)
            iv_spousePicC.setTag(R.string.tag_key, 6)
            iv_spousePicD.setTag(R.string.tag_key, 7)
        }
        else {
            include_spouseInfo.visibility = View.GONE
        }
        /*这一段是担保人的  担保人是1-有担保人*/
        if (presenter.mBusinessDetailVo.guarantorFlag == 1) {
            include_guarantorInfo.visibility = View.VISIBLE
            et_guarantorName.setText(presenter.mBusinessDetailVo.guarantorName)
            et_guarantorIDNumber.setText(presenter.mBusinessDetailVo.guarantorCardId)
            et_guarantorPhone.setText(presenter.mBusinessDetailVo.guarantorPhone)
            et_guarantorName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    mForm.guarantorName = editable?.toString()
                }
            })
            et_guarantorPhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    mForm.guarantorPhone = editable?.toString()
                }
            })
            et_guarantorIDNumber.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    mForm.guarantorCardId = editable?.toString()
                }
            })
            Glide.with(this).load(presenter.mBusinessDetailVo.guarantorCardPath1).into(iv_guarantorPicA)
            Glide.with(this).load(presenter.mBusinessDetailVo.guarantorCardPath2).into(iv_guarantorPicB)
            Glide.with(this).load(presenter.mBusinessDetailVo.guarantorCreditPath).into(iv_guarantorPicC)
            Glide.with(this).load(presenter.mBusinessDetailVo.guarantorSignPath).into(iv_guarantorPicD)

            iv_guarantorPicA.setTag(R.string.tag_key, 8)
            iv_guarantorPicB.setTag(R.string.tag_key, 9)
            iv_guarantorPicC.setTag(R.string.tag_key, 10)
            iv_guarantorPicD.setTag(R.string.tag_key, 11)
        }
        else {
            include_guarantorInfo.visibility = View.GONE
        }

        // The policy page receives the loaded loanerCardId, not an edited value from mForm.
        tv_viewPolicy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(
                    Intent(this@BusinessDetailActivityDeprecated, InsuranceWebActivity::class.java)
                        .putExtra("cardId", presenter.mBusinessDetailVo.loanerCardId)
                )
            }
        })


        // Phone fields take at most 11 characters, ID fields 18 and name fields 20.
        val lengthFilter = InputFilter.LengthFilter(11)
        val lengthFilters = InputFilter.LengthFilter(18)
        val lengthname = InputFilter.LengthFilter(20)
        // 过滤空格和换行
        val InfoFilter = InputFilter { source, start, end, dest, dstart, dend ->
            if (!source.contains(" ") && !source.contains("\n")) {
                // Text without spaces or newlines passes unchanged; otherwise only the inserted
                // range is kept, with spaces and newlines removed, e.g. a pasted "138 0000" is
                // inserted as "1380000".
                source
            } else {
                source.subSequence(start, end).toString().replace(" ", "").replace("\n", "")
            }
        }
        // Android applies filters in array order, so the length limit sees the text after spaces
        // and newlines are stripped.
        val passverifyFilerArray = arrayOf(InfoFilter, lengthFilter)
        val passverifyFilerArrays = arrayOf(InfoFilter, lengthFilters)
        val passverifyFilerArraysname = arrayOf(InfoFilter, lengthname)
        // Filters are assigned after the fields are filled, so on the first pass the loaded values
        // go in without them; on later passes the filters from the earlier pass already apply to
        // setText.
        et_loanerIDNumber.filters = passverifyFilerArrays
        et_spouseIDNumber.filters = passverifyFilerArrays
        et_guarantorIDNumber.filters = passverifyFilerArrays
        et_guarantorPhone.filters = passverifyFilerArray
        et_loanerPhone.filters = passverifyFilerArray
        et_spousePhone.filters = passverifyFilerArray
        et_loanerName.filters = passverifyFilerArraysname
        et_guarantorName.filters = passverifyFilerArraysname
        et_spouseName.filters = passverifyFilerArraysname
    }



    override fun onViewRefresh() {}


    //OSS上传图片完成后的订阅
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN, sticky = false)
    fun uploadComplete(imageBean: UploadImageBean) {
        // Only a bean marked OSSUtil.UPLOADED updates a picture. Any other state shows a retry
        // toast and leaves both the view and mForm unchanged.
        if (imageBean.getIsUpdate() != OSSUtil.UPLOADED) {
            ToastUtil.showToast("上传失败请重试")
            return
        }
        // Runs on the main thread, as the subscription's ThreadMode.MAIN requires, because
        // notifyPic writes into image views.
        notifyPic(imageBean)
    }

    /**
     * Unregisters before super.onDestroy, so no upload event reaches this activity once it is
     * destroyed.
     */
    override fun onDestroy() {
        (application as BaseApplication).unregister(this)
        super.onDestroy()
    }

    /**
     * 修改业务 form表单提交
     */

    private fun modifyBusiness() {
        // createTime is cleared so the post never carries the creation time shown on screen.
        mForm.createTime = null
        // Posts the whole mForm under "modifyBusiness", and the outcome comes back through the
        // TempObserver callbacks rather than a return value.
        RxHttpPost2.getInstance().post("modifyBusiness", mForm)
                .subscribe(object : TempObserver<String>() {
                    override fun onSuccess(response: String?) {
                        ToastUtil.showToast("操作成功")
                    }

                    override fun onFailure(e: HttpException?) {
                        // A failed post rebinds from the loaded detail, so the screen and mForm
                        // fall back to the values from before the edit.
                        refreshView()
                    }
                });

    }

    /**
     * Shared by the watchers, checkForm, modifyBusiness, notifyPic and the upload setup, which
     * reads the current ID numbers from it.
     */
    private val mForm = CreateBusinessForm()

    /**
     * form表单检查
     */
    private fun checkForm(): Boolean {
        // Checks run in order: borrower, spouse, then guarantor, and for each the name, ID number
        // and phone. The first failure shows its toast and returns false, so one save shows at
        // most one message.
        if (TextUtils.isEmpty(mForm.loanerName)) {
            ToastUtil.showToast("请输入主贷人姓名")
            return false
        }
        if (TextUtils.isEmpty(mForm.loanerCardId) || !StringVerificationUtil.isIdentityCard(mForm.loanerCardId)) {
            ToastUtil.showToast("请输入正确的主贷人身份证")
            return false
        }
        if (TextUtils.isEmpty(mForm.loanerPhone) || !StringVerificationUtil.isPhoneNumber(mForm.loanerPhone)) {
            ToastUtil.showToast("请输入正确的主贷人电话")
            return false
        }

        // Spouse fields are checked only when mForm.coupleFlag is 1, which matches when
        // refreshView shows that section.
        if (mForm.coupleFlag == 1) {
            if (TextUtils.isEmpty(mForm.coupleName)) {
                ToastUtil.showToast("请输入配偶姓名")
                return false
            }
            if (TextUtils.isEmpty(mForm.coupleCardId) || !StringVerificationUtil.isIdentityCard(mForm.coupleCardId)) {
                ToastUtil.showToast("请输入正确的配偶身份证")
                return false
            }

            if (TextUtils.isEmpty(mForm.couplePhone) || !StringVerificationUtil.isPhoneNumber(mForm.couplePhone)) {
                ToastUtil.showToast("请输入正确的配偶电话")
                return false
            }
        }

        // Guarantor fields are checked only when mForm.guarantorFlag is 1.
        if (mForm.guarantorFlag == 1) {
            if (TextUtils.isEmpty(mForm.guarantorName)) {
                ToastUtil.showToast("请输入担保人姓名")
                return false
            }

            if (TextUtils.isEmpty(mForm.guarantorCardId) || !StringVerificationUtil.isIdentityCard(mForm.guarantorCardId)) {
                ToastUtil.showToast("请输入正确的担保人身份证")
                return false
            }

            if (TextUtils.isEmpty(mForm.guarantorPhone) || !StringVerificationUtil.isPhoneNumber(mForm.guarantorPhone)) {
                ToastUtil.showToast("请输入正确的担保人电话")
                return false
            }
        }

        return true
    }

    /**
     * A new bean is made for each successful crop, so a queued upload keeps its own type and path
     * even if another picture is chosen afterwards.
     */
    private lateinit var mUploadImageBean: UploadImageBean

    /**
     * 上传成功后刷新视图
     */
    private fun notifyPic(imageBean: UploadImageBean) {
        // Shows the local cropped file at once, while the form keeps the uploaded path from
        // getImg(); modifyBusiness submits that path. The picture is the one of the bean's type
        // code, set when its upload was queued; any other type is ignored.
        when (listOf("IDF", "IDB", "LE", "AP", "IDSF", "IDSB", "LES", "APS", "IDGF", "IDGB", "LEG", "APG").indexOf(imageBean.getType())) {
            // For example, type "LES" is at index 6, so it lands in iv_spousePicC and
            // coupleCreditPath. An unknown type gives indexOf -1 and falls to the empty else
            // branch.
            0 -> {
                Glide.with(this).load(imageBean.getLocalImg()).into(iv_loanerPicA)
                mForm.loanerCardPath1 = imageBean.getImg()
            }
            1 -> {
                Glide.with(this).load(imageBean.getLocalImg()).into(iv_loanerPicB)
                mForm.loanerCardPath2 = imageBean.getImg()
            }
            2 -> {
                Glide.with(this).load(imageBean.getLocalImg()).into(iv_loanerPicC)
                mForm.loanerCreditPath = imageBean.getImg()
            }
            3 -> {
                Glide.with(this).load(imageBean.getLocalImg()).into(iv_loanerPicD)
                mForm.loanerSignPath = imageBean.getImg()
            }
            4 -> {
                Glide.with(this).load(imageBean.getLocalImg()).into(iv_spousePicA)
                mForm.coupleCardPath1 = imageBean.getImg()
            }
            5 -> {
                Glide.with(this).load(imageBean.getLocalImg()).into(iv_spousePicB)
                mForm.coupleCardPath2 = imageBean.getImg()
            }
            6 -> {
                Glide.with(this).load(imageBean.getLocalImg()).into(iv_spousePicC)
                mForm.coupleCreditPath = imageBean.getImg()
            }
            7 -> {
                Glide.with(this).load(imageBean.getLocalImg()).into(iv_spousePicD)
                mForm.coupleSignPath = imageBean.getImg()
            }
            8 -> {
                Glide.with(this).load(imageBean.getLocalImg()).into(iv_guarantorPicA)
                mForm.guarantorCardPath1 = imageBean.getImg()
            }
            9 -> {
                Glide.with(this).load(imageBean.getLocalImg()).into(iv_guarantorPicB)
                mForm.guarantorCardPath2 = imageBean.getImg()
            }
            10 -> {
                Glide.with(this).load(imageBean.getLocalImg()).into(iv_guarantorPicC)
                mForm.guarantorCreditPath = imageBean.getImg()
            }
            11 -> {
                Glide.with(this).load(imageBean.getLocalImg()).into(iv_guarantorPicD)
                mForm.guarantorSignPath = imageBean.getImg()
            }
            else -> {
            }
        }
    }



    /**
     * 编辑模式切换
     */
    private fun checkEditMode(flag: Boolean ) {
        // Only the nine text fields change state; the spouse and guarantor fields change even
        // while their sections are hidden. The picture views are not disabled, so their taps are
        // routed by enlargeOrChangePic.
        et_loanerName.isEnabled = flag
        et_loanerIDNumber.isEnabled = flag
        et_loanerPhone.isEnabled = flag
        et_spouseName.isEnabled = flag
        et_spouseIDNumber.isEnabled = flag
        et_spousePhone.isEnabled = flag
        et_guarantorName.isEnabled = flag
        et_guarantorIDNumber.isEnabled = flag
        et_guarantorPhone.isEnabled = flag
    }

    /**
     * 显示大图或者更改图片
     */
    fun enlargeOrChangePic(view: View) {
        // The enabled state of the text fields stands in for the edit-mode flag. Outside edit mode
        // a tap enlarges the picture; otherwise the view's tag selects which picture to replace.
        if (!et_loanerName.isEnabled) {
            // Only an ImageView can be enlarged, since its current drawable is copied into
            // iv_bigPic.
            if (view is ImageView) {
                iv_bigPic.setImageDrawable(view.drawable)
                iv_bigPic.visibility = View.VISIBLE
            }
        } else {
            // Tags 0 to 11 were set in refreshView; spouse and guarantor tags are set only when
            // that section is shown.
            choosePic(view.getTag(R.string.tag_key) as Int)
        }
    }

    /**
     * 选择图片
     */
    private fun choosePic(type: Int) {
        // Stored before the dialog opens, because the photo and crop callbacks that follow read it
        // to know which picture they belong to.
        mCurrentPicType = type
        // The option order fixes the positions handled below: 0 for the camera, 1 for the album.
        val value = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(this, value, null)
        dialog.isTitleShow(false).layoutAnimation(null).show()
        // Both options request the CAMERA and WRITE_EXTERNAL_STORAGE permissions before acting,
        // and the dialog closes after any item.
        dialog.setOnOperItemClickL { parent, view, position, id ->
            when(position) {
                0 ->
                    PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
                        override fun onSuccess() {
                            // This activity handles camera files in onTakePhotoResult and album
                            // picks in onActivityResult under PICK_PHOTO_REQUEST_CODE.
                            PhotoUtil.takePhoto()
                        }

                        // A denied permission does nothing further, so mCurrentPicType keeps the
                        // new choice while no picture follows.
                        override fun onFailed() {
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

                1 -> PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
                    override fun onSuccess() {
                        PhotoUtil.pickPhoto(1)
                    }

                    override fun onFailed() {
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            // Dismissal runs after the when, whichever item was tapped.
            dialog.dismiss()
        }
    }

    /**
     * 隐藏大图
     */
    fun hideBigPic(view: View) {
        // Clearing the drawable as well as hiding the view stops iv_bigPic from holding on to the
        // enlarged picture.
        if (view is ImageView) {
            iv_bigPic.setImageDrawable(null)
            iv_bigPic.visibility = View.GONE
        }
    }



    /**
     * Two separate checks handle two steps: an album pick starts the crop, and a finished crop
     * queues the upload. The crop screen returns here under Crop.REQUEST_CROP.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code skips the crop, and mCurrentPath keeps its
        // earlier value.
        if (resultCode == Activity.RESULT_OK && requestCode == Content.Params.PICK_PHOTO_REQUEST_CODE) {
            if (data == null) return
            val list = data.getStringArrayListExtra("SELECTED_PHOTOS")
            // Only the first path in "SELECTED_PHOTOS" is used.
            val filePath = list!![0]
            val file = File(filePath)
            // The cropped copy sits beside the source and is named after the file without its
            // extension, e.g. "/sd/img/p1.jpg" becomes "/sd/img/p1.cropped.jpg".
            mCurrentPath = File(file.parentFile, file.nameWithoutExtension + ".cropped.jpg").absolutePath
            // This local shadows the intent parameter inside the block and holds the screen
            // metrics that bound the crop size.
            val data = ScreenUtil.getScreenPix(this)
            // The crop reads the picked file and writes to mCurrentPath, the path the crop-result
            // branch uploads.
            Crop.of(Uri.fromFile(file), Uri.fromFile(File(mCurrentPath)))
                    .withMaxSize(data.widthPixels, data.heightPixels).start(this)
        }

        // This branch queues an upload for mCurrentPath only when the crop screen returns a
        // successful result.
        if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // The local image is the cropped file, and notifyPic later shows that file.
            mUploadImageBean = UploadImageBean()
            mUploadImageBean.setLocalImg(mCurrentPath)
            // The index sets the type code in the same order as notifyPic's list, and the ID
            // number of the matching person as mForm holds it now, including unsaved edits. An
            // index outside 0 to 11 leaves the type unset.
            when (mCurrentPicType) {
                0 -> {
                    mUploadImageBean.setType("IDF")
                    mUploadImageBean.setIdCard(mForm.loanerCardId)
                }
                1 -> {
                    mUploadImageBean.setType("IDB")
                    mUploadImageBean.setIdCard(mForm.loanerCardId)
                }
                2 -> {
                    mUploadImageBean.setType("LE")
                    mUploadImageBean.setIdCard(mForm.loanerCardId)
                }
                3 -> {
                    mUploadImageBean.setType("AP")
                    mUploadImageBean.setIdCard(mForm.loanerCardId)
                }
                4 -> {
                    mUploadImageBean.setType("IDSF")
                    mUploadImageBean.setIdCard(mForm.coupleCardId)
                }
                5 -> {
                    mUploadImageBean.setType("IDSB")
                    mUploadImageBean.setIdCard(mForm.coupleCardId)
                }
                6 -> {
                    mUploadImageBean.setType("LES")
                    mUploadImageBean.setIdCard(mForm.coupleCardId)
                }
                7 -> {
                    mUploadImageBean.setType("APS")
                    mUploadImageBean.setIdCard(mForm.coupleCardId)
                }
                8 -> {
                    mUploadImageBean.setType("IDGF")
                    mUploadImageBean.setIdCard(mForm.guarantorCardId)
                }
                9 -> {
                    mUploadImageBean.setType("IDGB")
                    mUploadImageBean.setIdCard(mForm.guarantorCardId)
                }
                10 -> {
                    mUploadImageBean.setType("LEG")
                    mUploadImageBean.setIdCard(mForm.guarantorCardId)
                }
                11 -> {
                    mUploadImageBean.setType("APG")
                    mUploadImageBean.setIdCard(mForm.guarantorCardId)
                }
            }

            // The upload reports back through the UploadImageBean event handled by uploadComplete,
            // not through a return value. notifyPic then finds the picture by the bean's type, so
            // another picture may be chosen before this upload finishes.
            OSSUtil.instance()?.addQueue(mUploadImageBean)
        }
    }




    /**
     * Camera captures follow the same crop step as album picks, with the cropped copy written
     * beside the captured file, and the crop result comes back through onActivityResult.
     */
    override fun onTakePhotoResult(file: File?) {
// 裁剪拍摄的图片
        val absolutePath = file?.absolutePath
        mCurrentPath = File(file?.parentFile, file?.nameWithoutExtension + ".cropped.jpg").absolutePath
        val data = ScreenUtil.getScreenPix(this)
        Crop.of(Uri.fromFile(file), Uri.fromFile(File(mCurrentPath))).withMaxSize(data.widthPixels, data.heightPixels)
                .start(this)
    }

    /**
     * 保存图片路径
     */
    private lateinit var mCurrentPath: String

    /**
     * 点击的是哪个图片对应（0~3本人 4~7配偶 8~11担保人）
     */
    private var mCurrentPicType = 0
    /**
     * Set once from the launch intent and used for the detail load, the process list and the lrId
     * in both web links.
     */
    private var id: String = ""

}
