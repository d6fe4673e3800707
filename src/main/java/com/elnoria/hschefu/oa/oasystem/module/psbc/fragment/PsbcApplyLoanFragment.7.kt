package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.BusinessDetailBean
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import java.math.BigDecimal

class PsbcApplyLoanFragment : BaseFragment() {
    /**
     * Target of checkForm. It must be non-null before validation, since every write goes through
     * !!.
     */
    private var mFromBean: BusinessDetailBean? = null

    // Validates the loan application form and copies the entered values into mFromBean.
    private fun checkForm(): Boolean {
        if (view!!.findViewById<EditText>(R.id.etLoanAmount).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入贷款金额")
            return false
        }
        mFromBean!!.loanAmount = view!!.findViewById<EditText>(R.id.etLoanAmount).text.toString().toDouble()
        if (view!!.findViewById<EditText>(R.id.etMoneyRate).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入利率")
            return false
        }
        mFromBean!!.rate = view!!.findViewById<EditText>(R.id.etMoneyRate).text.toString().toDouble()
        // Purchase price is required and copied only when lowLoan is 0 or 1. For any other value
        // proPurAmt keeps whatever it held before.
        if (mFromBean!!.lowLoan == 0 || mFromBean!!.lowLoan == 1) {
            if (view!!.findViewById<EditText>(R.id.etPurchasePrice).text.isNullOrBlank()) {
                ToastUtil.showToast("请输入车辆购买价")
                return false
            }
            mFromBean!!.proPurAmt = view!!.findViewById<EditText>(R.id.etPurchasePrice).text.toString().toDouble()
        }
        if (view!!.findViewById<EditText>(R.id.etServiceMoney).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入GPS硬件及平台服务费")
            return false
        }
        mFromBean!!.financialServiceFee = view!!.findViewById<EditText>(R.id.etServiceMoney).text.toString().toDouble()
        if (view!!.findViewById<EditText>(R.id.etInsurance).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入保险费")
            return false
        }
        // Unlike the other amounts, insuranceFee is kept as an exact BigDecimal parsed from the
        // text. Non-numeric text throws NumberFormatException here too.
        mFromBean!!.insuranceFee = BigDecimal(view!!.findViewById<EditText>(R.id.etInsurance).text.toString())
        // Business area, marriage status and education are only checked for presence here. None of
        // them is copied into the bean.
        if (view!!.findViewById<TextView>(R.id.tvBusinessArea).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择业务发生地")
            return false
        }
        // tvCapital is only checked, never copied. It stays empty until the amount calculation has
        // run, which is why the prompt asks the user to tap calculate.
        if (view!!.findViewById<TextView>(R.id.tvCapital).text.isNullOrBlank()) {
            ToastUtil.showToast("请点击计算相关金额")
            return false
        }
        if (view!!.findViewById<TextView>(R.id.tvPeriodOfValidity).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择证件有效期")
            return false
        } else {
            mFromBean!!.certEndDate = view!!.findViewById<TextView>(R.id.tvPeriodOfValidity).text.toString()
        }
        if (view!!.findViewById<EditText>(R.id.etIssueDept).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入发证机关")
            return false
        } else {
            mFromBean!!.certSignOrg = view!!.findViewById<EditText>(R.id.etIssueDept).text.toString()
        }
        // The self-owned house address is required only when the housing choice reads exactly
        // "其它".
        if (view!!.findViewById<TextView>(R.id.tvPptyLive).text.isNotEmpty() && "其它" == view!!.findViewById<TextView>(R.id.tvPptyLive).text.toString()) {
            // isNullOrEmpty is used here, so whitespace-only text counts as filled, unlike the
            // isNullOrBlank checks.
            if (view!!.findViewById<TextView>(R.id.tvPptyLiveAddress).text.isNullOrEmpty()) {
                ToastUtil.showToast("请选择自有房地址")
                return false
            }
        }
        if (view!!.findViewById<TextView>(R.id.tvMarriageStatus).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择婚姻状况")
            return false
        }

        if (view!!.findViewById<TextView>(R.id.tvEducation).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择教育程度")
            return false
        }
        // Work type is read from the bean, not from a view, so it must already have been set on
        // mFromBean by the time this runs.
        if (mFromBean!!.positionOpt == null || mFromBean!!.positionOpt!!.length == 0) {
            ToastUtil.showToast("请选择工作性质")
            return false
        }
        if (view!!.findViewById<EditText>(R.id.etCompanyName).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入单位名称")
            return false
        } else {
            mFromBean!!.indivEmpName = view!!.findViewById<EditText>(R.id.etCompanyName).text.toString()
        }
        if (view!!.findViewById<TextView>(R.id.tvWorkAddress).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择单位地址")
            return false
        }
        if (view!!.findViewById<TextView>(R.id.tvWorkYear).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择工作年限")
            return false
        }
        if (view!!.findViewById<EditText>(R.id.etMonthIncome).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入月收入")
            return false
        } else {
            mFromBean!!.indivMthInc = view!!.findViewById<EditText>(R.id.etMonthIncome).text.toString().toDouble()
        }
        if (view!!.findViewById<EditText>(R.id.etIncomeSource).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入收入来源")
            return false
        } else {
            mFromBean!!.positionRmk = view!!.findViewById<EditText>(R.id.etIncomeSource).text.toString()
        }
        if (view!!.findViewById<EditText>(R.id.etCarDealer).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入收入车商名称")
            return false
        } else {
            mFromBean!!.carDealer = view!!.findViewById<EditText>(R.id.etCarDealer).text.toString()
        }
        if (view!!.findViewById<EditText>(R.id.etSalerName).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入收入车商联系人姓名")
            return false
        } else {
            mFromBean!!.saler = view!!.findViewById<EditText>(R.id.etSalerName).text.toString()
        }
        if (view!!.findViewById<TextView>(R.id.tvCarShopCity).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择门店所在城市")
            return false
        } else {
            mFromBean!!.carShopCity = view!!.findViewById<TextView>(R.id.tvCarShopCity).text.toString()
        }
        if (view!!.findViewById<EditText>(R.id.etContactName).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入联系人1姓名")
            return false
        } else {
            mFromBean!!.contactName = view!!.findViewById<EditText>(R.id.etContactName).text.toString()
        }
        // The relation labels use isNullOrEmpty, so whitespace-only text passes.
        if (view!!.findViewById<TextView>(R.id.tvContactRelation1).text.isNullOrEmpty()) {
            ToastUtil.showToast("请选择联系人1关系")
            return false

        }
        if (view!!.findViewById<EditText>(R.id.etContactMobile).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入联系人1手机")
            return false
        } else {
            mFromBean!!.contactMobile = view!!.findViewById<EditText>(R.id.etContactMobile).text.toString()
        }
        if (view!!.findViewById<EditText>(R.id.etContactName2).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入联系人2姓名")
            return false
        } else {
            mFromBean!!.contact2Name = view!!.findViewById<EditText>(R.id.etContactName2).text.toString()
        }
        if (view!!.findViewById<TextView>(R.id.tvContactRelation2).text.isNullOrEmpty()) {
            ToastUtil.showToast("请选择联系人2关系")
            return false
        }
        if (view!!.findViewById<EditText>(R.id.etContactMobile2).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入联系人2手机")
            return false
        } else {
            mFromBean!!.contact2Mobile = view!!.findViewById<EditText>(R.id.etContactMobile2).text.toString()
        }

        // Exactly one car type is expected. Neither radio button checked stops the form, and
        // rbUsedCar decides whether the used-car block below runs.
        if (!view!!.findViewById<RadioButton>(R.id.rbNewCar).isChecked && !view!!.findViewById<RadioButton>(R.id.rbUsedCar).isChecked) {
            ToastUtil.showToast("请选择车辆类型")
            return false
        }
        if (view!!.findViewById<TextView>(R.id.tvCarClassName).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择车型名称")
            return false
        }
        if (view!!.findViewById<TextView>(R.id.tvLicCity).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择上牌城市")
            return false
        }
        if (view!!.findViewById<TextView>(R.id.tvPowerSource).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择能源类型")
            return false
        }
        // The used-car fields are checked and copied only when rbUsedCar is selected. For a new
        // car they are neither required nor written, so the bean keeps any earlier values.
        if (view!!.findViewById<RadioButton>(R.id.rbUsedCar).isChecked) {
            if (view!!.findViewById<EditText>(R.id.etScarDriDist).text.isNullOrBlank()) {
                ToastUtil.showToast("请输入行驶里程")
                return false
            } else {
                mFromBean!!.scarDriDist = view!!.findViewById<EditText>(R.id.etScarDriDist).text.toString()
            }
            if (view!!.findViewById<TextView>(R.id.etUsedCarUnit).text.isNullOrBlank()) {
                ToastUtil.showToast("请输入二手车公里数类型")
                return false
            } else {
                mFromBean!!.mileAgeType = view!!.findViewById<TextView>(R.id.etUsedCarUnit).text.toString()
            }

            if (view!!.findViewById<TextView>(R.id.tvCarColor).text.isNullOrBlank()) {
                ToastUtil.showToast("请选择登记证车身颜色")
                return false
            } else {
                mFromBean!!.color = view!!.findViewById<TextView>(R.id.tvCarColor).text.toString()
            }
            if (view!!.findViewById<EditText>(R.id.etEngineNumber).text.isNullOrBlank()) {
                ToastUtil.showToast("请输入发动机号")
                return false
            } else {
                mFromBean!!.motorId = view!!.findViewById<EditText>(R.id.etEngineNumber).text.toString()
            }
            if (view!!.findViewById<TextView>(R.id.tvLeaveRegisterDate).text.isNullOrBlank()) {
                ToastUtil.showToast("请选择出厂日期")
                return false
            } else {
                mFromBean!!.leaveRegisterDate = view!!.findViewById<TextView>(R.id.tvLeaveRegisterDate).text.toString()
            }
            if (view!!.findViewById<TextView>(R.id.tvZone).text.isNullOrBlank()) {
                ToastUtil.showToast("请选择买车城市")
                return false
            }
            if (view!!.findViewById<TextView>(R.id.tvFirstRegisterDate).text.isNullOrBlank()) {
                ToastUtil.showToast("请选择上牌时间")
                return false
            } else {
                mFromBean!!.firstRegisterDate = view!!.findViewById<TextView>(R.id.tvFirstRegisterDate).text.toString()
            }
            if (view!!.findViewById<EditText>(R.id.etVehicleIdNum).text.isNullOrBlank()) {
                ToastUtil.showToast("请输入车架号")
                return false
            } else {
                mFromBean!!.vehicleIdNum = view!!.findViewById<EditText>(R.id.etVehicleIdNum).text.toString()
            }
            if (view!!.findViewById<TextView>(R.id.tvTechnology).text.isNullOrBlank()) {
                ToastUtil.showToast("请选择车辆技术状况")
                return false
            }
            if (view!!.findViewById<EditText>(R.id.etTransferTimes).text.isNullOrBlank()) {
                ToastUtil.showToast("请输入车交易次数")
                return false
            } else {
                // toInt accepts whole numbers only, so "2.0" or a value beyond Int range throws
                // NumberFormatException.
                mFromBean!!.transferTimes = view!!.findViewById<EditText>(R.id.etTransferTimes).text.toString().toInt()
            }

        }
        return true
    }


}
