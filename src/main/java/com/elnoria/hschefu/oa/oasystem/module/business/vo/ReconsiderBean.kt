/*
 * Serializable container for the reconsideration page: the external guarantor's identity and card
 * attachments, employment details, two guarantor flags, and an ordered LinkedList of MaterialsBean
 * entries describing each file. MaterialsBean carries a file's code, path and image name plus
 * per-step metadata such as count limits and flags, each nullable unless given a default.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

import java.io.Serializable
import java.util.LinkedList

/**
 * @description 复议页面数据接收类
 */
class ReconsiderBean : Serializable {
    var taskId: String? = null//任务id
    var requestId: String? = null
    var guarantorName: String? = null//外部担保人名称
    var guarantorPhone: String? = null//外部担保人电话
    var guarantorCardId: String? = null//外部担保人身份证
    var guarantorCardPath1: String? = null//外部担保人身份证附件1
    var guarantorCardPath2: String? = null//外部担保人身份证附件2
    var companyName: String? = null//任职单位名称
    var companyType: Int? = null//任职单位性质
    var qualityJob: Int? = null//岗位
    var hasInnerGuarantor: Boolean = false//是否需要内部担保人
    var hasReconsiderationApplyAddedInnerGuarantor: Boolean = false//是否增加了内部担保人
    var otherMaterialRemark: String? = null//选择其他(补充)文件的备注
    /**
     * Starts as an empty list rather than null, so callers can append entries without a null
     * check.
     */
    var materials: LinkedList<MaterialsBean> = LinkedList()

    class MaterialsBean {
        var step: Int? = null//第几次复议
        var groupName: String? = null
        var path: String? = null//资源地址
        var codeName: String? = null//融易的fileType
        var code: String? = null//影像编码
        var name: String? = null//原文件名，上传的时候
        var imageName: String? = null//影像名称
        var isVideo: Int? = null//是否视频
        var isPaper: Int? = null
        var id: Int? = null
        var sort: Int? = null
        var reqId: Int? = null
        var remark: String? = null
        var have: Int? = null
        var isMust: Int? = null
        var newcar: Int? = null
        var isImg: Int? = null
        // Defaults to false, so an entry is not editable unless this is set.
        var editable: Boolean = false //是否可编辑
        var tag: Int? = null //对应的标识 tag是显示集合以类型分类的组
        var minCount: Int? = null
        var maxCount: Int? = null
        var stepName: String? = null
        var enableFlag: Int? = null//是否已展示过

        constructor()

        // The name argument is stored in imageName, not in the name field, which stays null; all
        // other fields keep their defaults.
        constructor(code: String, path: String, name: String, codeName: String) {
            this.code = code
            this.path = path
            this.imageName = name
            this.codeName = codeName
        }
    }
}
