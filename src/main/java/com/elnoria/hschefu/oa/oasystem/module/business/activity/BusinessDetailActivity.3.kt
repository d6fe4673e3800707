package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.form.ContactsInfo
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    // Gathers the form fields from the views and stores them before the business is modified.
    private fun save() {
        mForm.loanerStartDate = findViewById<TextView>(R.id.tv_main_start_date).text.toString()
        mForm.loanerEndDate = findViewById<TextView>(R.id.tv_main_end_date).text.toString()
        mForm.coupleStartDate = findViewById<TextView>(R.id.tv_spouse_start_date).text.toString()
        mForm.coupleEndDate = findViewById<TextView>(R.id.tv_spouse_end_date).text.toString()
        mForm.guarantorStartDate = findViewById<TextView>(R.id.tv_guarantor_start_date).text.toString()
        mForm.guarantorEndDate = findViewById<TextView>(R.id.tv_guarantor_end_date).text.toString()
        mForm.custCompany = findViewById<EditText>(R.id.et_unit_name).text.toString().trim()
        val addressList = findViewById<TextView>(R.id.tv_unit_address).tag as? ArrayList<String>
        // A null or non-list tag keeps the earlier value. A list tag needs at least four entries
        // (province, city, area, address), or get() throws.
        mForm.custCompanyProvince = addressList?.get(0) ?: mForm.custCompanyProvince
        mForm.custCompanyCity = addressList?.get(1) ?: mForm.custCompanyCity
        mForm.custCompanyArea = addressList?.get(2) ?: mForm.custCompanyArea
        mForm.custCompanyAddress = addressList?.get(3) ?: mForm.custCompanyAddress
        val cardPostAddrList = findViewById<TextView>(R.id.tv_card_post_addr).tag as? ArrayList<String>
        // Same rule as the unit address: four entries are required, and a missing tag keeps the
        // stored values.
        mForm.cardAddressProvince = cardPostAddrList?.get(0) ?: mForm.cardAddressProvince
        mForm.cardAddressCity = cardPostAddrList?.get(1) ?: mForm.cardAddressCity
        mForm.cardAddressArea = cardPostAddrList?.get(2) ?: mForm.cardAddressArea
        mForm.cardAddressDetailedAddress = cardPostAddrList?.get(3)
                ?: mForm.cardAddressDetailedAddress
        // This becomes null unless the tag holds a Long.
        mForm.driverLicenseRecordId = findViewById<EditText>(R.id.et_driver_license_user).tag as? Long
        mForm.driverLicenseName = findViewById<EditText>(R.id.et_driver_license_user).text.toString().trim()
        mForm.driverLicenseNo = findViewById<EditText>(R.id.et_driver_license_number).text.toString().trim()
        mForm.driverLicenseFileNo = findViewById<EditText>(R.id.et_driver_license_file_number).text.toString().trim()
        mForm.coupleCardNo = findViewById<EditText>(R.id.et_spouse_bank_card).text.toString().trim()
        mForm.guarantorCardNo = findViewById<EditText>(R.id.et_guarantor_bank_card).text.toString().trim()
        mForm.actualCarUserName = findViewById<EditText>(R.id.et_car_user_name).text.toString().trim()
        mForm.actualCarUserCredential = findViewById<EditText>(R.id.et_car_user_card).text.toString().trim()
        // A null tag leaves the stored value as it is. A non-null tag that is not an Int still
        // sets the field to null through the safe cast.
        if (findViewById<TextView>(R.id.tvMarriageStatus).tag != null) {
            mForm.married = findViewById<TextView>(R.id.tvMarriageStatus).tag as? Int
        }
        if (findViewById<TextView>(R.id.tvEducationStates).tag != null) {
            mForm.edulvl = findViewById<TextView>(R.id.tvEducationStates).tag as? Int
        }
        if (findViewById<TextView>(R.id.tvWorkYear3).tag != null) {
            mForm.workYears = findViewById<TextView>(R.id.tvWorkYear3).tag as? Int
        }

        handleBocInfo()

        // When validation fails, mForm keeps the values already read from the views, but nothing
        // is sent.
        if (!checkForm()) {
            return
        }

        // The driver-licence fields are read above only so checkForm() can see them. They are
        // nulled here, so modifyBusiness() always receives them as null.
        mForm.driverLicenseRecordId = null
        mForm.driverLicenseFileNo = null
        mForm.driverLicenseNo = null
        mForm.driverLicenseName = null

        // A fresh ContactsInfo replaces the form's contacts each time. Only the fields set below
        // carry values.
        val contactsInfoVo = ContactsInfo()
        mCarVo.vin = findViewById<EditText>(R.id.etVin2).text.toString()
        mCarVo.carModel = mCarModel

        contactsInfoVo.reltname1 = findViewById<EditText>(R.id.etContactName).text.toString()
        // With no relation tag selected, this falls back to the value loaded in detailVo, which
        // may itself be null.
        contactsInfoVo.reltship1 = (findViewById<TextView>(R.id.tvContactRelation).tag as? Int)
                ?: detailVo?.contactsInfo?.reltship1
        contactsInfoVo.reltphzon1 = findViewById<EditText>(R.id.etContactAreaNumber).text.toString()
        contactsInfoVo.relaphone1 = findViewById<EditText>(R.id.etContactTelephone).text.toString()
        contactsInfoVo.reltmobl1 = findViewById<EditText>(R.id.etContactPhone).text.toString()
        mCarVo.vinImageUrl = mVinImagePath
        mCarVo.autohomeid = mAutohomeid
        mForm.carVo = mCarVo
        mForm.contactsInfo = contactsInfoVo
        modifyBusiness()
    }

    private val mCarVo = CreateCarVo()
    private var detailVo: BusinessDetailVo? = null
    private var mCarModel: String? = null
    private var mVinImagePath: String? = null
    private var mAutohomeid: String? = null
    private lateinit var mForm: CreateBusinessForm
}
