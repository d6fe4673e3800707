/*
 * Holds one page of order records along with totals for records and pages, and each order carries
 * a nested list of per-person records. The classes only hold data and have no logic, so every
 * value comes from whatever code fills them in.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

/**
 * @Description:    未分配订单
 */

class UnassignedOrdersBean {
    /**
     * Stays null until assigned, so callers must tell a missing list apart from an empty one.
     */
    var list : List<OrderBean>?  = null
    /**
     * Both totals start at 0 and are not derived from list, so nothing here keeps them consistent
     * with its size.
     */
    var totalNum : Int  = 0
    var totalPage : Int  = 0

    /**
     * Every property is nullable with no default, so a direct constructor call must pass all 23
     * values.
     */
    data class OrderBean(
        	 var bankProgressEnable : Boolean?,
        	 var bankProgressEnableDesc : String?,
        	 var businessChannel : String?,
        	 var qualerexReqLimitDes : String?,
        	 var qualerexVideoEnable : Boolean?,
        	 var qualerexVideoStatus : Int?,
        	 var createTime : String?,
        	 var currentStep : String?,
        	 var custRating : Int?,
        	 var eStages : Int?,
        	 var facePeopleVos : List<FacePeopleVo>?,
        	 var isNew : Int?,
        	 var lId : Int?,
        	 var loanType : Int?,
        	 var loanerCardId : String?,
        	 var loanerName : String?,
        	 var orderType : Int?,
        	 var processId : Int?,
        	 var qingniuId : Int?,
        	 var segmentName : String?,
        	 var segmentNo : Int?,
        	 var taskId : Int?,
        	 var videoStatus : Int?
   )

    /**
     * Element type of OrderBean.facePeopleVos; all 17 parameters are likewise required, and
     * data-class equality compares every one.
     */
    data class FacePeopleVo(
    		var cardPath1 : String?,
    		var cardPath2 : String?,
    		var credential : String?,
    		var custId : Int?,
    		var custType : Int?,
    		var customerName : String?,
    		var faceState : Int?,
    		var id : Int?,
    		var innerGuarantor : Int?,
    		var liveVideoUrl : String?,
    		var loanChannel : Int?,
    		var nickname : String?,
    		var phone : String?,
    		var queueName : String?,
    		var similarityDegree : String?,
    		var videoName : String?,
    		var videoUrl : String?
    )
}
