package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {
    /**
     * Must be assigned before handleBocInfo runs, or the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mForm: CreateBusinessForm

    // Copies the BOC loan fields of the loaner, spouse and guarantor sections into the form.
    private fun handleBocInfo(){
        // Non-BOC channels return before any view lookup, leaving every field of bocRstageBaseInfo
        // as it was.
        if (!ChannelValues.boc.contains(mForm.loanChannel)) return
        val boc = mForm.bocRstageBaseInfo
        val loanView = findViewById<View>(R.id.loaner_boc_include)
        loanView.findViewById<TextView>(R.id.tv_product_type).apply {
            // Choice fields are read from the view's tag, not its visible text. An unset tag is
            // stored as an empty string, never null.
            boc.productMoldType = tag?.toString() ?: ""
        }
        loanView.findViewById<TextView>(R.id.tv_marital_status).apply {
            boc.maritalStatus = tag?.toString() ?: ""
        }
        loanView.findViewById<TextView>(R.id.tv_job_info).apply {
            boc.jobInfo = tag?.toString() ?: ""
        }
        loanView.findViewById<TextView>(R.id.tv_place_code_name).apply {
            // Display names are copied from the text as shown, untrimmed. The matching code fields
            // typed into EditTexts are trimmed.
            boc.censusPlace = text.toString()
        }
        loanView.findViewById<EditText>(R.id.et_place_code).apply {
            boc.censusPlaceCode = text.toString().trim()
        }
        loanView.findViewById<EditText>(R.id.et_family_asset).apply {
            boc.familyTotalAsset = text.toString().trim()
        }
        loanView.findViewById<EditText>(R.id.et_product_code).apply {
            boc.productMoldCode = text.toString().trim()
        }
        loanView.findViewById<TextView>(R.id.tv_channel_type).apply {
            // Only an Int tag is used. A null tag, or a tag of any other type such as the String
            // "2", falls back to 1.
            boc.aisleChoiceType = (tag as? Int) ?: 1
        }
        loanView.findViewById<TextView>(R.id.tv_customer_type).apply {
            boc.consumerType = tag?.toString() ?: ""
        }

        // The spouse section reads the same kinds of fields as the guarantor section below, from
        // the same ids, into the couple-prefixed properties.
        val spouseView = findViewById<View>(R.id.spouse_boc_include)
        spouseView.findViewById<TextView>(R.id.tv_contact_place_code_name).apply {
            boc.coupleCensusPlace = text.toString()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_place_code).apply {
            boc.coupleCensusPlaceCode = text.toString().trim()
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_job_info).apply {
            boc.coupleJobInfo = tag?.toString() ?: ""
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_relation_ship).apply {
            boc.coupleUserRelationship = tag?.toString() ?: ""
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_business_role).apply {
            boc.coupleBusiRole = tag?.toString() ?: ""
        }
        spouseView.findViewById<TextView>(R.id.tv_emergency_contact).apply {
            boc.coupleIsEmergency = tag?.toString() ?: ""
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_marital_status).apply {
            boc.coupleMaritalStatus = tag?.toString() ?: ""
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_education).apply {
            boc.coupleEdulvlName = tag?.toString() ?: ""
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_home_place_code_name).apply {
            boc.coupleHomeProCityAreaName = text.toString()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_home_place_code).apply {
            boc.coupleHomeProCityArea = text.toString().trim()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_home_address).apply {
            boc.coupleFamilyAddress = text.toString().trim()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_home_code).apply {
            boc.coupleFamilyZipcode = text.toString().trim()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_monthly_income).apply {
            val t = text.toString().trim()
            // A blank field leaves any earlier value in place rather than clearing it. Any other
            // text must parse as an Int, so letters or a value past Int.MAX_VALUE make toInt()
            // throw NumberFormatException.
            if(t.isNotEmpty()) boc.coupleLiveDate = t.toInt()
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_role).apply {
            boc.coupleDuty = tag?.toString() ?: ""
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_onBoarding_time).apply {
            // The onboarding time is taken from the displayed text, not a tag, so it is stored in
            // whatever format the view shows.
            boc.coupleInWorkDate = text.toString()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_unit_name).apply {
            boc.coupleCompany = text.toString().trim()
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_industry_type).apply {
            boc.coupleIndustryClass = tag?.toString() ?: ""
        }
        spouseView.findViewById<EditText>(R.id.et_contact_unit_address_code).apply {
            boc.coupleCompanyZip = text.toString().trim()
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_unit_place_code_name).apply {
            boc.coupleCompanyProCityAreaName = text.toString()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_unit_place_code).apply {
            boc.coupleCompanyProCityAreaCode = text.toString().trim()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_unit_address).apply {
            boc.coupleCompanyaddr = text.toString().trim()
        }

        // The spouse and guarantor includes share the same view ids. Each lookup goes through its
        // own include root so it resolves inside that section. A lookup on the activity itself
        // could return the other section's view.
        val guarantorView = findViewById<View>(R.id.guarantor_boc_include)
        guarantorView.findViewById<TextView>(R.id.tv_contact_place_code_name).apply {
            boc.guarantorCensusPlace = text.toString()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_place_code).apply {
            boc.guarantorCensusPlaceCode = text.toString().trim()
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_job_info).apply {
            boc.guarantorJobInfo = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_relation_ship).apply {
            boc.guarantorUserRelationship = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_business_role).apply {
            boc.guarantorBusiRole = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_emergency_contact).apply {
            boc.guarantorIsEmergency = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_marital_status).apply {
            boc.guarantorMaritalStatus = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_marital_status).apply {
            boc.guarantorMaritalStatus = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_education).apply {
            boc.guarantorEdulvlName = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_home_place_code_name).apply {
            boc.guarantorHomeProCityAreaName = text.toString()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_home_place_code).apply {
            boc.guarantorHomeProCityArea = text.toString().trim()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_home_address).apply {
            boc.guarantorFamilyAddress = text.toString().trim()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_home_code).apply {
            boc.guarantorFamilyZipcode = text.toString().trim()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_monthly_income).apply {
            val t = text.toString().trim()
            // Same rule as the spouse: a blank field keeps the earlier value, and other text must
            // parse as an Int or toInt() throws.
            if(t.isNotEmpty()) boc.guarantorLiveDate = t.toInt()
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_role).apply {
            boc.guarantorDuty = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_onBoarding_time).apply {
            boc.guarantorInWorkDate = text.toString()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_unit_name).apply {
            boc.guarantorCompany = text.toString().trim()
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_industry_type).apply {
            boc.guarantorIndustryClass = tag?.toString() ?: ""
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_unit_address_code).apply {
            boc.guarantorCompanyZip = text.toString().trim()
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_unit_place_code_name).apply {
            boc.guarantorCompanyProCityAreaName = text.toString()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_unit_place_code).apply {
            boc.guarantorCompanyProCityAreaCode = text.toString().trim()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_unit_address).apply {
            boc.guarantorCompanyaddr = text.toString().trim()
        }
    }
}
