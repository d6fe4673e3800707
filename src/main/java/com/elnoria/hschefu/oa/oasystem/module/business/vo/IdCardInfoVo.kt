/*
 * Holds identity-card fields as a serializable value object. convert builds one from a recognized
 * IDCard result. It copies most fields one-to-one, maps ethnicity to nation and authority to
 * issueDept, and splits the validity period into start and end dates.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

import com.yunmai.android.vo.IDCard
import java.io.Serializable

class IdCardInfoVo : Serializable{
    var name: String? = null
    var sex: String? = null
    var nation: String? = null
    var birthDate: String? = null
    var address: String? = null
    var cardNo: String? = null
    var issueDept: String? = null
    var startDate: String? = null
    var endDate: String? = null

    companion object {
        fun convert(info: IDCard): IdCardInfoVo {
            return IdCardInfoVo().apply {
                this.address = info.address;
                this.birthDate = info.birth;
                this.cardNo = info.cardNo;
                this.name = info.name;
                this.nation = info.ethnicity;
                this.sex = info.sex;
                // Validity period comes as "start-end"; an open-ended card uses "长期" as the end
                info.period?.split("-")?.takeIf { it.size >= 2 }?.let {
                    this.startDate = it[0].replace(".", "-")
                    this.endDate = it[1].replace(".", "-").replace("长期", "9999-12-30")
                }
                this.issueDept = info.authority
            }
        }
    }
}
