package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.NewRemoteAuditBean
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.PinyinUtils

class OnlyImageDataActivity : BaseActivity(){

    /**
     * Stays null until a second contact with a non-null id has been loaded.
     */
    private var mContact2Id: Int? = null


  /**
   * Fills the form from an audit result. A null result, or a null section, leaves the matching
   * fields as they were.
   */
  fun refreshAuditInfo(results: NewRemoteAuditBean?) {
        if (results != null) {
            results.customerBasicInfo?.let { customerBasicInfo ->
                PinyinUtils.ccs2Pinyin((customerBasicInfo.chnsname), ",")
                findViewById<EditText>(R.id.et_client_name).setText(customerBasicInfo.engname)
                findViewById<EditText>(R.id.et_client_money).setText(customerBasicInfo.yearincome)//年收入
                findViewById<TextView>(R.id.tv_client_sex).setText(customerBasicInfo.sexName)//性别
                // Each tag keeps the raw code next to the displayed name, so the code can be read
                // back from the view.
                findViewById<TextView>(R.id.tv_client_sex).tag = customerBasicInfo.sex
                // This write replaces the one above, so a null income shows as empty text, not
                // "null".
                findViewById<EditText>(R.id.et_client_money).setText(customerBasicInfo.yearincome?.toString() ?: "")
                //文化程度
                findViewById<TextView>(R.id.tv_client_cultural).setText(customerBasicInfo.eduvalName)
                findViewById<TextView>(R.id.tv_client_cultural).tag = customerBasicInfo.edulvl
                //是否有车
                findViewById<TextView>(R.id.tv_client_car).setText(customerBasicInfo.carstatName)
                findViewById<TextView>(R.id.tv_client_car).tag = customerBasicInfo.carstat
                //配卡邮寄类型
                findViewById<TextView>(R.id.tv_card_post_type).setText(customerBasicInfo.cardAddressTypeName)
                findViewById<TextView>(R.id.tv_card_post_type).tag = customerBasicInfo.cardAddressType
                //配卡邮寄地址
                findViewById<TextView>(R.id.tv_card_post_addr).setText((customerBasicInfo.cardAddressProvince ?: "") + (customerBasicInfo.cardAddressCity ?: "") + (customerBasicInfo.cardAddressArea ?: "") + (customerBasicInfo.cardAddressDetailedAddress ?: ""))
                // The tag keeps all four parts in order, nulls included, so the split is not lost.
                val cardAddressBean = arrayListOf(customerBasicInfo.cardAddressProvince, customerBasicInfo.cardAddressCity, customerBasicInfo.cardAddressArea, customerBasicInfo.cardAddressDetailedAddress)
                findViewById<TextView>(R.id.tv_card_post_addr).tag = cardAddressBean
            }
            results.contactsInfo?.let { info ->
                findViewById<EditText>(R.id.et_contact_name).setText(info.reltname1)
                findViewById<TextView>(R.id.tv_contact_relation).setText(info.reltship1Name)
                findViewById<TextView>(R.id.tv_contact_relation).tag = info.reltship1
                findViewById<EditText>(R.id.et_contact_area_number).setText(info.reltphzon1)
                // A missing landline shows as "0", not as empty.
                findViewById<EditText>(R.id.et_contact_telephone).setText(info.relaphone1 ?: "0")
                findViewById<EditText>(R.id.et_contact_phone).setText(info.reltmobl1)
            }
            results.contacts2Info?.let { info ->
                if (info.reltid2 != null) {
                    mContact2Id = info.reltid2
                }
                findViewById<EditText>(R.id.etContactName2).setText(info.reltname2)
                findViewById<TextView>(R.id.tvContactRelation2).setText(info.reltship2Name)
                findViewById<TextView>(R.id.tvContactRelation2).tag = info.reltship2
                findViewById<EditText>(R.id.etContactPhone2).setText(info.reltmobl2)
            }
            results.customerHomeInfo?.let { info ->
                findViewById<TextView>(R.id.tv_client_house_info).setText(info.homestatName)//住房信息
                findViewById<TextView>(R.id.tv_client_house_info).tag = info.homestat
                findViewById<TextView>(R.id.tv_client_house_address).setText(info.homeAddress)
                // Same order as the card address: province, city, county, street.
                val addressBean = arrayListOf<String?>(info.hprovince, info.hcity, info.hcounty, info.haddress)
                findViewById<TextView>(R.id.tv_client_house_address).tag = addressBean//地址
                findViewById<EditText>(R.id.et_client_house_code).setText(info.homezip)//居住地址邮编号码
                findViewById<TextView>(R.id.tv_client_house_date).setText(info.indate)//入住时间
            }
            results.customerWorkInfo?.let { info ->
                findViewById<TextView>(R.id.tv_client_work_role).setText(info.dutyName)
                findViewById<TextView>(R.id.tv_client_work_role).tag = info.duty//职务
                findViewById<TextView>(R.id.tv_client_work_unit_type).setText(info.modelcodeName)
                findViewById<TextView>(R.id.tv_client_work_unit_type).tag = info.modelcode//工作单位类型
                findViewById<TextView>(R.id.tv_client_work_level).setText(info.occptnName)
                findViewById<TextView>(R.id.tv_client_work_level).tag = info.occptn//职业级别
                findViewById<EditText>(R.id.et_client_work_code).setText(info.corpzip)//工作单位邮编号码
                findViewById<TextView>(R.id.tvIndustry).setText(info.industryName)
                findViewById<TextView>(R.id.tvIndustry).tag = info.industry//行业
            }
        }
    }



}
