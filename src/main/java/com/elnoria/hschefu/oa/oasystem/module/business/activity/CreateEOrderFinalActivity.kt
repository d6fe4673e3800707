/*
 * Final step of creating an e-order: it shows whether spouse and guarantor info has been
 * submitted, lets the user open CreateEOrderActivity to add either, and posts the whole order.
 * Per-person data lives in the companion's static fields, which onCreatePeopleInfoSuccess fills
 * and which refreshPeoplesStatus and complete read. complete flattens loaner, spouse and guarantor
 * info into one map for the createEOrder request. On success it posts CreateEOrderSuccessEvent and
 * moves to CreateResultActivity, and a CreateEOrderFailEvent closes the screen.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.event.CreateEOrderFailEvent
import com.elnoria.hschefu.oa.oasystem.module.business.event.CreateEOrderSuccessEvent
import com.elnoria.hschefu.oa.oasystem.module.business.event.CreatePeopleInfoSuccessEvent
import com.elnoria.hschefu.oa.oasystem.module.business.form.EOrderPeopleInfo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LoanChannel
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import kotlinx.android.synthetic.main.activity_create_e_order_final.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

class CreateEOrderFinalActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_create_e_order_final

    override fun onViewRefresh() {

    }

    override fun onViewInit() {
        // Paired with unregister in onDestroy; the @Subscribe handlers below depend on this
        // registration to receive people-info and failure events.
        BaseApplication.getInstance().register(this)
        iv_back.onClick { finish() }
        btn_complete.onClick { complete() }
        // Both links open the same form with a different person type; this screen learns the
        // outcome only through onCreatePeopleInfoSuccess.
        tv_start_spouse.onClick { CreateEOrderActivity.start(this, EOrderPeopleInfo.TYPE_SPOUSE) }
        tv_start_guarantor.onClick { CreateEOrderActivity.start(this, EOrderPeopleInfo.TYPE_GUARANTOR) }
    }

    /**
     * A person counts as submitted (blue icon, submitted label) when the matching companion field
     * is non-null, and otherwise as pending (grey icon, start link), so the two labels always have
     * opposite visibility.
     */
    private fun refreshPeoplesStatus() {
        iv_spouse_status.imageResource = if (spouseInfo != null) R.mipmap.ic_spouse_blue else R.mipmap.ic_spouse_grey
        tv_submited_spouse.visibility = if (spouseInfo != null) View.VISIBLE else View.GONE
        tv_start_spouse.visibility = if (spouseInfo != null) View.GONE else View.VISIBLE
        iv_guarantor_status.imageResource = if (guarantorInfo != null) R.mipmap.ic_guarantor_blue else R.mipmap.ic_guarantor_grey
        tv_submited_guarantor.visibility = if (guarantorInfo != null) View.VISIBLE else View.GONE
        tv_start_guarantor.visibility = if (guarantorInfo == null) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the static fields on every return, so the view matches data that may have
        // changed while another screen was on top.
        refreshPeoplesStatus()
    }

    /**
     * Sends all collected people info as one createEOrder request. loanChannel must already be
     * assigned or the lateinit read throws, and each present person needs realAuthData or the !!
     * throws. A null loanerInfo drops every loaner key, while spouse and guarantor always send a
     * flag: with no spouse and a guarantor, coupleFlag is "0" with no couple keys, and
     * guarantorFlag is "1" with the ten guarantor fields.
     */
    private fun complete() {
        LoadingDialog.showLoadingDialog(this, null, true)
        val map = LinkedHashMap<String, Any?>()
        map["isPicc"] = loanChannel.isPicc
        loanerInfo?.run {
            // Booleans go out as the strings "1" and "0", the same encoding the coupleFlag and
            // guarantorFlag keys use.
            map["autochthon"] = if (isLocalPeople) "1" else "0"
            map["newcar"] = if (isNewCar) "1" else "0"
            map["custIncome"] = income
            map["loanChannel"] = "${loanChannel.value}"
            map["loanerLivingPicPath"] = livingImgPath
            map["loanerPhone"] = phone
            map["loanerVideoPath"] = videoUrl
            map["loanerElectronicCreditPath"] = electronicCreditPath
            map["loanerCreditPath"] = creditPath
            map["loanerSignPath"] = authPath
            map["loanerName"] = realAuthData!!.name
            map["loanerCardId"] = realAuthData!!.idCard
            map["loanerCardPath1"] = realAuthData!!.idCardFrontUrl
            map["loanerCardPath2"] = realAuthData!!.idCardBackUrl
            // These three fields are sent only when isPicc is 1.
            if (1 == loanChannel.isPicc) {
                map["custPhotoPath"] = custPhotoPath
                map["bankCardPath"] = bankCardPath
                map["loanerElectronicCreditPath1"] = loanerElectronicCreditPath1
            }
        }
        spouseInfo?.run {
            map["coupleFlag"] = "1"
            map["coupleIncome"] = income
            map["coupleLivingPicPath"] = livingImgPath
            map["couplePhone"] = phone
            map["coupleVideoPath"] = videoUrl
            map["coupleElectronicCreditPath"] = electronicCreditPath
            map["coupleCreditPath"] = creditPath
            map["coupleSignPath"] = authPath
            map["coupleName"] = realAuthData!!.name
            map["coupleCardId"] = realAuthData!!.idCard
            map["coupleCardPath1"] = realAuthData!!.idCardFrontUrl
            map["coupleCardPath2"] = realAuthData!!.idCardBackUrl
        } ?: let { map["coupleFlag"] = "0" }
        guarantorInfo?.run {
            map["guarantorFlag"] = "1"
            map["guarantorLivingPicPath"] = livingImgPath
            map["guarantorPhone"] = phone
            map["guarantorVideoPath"] = videoUrl
            map["guarantorElectronicCreditPath"] = electronicCreditPath
            map["guarantorCreditPath"] = creditPath
            map["guarantorSignPath"] = authPath
            map["guarantorName"] = realAuthData!!.name
            map["guarantorCardId"] = realAuthData!!.idCard
            map["guarantorCardPath1"] = realAuthData!!.idCardFrontUrl
            map["guarantorCardPath2"] = realAuthData!!.idCardBackUrl
        } ?: let { map["guarantorFlag"] = "0" }
        RxHttpPost2.getInstance().post("createEOrder", map).subscribe(object : TempObserver<Any>() {
            override fun onSuccess(data: Any?) {
                LoadingDialog.hideLoadingDialog()
                BaseApplication.getInstance().post(CreateEOrderSuccessEvent())
                startActivity(Intent(this@CreateEOrderFinalActivity, CreateResultActivity::class.java))
                // finish removes this screen, so going back from the result screen does not return
                // to the filled-in order.
                finish()
            }

            override fun onFailure(exception: HttpException) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast(exception.msg)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        BaseApplication.getInstance().unregister(this)
    }

    companion object {
        /**
         * These fields are static, so they outlive any one instance of the activity; nothing in
         * this file resets them to null.
         */
        lateinit var loanChannel: LoanChannel
        var loanerInfo: EOrderPeopleInfo? = null
        var spouseInfo: EOrderPeopleInfo? = null
        var guarantorInfo: EOrderPeopleInfo? = null
        fun start(context: Context, loanChannel: LoanChannel) {
            context.startActivity<CreateEOrderFinalActivity>("channel" to loanChannel)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreatePeopleInfoSuccess(event: CreatePeopleInfoSuccessEvent) {
        when (event.peopleInfo.type) {
            EOrderPeopleInfo.TYPE_LOANER -> loanerInfo = event.peopleInfo
            EOrderPeopleInfo.TYPE_SPOUSE -> spouseInfo = event.peopleInfo
            EOrderPeopleInfo.TYPE_GUARANTOR -> guarantorInfo = event.peopleInfo
        }
        refreshPeoplesStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateEOrderFail(event: CreateEOrderFailEvent) {
        // Closes this screen when order creation is reported as failed.
        finish()
    }

}
