package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    private var detailVo: BusinessDetailVo? = null

    /**
     * Switches the whole form between read-only and edit mode. Each call resets every listed view
     * from isEdit and detailVo, so repeated calls are idempotent. detailVo may be null: then the
     * sign button hides, the stage radios and the orderType lock are skipped, and the rate field
     * is filled with an empty string.
     */
    private fun checkEditMode(isEdit: Boolean) {
        // The label offers the action for the mode: "保存" while editing, "编辑" otherwise.
        val modeStr = if (isEdit == true) {
            "保存"
        } else {
            "编辑"
        }

        findViewById<TextView>(R.id.btnRight).text = modeStr
        // The sign button shows only outside edit mode and only when eStages is exactly 3. A null
        // detailVo gives a null eStages, which is not 3, so the button stays hidden.
        findViewById<Button>(R.id.btn_to_Sign).visibility =
            if (isEdit == true || detailVo?.eStages != 3) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // In edit mode the right button and the back arrow give way to cancel and save. They
        // reappear on leaving edit mode.
        findViewById<TextView>(R.id.btnRight).visibility =
            if (isEdit == true) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.toolbar_back).visibility =
            if (isEdit == true) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel_button).visibility =
            if (isEdit == true) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.save_button).visibility =
            if (isEdit == true) View.VISIBLE else View.GONE
        // The local/non-local choice is a RadioGroup while editing and the read-only tv_is_local
        // text otherwise. The two are never visible together.
        findViewById<RadioGroup>(R.id.rg_is_local).visibility =
            if (isEdit == true) View.VISIBLE else View.GONE
        // The stage radio buttons are only touched when either manual sign mode is 1. Otherwise
        // they keep whatever enabled state they already had, whatever isEdit is.
        if (detailVo?.manualSignMode == 1 || detailVo?.rStageManualSignMode == 1) {
            findViewById<RadioButton>(R.id.rb_stages).isEnabled = (isEdit == true)
            findViewById<RadioButton>(R.id.rb_not_stages).isEnabled = (isEdit == true)
        }

        // The intent rate panel exists only in edit mode.
        findViewById<LinearLayout>(R.id.ll_intent_rate).visibility =
            if (isEdit == true) View.VISIBLE else View.GONE
        // Prefills happen only when entering edit mode. Leaving edit mode does not clear them.
        if (isEdit == true) {
            // A null loanRate shows as an empty field rather than the text "null".
            findViewById<EditText>(R.id.et_intent_rate).setText(detailVo?.loanRate ?: "")
            // Only "1" to "5" select a term. Any other value, or null, leaves the previous
            // selection checked.
            when (detailVo?.loanYears) {
                "1" -> findViewById<RadioButton>(R.id.rb_one).isChecked = true
                "2" -> findViewById<RadioButton>(R.id.rb_two).isChecked = true
                "3" -> findViewById<RadioButton>(R.id.rb_three).isChecked = true
                "4" -> findViewById<RadioButton>(R.id.rb_four).isChecked = true
                "5" -> findViewById<RadioButton>(R.id.rb_five).isChecked = true
            }

            // "0", "1" and "2" map to no licence, licensed and taking the licence. Other values
            // leave the earlier choice in place.
            when (detailVo?.driverLicenseFlag) {
                "0" -> findViewById<RadioButton>(R.id.rb_non_driver_license).isChecked = true
                "1" -> findViewById<RadioButton>(R.id.rb_is_driver_license).isChecked = true
                "2" -> findViewById<RadioButton>(R.id.rb_taking_driver_license).isChecked = true
            }
        }

        // Scanning is allowed only while editing.
        findViewById<ImageView>(R.id.ivScan2).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_is_local).visibility =
            if (isEdit == true) View.GONE else View.VISIBLE

        // Every field from here on is enabled exactly when isEdit is true, unless it is overridden
        // later in this method.
        findViewById<EditText>(R.id.et_loanerName).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_loanerIDNumber).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_loanerPhone).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_main_monthly_income).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouseName).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouseIDNumber).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouse_monthly_income).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantorMonthlyIncome).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spousePhone).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantorName).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantorIDNumber).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantorPhone).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_unit_name).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_unit_address).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_card_post_type).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_card_post_addr).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_help_buy).isEnabled = (isEdit == true)

        findViewById<TextView>(R.id.tvMarriageStatus).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tvEducationStates).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tvWorkYear3).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.etVin2).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tvCarBrand2).isEnabled = (isEdit == true)

        findViewById<EditText>(R.id.etContactName).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tvContactRelation).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.etContactAreaNumber).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.etContactTelephone).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.etContactPhone).isEnabled = (isEdit == true)

        findViewById<TextView>(R.id.tv_main_start_date).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_main_end_date).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_spouse_start_date).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_spouse_end_date).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_guarantor_start_date).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_guarantor_end_date).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_main_dept).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_main_address).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_intent_amount).isEnabled = (isEdit == true)
        // Disabling a RadioGroup does not disable the RadioButtons inside it.
        findViewById<RadioGroup>(R.id.rg_is_driver_license).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouse_dept).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouse_address).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_spouse_relationship).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantor_dept).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantor_address).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_guarantor_relationship_type).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_guarantor_relationship).isEnabled = (isEdit == true)
        // The credit-check entries are disabled in both modes, whatever isEdit is.
        findViewById<TextView>(R.id.tv_spouse_check_credit).isEnabled = false
        findViewById<EditText>(R.id.et_spouse_bank_card).isEnabled = (isEdit == true)
        // Disabled in both modes, like the spouse credit-check entry.
        findViewById<TextView>(R.id.tv_guarantor_check_credit).isEnabled = false
        findViewById<EditText>(R.id.et_guarantor_bank_card).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_car_user_name).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_car_user_card).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouse_company).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouse_company_address).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouse_yearIncome).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantor_company).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantor_company_address).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantor_yearIncome).isEnabled = (isEdit == true)

        //loaner
        findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_product_type).isEnabled = false
        // The product type in this include is disabled in both modes. The remaining fields follow
        // isEdit.
        findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_marital_status).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_job_info).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<EditText>(R.id.et_place_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<EditText>(R.id.et_family_asset).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<EditText>(R.id.et_product_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_job_info).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_channel_type).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_customer_type).isEnabled = (isEdit == true)

        //guarantor
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_place_code_name).isEnabled = (isEdit == true)


        //spouse
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_place_code).isEnabled = (isEdit == true)
        // The spouse and guarantor includes reuse the same child ids, so each lookup is scoped to
        // its include container. An unscoped findViewById would return only the first match in the
        // tree.
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_job_info).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_relation_ship).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_business_role).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_emergency_contact).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_education).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_home_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_home_place_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_home_address).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_home_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_monthly_income).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_role).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_onBoarding_time).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_unit_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_industry_type).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_unit_address_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_unit_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_unit_place_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_unit_address).isEnabled = (isEdit == true)

        //guarantor
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_place_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_job_info).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_relation_ship).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_business_role).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_emergency_contact).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_education).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_home_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_home_place_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_home_address).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_home_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_monthly_income).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_role).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_onBoarding_time).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_unit_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_industry_type).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_unit_address_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_unit_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_unit_place_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_unit_address).isEnabled = (isEdit == true)


        //innerGuarantor 反担保人
        val includeInnerGuarantorLayout = findViewById<LinearLayout>(R.id.include_innerGuarantorInfo)
        // Every child of this container must hold all three inner-guarantor EditTexts. A child
        // without one makes the assignment throw NullPointerException. With no children,
        // lastChIndex is -1 and nothing runs.
        val lastChIndex = includeInnerGuarantorLayout.childCount-1
        if(lastChIndex>=0){
            for (index in 0..lastChIndex) {
                val childView = includeInnerGuarantorLayout.getChildAt(index)
                childView.findViewById<EditText>(R.id.et_innerGuarantorName).isEnabled = (isEdit == true)
                childView.findViewById<EditText>(R.id.et_innerGuarantorIDNumber).isEnabled = (isEdit == true)
                childView.findViewById<EditText>(R.id.et_innerGuarantorPhoneNumber).isEnabled = (isEdit == true)
            }
        }

        // for orderType 3 the names, ID numbers and ID photos stay locked while editing
        if (detailVo?.orderType == 3 && isEdit == true) {
            // This lock must stay after the general enable pass above, or those lines would
            // re-enable the names and ID numbers. When detailVo or its orderType is null the lock
            // is skipped.
            findViewById<EditText>(R.id.et_loanerName).isEnabled = false
            findViewById<EditText>(R.id.et_loanerIDNumber).isEnabled = false
            findViewById<ImageView>(R.id.iv_loanerPicA).isEnabled = false
            findViewById<ImageView>(R.id.iv_loanerPicB).isEnabled = false
            findViewById<EditText>(R.id.et_spouseName).isEnabled = false
            findViewById<EditText>(R.id.et_spouseIDNumber).isEnabled = false
            findViewById<ImageView>(R.id.iv_spousePicA).isEnabled = false
            findViewById<ImageView>(R.id.iv_spousePicB).isEnabled = false
            findViewById<EditText>(R.id.et_guarantorName).isEnabled = false
            findViewById<EditText>(R.id.et_guarantorIDNumber).isEnabled = false
            findViewById<ImageView>(R.id.iv_guarantorPicA).isEnabled = false
            findViewById<ImageView>(R.id.iv_guarantorPicB).isEnabled = false
        }

    }

}
