package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.BusinessDetailBean
import com.elnoria.hschefu.oa.oasystem.model.other.DictBean
import com.elnoria.hschefu.oa.oasystem.model.vo.PSBCPriceCostSeparationVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

class PsbcApplyLoanFragment : BaseFragment() {


    var mFromBean: BusinessDetailBean? = null

    private var mCurrentClickText: TextView? = null

    //字典类
    private fun convertDict(dictBean: DictBean) {
        // Routes a picked dictionary entry into mFromBean by its field key. Requires mFromBean and
        // the fragment's view to be non-null. Entries whose field matches no branch are ignored.
        when (dictBean.field) {
            "PSBC_INDUSTRY" -> {  // 个人行业
                mFromBean!!.indivIndtryPaper = dictBean.code
            }
            "PSBC_POSITION_OPT" -> {    // 个人岗位
                mFromBean!!.positionOpt = dictBean.code
            }
            "PSBC_CAR_WORK_STATE" -> {  // 工作状态
                mFromBean!!.workState = dictBean.code
            }
            "登记证车身颜色" -> {   // 登记证车身颜色
                mFromBean!!.color = dictBean.code
            }
            "relation" -> {   // 联系人关系1-2
                // Both relation pickers share the "relation" field, so the last clicked TextView
                // decides which contact receives the code.
                if (mCurrentClickText == view!!.findViewById<TextView>(R.id.tvContactRelation1)) {
                    // toInt() throws NumberFormatException on a non-numeric code, here and in the
                    // other integer fields.
                    mFromBean!!.contactRelationTypeCode = dictBean.code.toInt()
                }
                if (mCurrentClickText == view!!.findViewById<TextView>(R.id.tvContactRelation2)) {
                    mFromBean!!.contact2RelationTypeCode = dictBean.code.toInt()
                }
            }
            "WORK_YEAR" -> {   // 工作年限
                mFromBean!!.workYears = dictBean.code.toInt()
            }
            "PSBC_CURR_SITUATION" -> {  // 现居住情况
                mFromBean!!.liveInfo = dictBean.code
            }
            "LOW" -> {   // 是否低贷
                mFromBean!!.lowLoan = dictBean.code.toInt()
                //低贷为是,则显示车辆购买价,低贷为否,则隐藏
                if (dictBean.code.toInt() ==1){
                    view!!.findViewById<LinearLayout>(R.id.llPurchasePrice).visibility = View.VISIBLE
                }else if (dictBean.code.toInt() == 2){
                    view!!.findViewById<LinearLayout>(R.id.llPurchasePrice).visibility = View.GONE
                }

            }

            "颜色" -> {  // 车身颜色
                mFromBean!!.color = dictBean.code
            }
            "PSBC_INDIV_PRO" -> {   // 个人品质
                mFromBean!!.indivPro = dictBean.code
            }
            "GROUP" -> {  // 城市分组
                mFromBean!!.areaGroup = dictBean.code
            }
            "license" -> {
                mFromBean!!.licIndLineage = dictBean.code.toInt()
            }
            "PSBC_EDUCATION_LEVEL" -> { // 教育程度

                // Education level stores the display name, not the code, as marital status does
                // below.
                mFromBean!!.educationLevel = dictBean.codeName
            }
            "PSBC_CAR_PAINT_STATE" -> {    // 漆面情况
                mFromBean!!.surface = dictBean.code
            }
            "PSBC_POWER_TYPE" -> {  // 动力类型
                mFromBean!!.powerSource = dictBean.code
            }
            "PSBC_GUAR_CUST_TYPE" -> {    // 担保人客户类型
                mFromBean!!.guarCustType = dictBean.code
            }
            "PSBC_YES_NO" -> {
                mFromBean!!.setCprsvLoan(dictBean.code)
            }
            "PSBC_REG_LIVE" -> {
                mFromBean!!.pptyLive = dictBean.code
                // The match is on the display name, so a renamed entry would keep the address row
                // visible.
                if ("同住宅地址" == dictBean.codeName){
                    view!!.findViewById<LinearLayout>(R.id.llPptyLiveAddress).visibility = View.GONE
                } else {
                    view!!.findViewById<LinearLayout>(R.id.llPptyLiveAddress).visibility = View.VISIBLE
                }
            }
            "PSBC_CAR_INTERIOR_STATE" -> {//内饰
                mFromBean!!.interior = dictBean.code
            }
            "PSBC_MARITAL_STATUS" -> {
                // 婚姻状况
                mFromBean!!.maritalStatus = dictBean.codeName
            }
        }
    }

    /**
     * Stops at the first empty field, so only one toast is shown per attempt.
     */
    private fun checkMustFill(): Boolean{
        //订单提交参数必填
        //贷款金额
        if (view!!.findViewById<EditText>(R.id.etLoanAmount).text.isEmpty()){
            ToastUtil.showToast("请输入贷款金额")
            return false
        }
        //最终利率
        if (view!!.findViewById<EditText>(R.id.etMoneyRate).text.isEmpty()){
            ToastUtil.showToast("请输入利率")
            return false
        }
        //确定是否低贷和车辆购买价
        if (mFromBean!!.lowLoan == 0 || mFromBean!!.lowLoan == 1){
            if (view!!.findViewById<EditText>(R.id.etPurchasePrice).text.isEmpty()){
                ToastUtil.showToast("请输入车辆购买价")
                return false
            }
        }
        //GPS硬件平台服务费
        if (view!!.findViewById<EditText>(R.id.etServiceMoney).text.isEmpty()){
            ToastUtil.showToast("请输入GPS硬件平台服务费")
            return false
        }
        //保险费
        if (view!!.findViewById<EditText>(R.id.etInsurance).text.isEmpty()){
            ToastUtil.showToast("请输入保险费")
            return false
        }
        return true

    }

    /**
     *
     * 试算接口
     */
    private fun calculationPrice(){
        val params = hashMapOf<String,Any?>()
        //贷款金额
        params["loanAmount"] = view!!.findViewById<EditText>(R.id.etLoanAmount).text.toString()
        //利率
        params["rate"] = view!!.findViewById<EditText>(R.id.etMoneyRate).text.toString()
        //车辆购买价
        if (mFromBean!!.lowLoan == 0){
            params["proPurAmt"] = view!!.findViewById<EditText>(R.id.etPurchasePrice).text.toString()
        }else if (mFromBean!!.lowLoan == 1){
            params["proPurAmt"] = view!!.findViewById<EditText>(R.id.etPurchasePrice).text.toString()
        }

        //是否低贷
        params["lowLoan"] = mFromBean!!.lowLoan.toString()
        //GPS硬件平台服务费
        params["financialServiceFee"] = view!!.findViewById<EditText>(R.id.etServiceMoney).text.toString()
        params["isCprsvLoan"] = mFromBean!!.isCprsvLoan

        //保险费
        params["insuranceFee"] = view!!.findViewById<EditText>(R.id.etInsurance).text.toString()

        // The loading dialog is shown on subscribe and hidden in both onSuccess and onFailure, so
        // neither outcome leaves it on screen.
        RxHttpPost2.getInstance().post("calculationPrice", params)
            .doOnSubscribe {
                LoadingDialog.showLoadingDialog(this@PsbcApplyLoanFragment.context, "计算中...", false)
            }
            .subscribe(object : TempObserver<PSBCPriceCostSeparationVo>() {
                // A null response only hides the dialog and leaves the previous figures on screen.
                override fun onSuccess(response: PSBCPriceCostSeparationVo?) {
                    LoadingDialog.hideLoadingDialog()
                    response?.apply {
                        view!!.findViewById<TextView>(R.id.tvCapital).text = instalmentAmount.toString()//分期本金
                        view!!.findViewById<TextView>(R.id.tvOverdraft).text = overdraftAmount.toString()   //超融总值
                        view!!.findViewById<TextView>(R.id.tvExtraAmount).text = surchargeAmount.toString()  //加收总额
                        view!!.findViewById<TextView>(R.id.tvTotalAmount).text = separateTotalAmount.toString()   //合计总额
                        view!!.findViewById<TextView>(R.id.tvFirstPayAmount).text = separateFirstPayment.toString()  //最后实收首付
                        view!!.findViewById<TextView>(R.id.etFirstRate).text = fstPct.toString()    //首付比例
                        view!!.findViewById<TextView>(R.id.etLoanScale).text = loanRatio.toString() //贷款比例
                        view!!.findViewById<TextView>(R.id.tvGPSMoney).text = gpsFee.toString() //GPS硬件平台服务费
                        view!!.findViewById<TextView>(R.id.tvCarDecorateMoney).text = carDecoraFee.toString()   //车辆装潢费
                        //首付比例不能低于30%
                        if (fstPct < 30) {
                            ToastUtil.showToast("首付比例不能低于30%")
                        }
                    }
                }

                override fun onFailure(e: HttpException) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(e.message)
                }

            })

    }

    /**
     * Builds the city group choices: first "无" with an empty code, then codes "1" to "4" named A
     * to D.
     */
    private fun initGroupData(): ArrayList<DictBean> {
        val  list = ArrayList<DictBean>()

        list.add(DictBean("GROUP","分组","","无"))
        for (i in 1..4){
             var name = ""
            when(i){
                1 -> name = "A"
                2 -> name = "B"
                3 -> name = "C"
                4 -> name = "D"
            }
            list.add(DictBean("GROUP","分组", i.toString(),name))
        }
        return list

    }

    /**
     * Codes "1" and "2" are the values convertDict uses to show or hide the purchase price row.
     */
    private fun initLowLoan(): ArrayList<DictBean> {
        val list = ArrayList<DictBean>()
        val bean1 = DictBean("LOW","低贷", "1", "是")
        val bean2 = DictBean("LOW","低贷", "2", "否")
        list.add(bean1)
        list.add(bean2)
        return list

    }

}
