package com.elnoria.hschefu.oa.oasystem.module.business.event

/** 创建电子订单失败事件*/
class CreateEOrderFailEvent {

}
