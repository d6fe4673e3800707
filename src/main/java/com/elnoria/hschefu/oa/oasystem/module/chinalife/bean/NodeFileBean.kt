package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

//节点提交所需证件照片数据bean
data class NodeFileBean(
    //节点证件照数据
    var materialGroups: MutableList<MaterialGroup>?,
    //节点名称
    var segmentName: String?,
    //节点名称id
    var segmentNo: Int?,
    //点击提交是的提醒
    var reminder: String?
)
