/*
 * Request form, built on BaseForm, that holds a list of related persons to add. Each
 * RStageRelatedPerson is a mutable holder of identity, address, contact, marital, income and job
 * fields. These start null or at fixed defaults, so callers set only the fields they have.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.form

import com.elnoria.hschefu.oa.oasystem.model.form.BaseForm

/**
 * @describe 添加关联人form
 * */
class AddRelatedForm : BaseForm() {
    /**
     * Starts empty, and each related person is appended as its own RStageRelatedPerson entry.
     */
    var req = ArrayList<RStageRelatedPerson>()

    /**
     * Defaults: termTo is 21001231 in yyyymmdd form, monthIncomeMoney is 0.0, and liveDate is 0,
     * which matches neither of its documented values 1 (lives there) or 2 (does not).
     */
    class RStageRelatedPerson(
        relatedPersonType: Int
    ) {
        /** 关联人证件正面path*/
        var idCardFrontImagePath: String? = null

        /** 关联人证件反面path*/
        var idCardBackImagePath: String? = null

        /** 关联人姓名*/
        var userName: String? = null

        /** 期限(yyyymmdd)*/
        var termTo: String = "21001231"

        /** 证件号*/
        var idCard: String? = null

        /** 签发机关*/
        var issueAuthority: String? = null

        /** 签发日期*/
        var issueDate: String? = null

        /** 证件地址*/
        var familyAddress: String? = null

        /** 证件街道*/
        var censusPlaceCode: String? = null

        /** 居住地址*/
        var censusPlaceAddress: String? = null

        /** 关联人关系类型*/
        var isEmergency: String? = null

        // Relationship of this person, held as a free string rather than a numeric id.
        var userRelationship: String? = null

        /** 关联人手机号*/
        var mobile: String? = null

        /** 婚姻状况*/
        var maritalStatus: String? = null

        /** 当前年收入*/
        var monthIncomeMoney: Double = 0.0

        /** 工作单位地址*/
        var companyaddr: String? = null

        /** 职业(客户使用部分)*/
        var busiRole: String? = null

        /** 行业*/
        var duty: String? = null

        /** 入职日期*/
        var inWorkDate: String? = null

        /** 证件地址 省市区 */
        var censusPlace: String? = null
        /** 家庭地址 省市区*/
        var homeProCityArea: String? = null
        /** 家庭地址 省市区名称*/
        var homeProCityAreaName: String? = null
        /** 家庭住址邮编*/
        var familyZipcode: String? = null
        /** 公司地址 省市区名称*/
        var companyProCityAreaName: String? = null
        /** 公司地址 省市区*/
        var companyProCityAreaCode: String? = null
        /** 公司住址邮编*/
        var companyZip: String? = null
        /** 是否居住该地 1居住 2非居住 */
        var liveDate = 0
        /** 学历名称 /本科/硕士*/
        var edulvlName: String? = null
        /**  行业分类  */
        var industryClass: String? = null
        /**  工作岗位  */
        var jobInfo1: String? = null
        /**公司名称*/
        var company: String? = null

}
}
