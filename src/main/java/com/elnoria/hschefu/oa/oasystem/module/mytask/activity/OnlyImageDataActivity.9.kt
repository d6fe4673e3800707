package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import com.elnoria.hschefu.oa.oasystem.module.mytask.form.CommitDataForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ContactsInfo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.CustomerBasicInfo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.CustomerHomeInfo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.CustomerWorkInfo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.FillPhoneAuditContacts2Info
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_only_image_data.*

class OnlyImageDataActivity : BaseActivity() {
    private var mContact2Id: Int? = null

    // Builds each section as a new object and assigns it to the form, so any earlier section
    // values on the form are replaced, not merged.
    fun handleAuditInfo(commitDataForm: CommitDataForm) {
        with(CustomerBasicInfo()) {
            engname = et_client_name.text.toString().trim()
            yearincome = et_client_money.text.toString().trim()
            // as? Int yields null when the tag is unset or not an Int, so an unpicked option is
            // sent as null instead of throwing.
            sex = tv_client_sex.tag as? Int
            sexName = tv_client_sex.text.toString().trim()
            yearincome = et_client_money.text.toString().trim()
            edulvl = tv_client_cultural.tag as? Int
            eduvalName = tv_client_cultural.text.toString().trim()
            carstat = tv_client_car.tag as? Int
            carstatName = tv_client_car.text.toString().trim()
            cardAddressType = tv_card_post_type.tag as? Int
            cardAddressTypeName = tv_card_post_type.text.toString().trim()
            // The address tag holds province, city, area and detailed address in that order
            (tv_card_post_addr.tag as? ArrayList<String>)?.let {
                // A tag list with fewer than four entries throws IndexOutOfBoundsException here; a
                // missing or non-list tag leaves all four fields unset.
                cardAddressProvince = it[0]
                cardAddressCity = it[1]
                cardAddressArea = it[2]
                cardAddressDetailedAddress = it[3]
            }
            commitDataForm.customerBasicInfo = this
        }

        with(ContactsInfo()) {
            reltname1 = et_contact_name.text.toString().trim()
            reltship1 = tv_contact_relation.tag as? Int
            reltship1Name = tv_contact_relation.text.toString().trim()
            reltphzon1 = et_contact_area_number.text.toString().trim()
            reltmobl1 = et_contact_phone.text.toString().trim()
            relaphone1 = et_contact_telephone.text.toString().trim()
            commitDataForm.contactsInfo = this
        }

        with(FillPhoneAuditContacts2Info()) {
            // Sent as reltid2 and stays null unless an id has been assigned.
            reltid2 = mContact2Id
            reltname2 = etContactName2.text.toString().trim()
            reltship2 = tvContactRelation2.tag as? Int
            reltship2Name = tvContactRelation2.text.toString().trim()
            reltmobl2 = etContactPhone2.text.toString().trim()
            commitDataForm.contacts2Info = this
        }

        with(CustomerHomeInfo()) {
            homestat = tv_client_house_info.tag as? Int
            homestatName = tv_client_house_info.text.toString().trim()
            homezip = et_client_house_code.text.toString().trim()
            // The move-in date is taken from the displayed text, not from a tag.
            indate = tv_client_house_date.text.toString().trim()
            val addr = tv_client_house_address.tag as? ArrayList<String>
            // A null tag gives four null address fields, but a list shorter than four still
            // throws.
            hprovince = addr?.get(0)
            hcity = addr?.get(1)
            hcounty = addr?.get(2)
            haddress = addr?.get(3)
            tv_client_house_address.text = homeAddress
            commitDataForm.customerHomeInfo = this
        }

        with(CustomerWorkInfo()) {
            duty = tv_client_work_role.tag as? Int
            dutyName = tv_client_work_role.text.toString().trim()
            modelcode = tv_client_work_unit_type.tag as? Int
            modelcodeName = tv_client_work_unit_type.text.toString().trim()
            occptn = tv_client_work_level.tag as? Int
            occptnName = tv_client_work_level.text.toString().trim()
            corpzip = et_client_work_code.text.toString().trim()
            industry = tvIndustry.tag as? Int
            industryName = tvIndustry.text.toString().trim()
            commitDataForm.customerWorkInfo = this
        }
    }

}
