/*
 * Holds a loan channel's order-creation mode, name, code and signing-stage settings as integer
 * codes, and renders them as readable text through toString.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

import java.io.Serializable

class LoanChannel : Serializable {
    /**
     * 生成订单方式，1：合作方传资料，go下单;2：直接传给合作方下单
     */
    var createOrderModel: Int = 0

    /**
     * 渠道名称
     */
    var name: String? = null

    /**
     * 渠道编码
     */
    var value: Int = 0

    /**
     * 是否支持picc过会,0:不支持，1：支持
     */
    var isPicc: Int = 0

    /**
     * 发起e签宝阶段，0：不签署e签宝，1：F阶段回录时，2：状态F时，3：状态索要文件时，4：状态复议时
     */
    var eStages: Int = 0
        /**
         * Private setter: outside code can read this signing setting but not change it, and
         * nothing in this class assigns it.
         */
        private set

    /**
     * e签宝合作方是否支持人工提交，0：不支持人工提交；1：支持人工提交；2：支持人工提交，合作方需要提供查询接口
     */
    var manualSignMode: Int = 0
        private set

    /**
     * 发起r签宝阶段，0：不签署r签宝，1：F阶段回录时，2：状态F时，3：状态索要文件时，4：状态复议时
     */
    var rStages: Int = 0
        private set

    /**
     * r签宝合作方是否支持人工提交，0：不支持人工提交；1：支持人工提交；2：支持人工提交，合作方需要提供查询接口
     */
    var rStageManualSignMode: Int = 0
        private set
    override fun toString(): String {
        // trimIndent drops the shared indentation, leaving one "field = value" line per property;
        // a null name prints as null.
        return """
            createOrderModel = $createOrderModel
            name = $name
            value = $value
            isPicc = $isPicc
            eStages = $eStages
            manualSignMode = $manualSignMode
            rStages = $rStages
            rStageManualSignMode = $rStageManualSignMode
        """.trimIndent()
    }
}
